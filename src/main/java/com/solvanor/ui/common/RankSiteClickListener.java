/*
 * Opens RankDetailActivity for the tapped site under "CurrentMainRank", the key LoadRankBooksTask
 * reads back. The position indexes selectedSites, so the list must show that list in that order.
 */
package com.solvanor.ui.common;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class RankSiteClickListener implements AdapterView.OnItemClickListener {
    private final RankActivity activity;

    RankSiteClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.startActivity(new Intent(activity, RankDetailActivity.class)
                .putExtra("CurrentMainRank", activity.selectedSites.get(position)));
    }
}
