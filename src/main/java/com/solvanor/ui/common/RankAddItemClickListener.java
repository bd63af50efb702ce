/*
 * Toggles a tapped site in RankAddActivity's added set and redraws the rows.
 */
package com.solvanor.ui.common;

import android.view.View;

class RankAddItemClickListener implements View.OnClickListener {
    private final RankAddActivity activity;

    RankAddItemClickListener(RankAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // remove returns false when the tag id was absent, so the id is added instead.
        if (!activity.addedIds.remove(v.getTag())) {
            activity.addedIds.add((Integer) v.getTag());
        }
        activity.adapter.notifyDataSetChanged();
    }
}
