/*
 * Lists the ranking sites the user has selected, under a top bar with an add button and a badge.
 * allSites holds every known site; selectedSites is the subset whose ids are stored under the
 * globalSetting key rankSiteAdded as a comma-separated list. onResume either starts
 * RankSiteLoadTask when nothing is loaded yet or rebuilds the selection from preferences. It then
 * refreshes the list and the badge, which counts unselected sites.
 */
package com.solvanor.ui.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidplus.ui.ToastHelper;
import com.androidplus.util.DensityUtil;
import com.androidplus.util.TextUtil;
import com.solvanor.R;
import com.solvanor.net.bean.RankSite;
import com.solvanor.util.PageStatistics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RankActivity extends Activity {

    private ListView rankList;
    /**
     * Created in initTopBar rather than the layout, so refreshList needs initTopBar to have run
     * first.
     */
    private TextView badgeView;

    RankFooterController listHelper;
    RankListAdapter listAdapter;

    /**
     * In this class selectedSites is only cleared and refilled or appended to, never reassigned,
     * so the list object given to the adapter stays the one being updated.
     */
    ArrayList<RankSite> allSites = new ArrayList<RankSite>();
    List<RankSite> selectedSites = new ArrayList<RankSite>();

    /**
     * The stored ids are parsed into a set and matched against sites, so the result keeps the
     * order of sites, not the stored order, and drops ids no site has. An empty or absent value or
     * null sites gives an empty list. Each stored piece must parse as an int, or parseInt throws.
     */
    private ArrayList<RankSite> filterAddedSites(ArrayList<RankSite> sites) {
        ArrayList<RankSite> addedSites = new ArrayList<RankSite>();
        SharedPreferences settings = getSharedPreferences("globalSetting", MODE_PRIVATE);
        String addedStr = settings.getString("rankSiteAdded", "");
        Set<Integer> addedIds = new HashSet<Integer>();

        if (!TextUtil.isEmpty(addedStr)) {
            for (String addedId : addedStr.split(",")) {
                addedIds.add(Integer.parseInt(addedId));
            }

            if (sites != null) {
                for (RankSite site : sites) {
                    if (addedIds.contains(site.getId())) {
                        addedSites.add(site);
                    }
                }
            }
        }
        return addedSites;
    }

    /**
     * Joins the selected ids with commas and cuts the trailing one: ids 3 and 7 give 3,7, and no
     * sites give an empty string, the format filterAddedSites parses.
     */
    final String serializeSiteIds() {
        String siteIds = "";

        for (RankSite rankSite : selectedSites) {
            siteIds += rankSite.getId() + ",";
        }
        return (siteIds.length() > 0 ? siteIds.substring(0, siteIds.length() - 1) : siteIds);
    }

    final void refreshList() {
        int total = allSites.size();
        int added = selectedSites.size();
        // For example, 10 known and 4 selected shows 6; the badge hides when all are selected,
        // including when both lists are empty.
        if (added == total) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(Integer.toString(total - added));
        }

        if (listAdapter == null) {
            listAdapter = new RankListAdapter(this, selectedSites);
            rankList.setAdapter(listAdapter);
        } else {
            listAdapter.notifyDataSetChanged();
        }
    }

    final void loadSites() {
        ArrayList<RankSite> rankSites = RankSiteRepository.getRankSites(this);
        allSites.clear();
        allSites.addAll(rankSites);
        selectedSites.clear();
        selectedSites.addAll(filterAddedSites(allSites));
    }

    /**
     * Selected sites missing from the freshly filtered list count as invalid, and the selection
     * becomes the filtered list. One toast names the first invalid site, with a suffix when there
     * are more: selected A, B, C against filtered A names B with the suffix. An empty selection is
     * left alone.
     */
    final void removeInvalidSites() {
        ArrayList<RankSite> filteredSites = filterAddedSites(allSites);
        if (!selectedSites.isEmpty() && filteredSites != null) {
            ArrayList<RankSite> invalidSites = new ArrayList<RankSite>();
            for (RankSite site : selectedSites) {
                if (!filteredSites.contains(site)) {
                    invalidSites.add(site);
                }
            }
            selectedSites.clear();
            selectedSites.addAll(filteredSites);

            if (!invalidSites.isEmpty()) {
                ToastHelper.getInstance(this).showToast(
                        "\"" + invalidSites.get(0).getName() + "\""
                                + (invalidSites.size() > 1 ? "等" : "") + "排行榜已失效", true);
            }
        }
    }

    /**
     * The first-visit flag is cleared on the first call whether or not defaults apply; sites
     * flagged isDefault are added and saved only when nothing is selected yet.
     */
    final void initFirstVisit() {
        SharedPreferences settings = getSharedPreferences("globalSetting", MODE_PRIVATE);
        boolean isFirstVisit = settings.getBoolean("rankSiteFirstVisit", true);
        if (isFirstVisit) {
            settings.edit().putBoolean("rankSiteFirstVisit", false).commit();
            if (selectedSites.isEmpty()) {
                for (RankSite site : allSites) {
                    if (site.isDefault()) {
                        selectedSites.add(site);
                    }
                }
                saveAddedSites();
            }
        }
    }

    /**
     * Writes the same comma-joined format as serializeSiteIds to the key filterAddedSites reads;
     * commit writes synchronously.
     */
    private void saveAddedSites() {
        StringBuilder siteIdBuilder = new StringBuilder();
        for (RankSite site : selectedSites) {
            siteIdBuilder.append(site.getId()).append(",");
        }
        String siteIdStr = siteIdBuilder.toString();
        if (siteIdStr.length() > 0) {
            siteIdStr = siteIdStr.substring(0, siteIdStr.length() - 1);
        }

        SharedPreferences settings = getSharedPreferences("globalSetting", MODE_PRIVATE);
        settings.edit().putString("rankSiteAdded", siteIdStr).commit();
    }

    /**
     * The add button sits right-centred in a 55 by 35 dp slot inside a 62 by 50 dp container. The
     * badge goes in the container's top-left with a 2 px top margin, and it starts hidden until
     * refreshList sets it.
     */
    public void initTopBar() {
        TextView topTitle = findViewById(R.id.top_title);
        ImageView backBtn = findViewById(R.id.go_back_btn);
        FrameLayout topRightContainer = findViewById(R.id.top_right_container);

        ImageButton addBtn = new ImageButton(this);
        addBtn.setImageResource(R.drawable.ic_add_selector);
        addBtn.setBackgroundResource(R.drawable.bg_main_tab_top_btn);
        addBtn.setPadding(0, 0, 0, 0);

        FrameLayout.LayoutParams btnLp = new FrameLayout.LayoutParams(
                DensityUtil.dipToPx(this, 55), DensityUtil.dipToPx(this, 35));
        btnLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        FrameLayout btnContainer = new FrameLayout(this);
        btnContainer.addView(addBtn, btnLp);
        topRightContainer.addView(btnContainer, new FrameLayout.LayoutParams(DensityUtil.dipToPx(this, 62),
                DensityUtil.dipToPx(this, 50)));

        badgeView = new TextView(this);
        badgeView.setBackgroundResource(R.drawable.bg_dot_red);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        badgeLp.gravity = Gravity.TOP | Gravity.LEFT;
        badgeLp.setMargins(0, 2, 0, 0);
        btnContainer.addView(badgeView, badgeLp);
        badgeView.setVisibility(View.GONE);

        topTitle.setText("网络小说排行榜");
        backBtn.setOnClickListener(new BackClickListener(this));
        addBtn.setOnClickListener(new OpenRankAddListener(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listHelper = new RankFooterController(new RankPresenterCallback(this));
        setContentView(R.layout.rank);

        LayoutInflater inflater = LayoutInflater.from(this);
        rankList = findViewById(R.id.rank_list);
        listHelper.init(inflater, (ViewGroup) rankList.getParent(), savedInstanceState, rankList);
        initTopBar();
        rankList.setOnItemClickListener(new RankSiteClickListener(this));

    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPause(this);
    }

    @Override
    public void onResume() {
        if (listHelper != null) {
            // An empty allSites means nothing is loaded yet; refreshList below still runs at once
            // with the current, possibly empty, selection.
            if (allSites.isEmpty()) {
                new RankSiteLoadTask(this).execute(0);
            } else {
                // Rebuilding from preferences picks up ids RankAddActivity saved in its onPause,
                // which Android runs before this activity resumes.
                selectedSites.clear();
                selectedSites.addAll(filterAddedSites(allSites));
            }
            refreshList();
        }
        super.onResume();
        PageStatistics.onResume(this);
    }
}
