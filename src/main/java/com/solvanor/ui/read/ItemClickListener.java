/*
 * Confirms a change of source from the site list: the tapped row's index feeds both the dialog's
 * message and, on OK, the switch itself, through static helpers of ChangeSourceActivity.
 */
package com.solvanor.ui.read;

import android.view.View;
import android.widget.AdapterView;

import com.solvanor.ui.widget.DialogBuilder;

/** Asks to confirm the tapped site (the header is position 0), then changes to it. */
class ItemClickListener implements AdapterView.OnItemClickListener {
    private final ChangeSourceActivity activity;

    ItemClickListener(ChangeSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 1 becomes index 0, the first entry after the header.
        int index = position - 1;
        new DialogBuilder(activity).setTitle("提示")
                .setMessage(ChangeSourceActivity.getChangeSourceMessage(activity, index))
                .setPositiveButton("确定", (dialog, which) -> ChangeSourceActivity.changeSource(activity, index))
                .setNegativeButton("取消").create().show();
    }
}
