/*
 * Refreshes the stored rank sites in the background and rebuilds RankActivity's lists on the main
 * thread. Before refreshing, it looks up each id saved in "rankSiteAdded" in the stored list.
 * Afterwards the sites still found in allSites are dropped, and the rest join selectedSites before
 * removeInvalidSites runs.
 */
package com.solvanor.ui.common;

import android.content.Context;
import android.text.TextUtils;

import com.androidplus.os.BaseTask;
import com.solvanor.net.bean.RankSite;

import java.util.ArrayList;
import java.util.List;

class RankSiteLoadTask extends BaseTask<Integer, Void> {
    private final RankActivity activity;
    private final List<RankSite> lost = new ArrayList<RankSite>();

    RankSiteLoadTask(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        // The stored sites as last kept: those the fresh list lacks stay selected for
        // removeInvalidSites to report.
        for (String id : TextUtils.split(activity.getSharedPreferences("globalSetting", Context.MODE_PRIVATE)
                .getString("rankSiteAdded", ""), ",")) {
            // An empty saved string gives no ids, since TextUtils.split returns an empty array for
            // it. A non-numeric entry makes parseInt throw.
            RankSite site = RankSiteRepository.find(activity, Integer.parseInt(id));
            if (site != null) {
                lost.add(site);
            }
        }
        RankSiteRepository.refresh(activity);
        return null;
    }

    /** The lists behind the screen's adapter change here, on the main thread. */
    @Override
    protected void onPostExecute(Void result) {
        activity.loadSites();
        lost.removeAll(activity.allSites);
        activity.selectedSites.addAll(lost);
        // initFirstVisit runs only when sites loaded. With none, the error shows after the list
        // has been refreshed.
        if (!activity.allSites.isEmpty()) {
            activity.initFirstVisit();
        }
        activity.removeInvalidSites();
        activity.refreshList();
        if (activity.allSites.isEmpty()) {
            activity.listHelper.showError();
        }
    }
}
