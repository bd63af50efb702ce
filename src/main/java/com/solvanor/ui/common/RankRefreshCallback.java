/*
 * On refresh, asks RankDetailActivity to load the book page whose number computePageCount gives.
 */
package com.solvanor.ui.common;

import com.solvanor.ui.home.RefreshCallback;

class RankRefreshCallback implements RefreshCallback {
    private final RankDetailActivity activity;

    RankRefreshCallback(RankDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadBooks(activity.computePageCount());
    }
}
