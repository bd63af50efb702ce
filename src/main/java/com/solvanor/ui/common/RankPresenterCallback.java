/*
 * A refresh of the rank screen starts a new RankSiteLoadTask with 0 as its argument, reloading the
 * sites.
 */
package com.solvanor.ui.common;

import com.solvanor.ui.home.RefreshCallback;

class RankPresenterCallback implements RefreshCallback {
    private final RankActivity activity;

    RankPresenterCallback(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        new RankSiteLoadTask(activity).execute(0);
    }
}
