/*
 * Opens RankAddActivity with all known sites under "siteRank" and the ids from serializeSiteIds
 * under "siteRankAdded".
 */
package com.solvanor.ui.common;

import android.content.Intent;
import android.view.View;

class OpenRankAddListener implements View.OnClickListener {
    private final RankActivity activity;

    OpenRankAddListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RankAddActivity.class).putExtra("siteRank", activity.allSites)
                .putExtra("siteRankAdded", activity.serializeSiteIds()));
    }
}
