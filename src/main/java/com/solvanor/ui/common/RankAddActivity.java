/*
 * Shows the full ranking site list together with the ids of the sites already added. The starting
 * intent must carry the sites under siteRank and the current selection under siteRankAdded as a
 * comma-separated id string. With no sites the screen closes at once. The adapter gets the
 * addedIds set and a shared click listener, and onPause writes the set back to the globalSetting
 * key rankSiteAdded that RankActivity reads.
 */
package com.solvanor.ui.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvanor.R;
import com.solvanor.net.bean.RankSite;
import com.solvanor.util.PageStatistics;

import java.util.ArrayList;
import java.util.HashSet;

public class RankAddActivity extends Activity {

    /**
     * The same set object is handed to the adapter; saveAddedIds persists whatever it holds at
     * pause time.
     */
    HashSet<Integer> addedIds;
    RankAddAdapter adapter;
    private View.OnClickListener clickListener = new RankAddItemClickListener(this);

    private void initTopBar() {
        TextView topTitle = findViewById(R.id.top_title);
        ImageView backBtn = findViewById(R.id.go_back_btn);

        topTitle.setText("添加排行榜");
        backBtn.setOnClickListener(new BackClickListener(this));
    }

    private void loadAddedIds() {
        // getExtras() must be non-null here; an absent or empty id string leaves the set empty,
        // and each piece must parse as an int.
        String addedIdsStr = getIntent().getExtras().getString("siteRankAdded");
        addedIds = new HashSet<Integer>();
        if (!TextUtils.isEmpty(addedIdsStr)) {
            String[] ids = addedIdsStr.split(",");
            for (String id : ids) {
                addedIds.add(Integer.parseInt(id));
            }
        }
    }

    private void saveAddedIds() {
        StringBuilder siteIdBuilder = new StringBuilder();
        // HashSet order is unspecified, so ids are saved in no fixed order, and RankActivity's
        // filterAddedSites reorders them by its site list anyway.
        for (Integer siteId : addedIds) {
            siteIdBuilder.append(siteId).append(",");
        }

        String siteIdStr = siteIdBuilder.toString();
        if (siteIdStr.length() > 0) {
            siteIdStr = siteIdStr.substring(0, siteIdStr.length() - 1);
        }

        SharedPreferences settings = getSharedPreferences("globalSetting", MODE_PRIVATE);
        settings.edit().putString("rankSiteAdded", siteIdStr).commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_add);
        ListView rankAddList = findViewById(R.id.rank_add_list);

        @SuppressWarnings("unchecked")
        ArrayList<RankSite> sites = (ArrayList<RankSite>) getIntent().getExtras().getSerializable(
                "siteRank");
        if (sites == null || sites.isEmpty()) {
            this.finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            return;
        }

        loadAddedIds();
        if (adapter == null) {
            adapter = new RankAddAdapter(this, sites, addedIds, this.clickListener);
            rankAddList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        initTopBar();
    }

    @Override
    protected void onPause() {
        // Saving on every pause keeps the stored selection current by the time RankActivity
        // resumes and reads it.
        saveAddedIds();

        super.onPause();
        PageStatistics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onResume(this);
    }
}
