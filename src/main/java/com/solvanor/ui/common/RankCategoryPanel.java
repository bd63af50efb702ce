/*
 * Builds the rank buttons for RankDetailActivity and switches the shown rank on a tap. init must
 * run before show, because it looks up the panel. show only adds buttons and doesn't remove
 * earlier ones.
 */
package com.solvanor.ui.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solvanor.R;
import com.solvanor.net.bean.Rank;
import com.solvanor.net.bean.RankSite;

import java.util.List;

/** A button per rank over the book list; the shown rank's button is disabled. */
class RankCategoryPanel implements View.OnClickListener {
    private final RankDetailActivity activity;
    private ViewGroup panel;

    RankCategoryPanel(RankDetailActivity activity) {
        this.activity = activity;
    }

    void init() {
        panel = activity.findViewById(R.id.rank_category_panel);
    }

    void show(RankSite site, List<Rank> ranks) {
        for (Rank rank : ranks) {
            Button button = new Button(activity);
            button.setText(rank.getName());
            button.setTag(rank);
            // Compared by reference, so only the exact Rank object the activity holds counts as
            // shown.
            button.setEnabled(rank != activity.rank);
            button.setOnClickListener(this);
            panel.addView(button);
        }
    }

    @Override
    public void onClick(View v) {
        // The tapped button becomes disabled and every other child enabled, which marks the newly
        // chosen rank.
        for (int i = 0; i < panel.getChildCount(); i++) {
            panel.getChildAt(i).setEnabled(panel.getChildAt(i) != v);
        }
        // Clearing the footer first keeps an error from the old rank from showing under the new
        // one.
        activity.footerController.hideFooter();
        activity.changeRank((Rank) v.getTag());
    }
}
