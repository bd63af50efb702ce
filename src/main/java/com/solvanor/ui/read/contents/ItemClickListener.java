/*
 * Opens the tapped chapter by handing its list position, unchanged and with no header offset, to
 * ContentsActivity.openChapter.
 */
package com.solvanor.ui.read.contents;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    private final ContentsActivity activity;

    ItemClickListener(ContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContentsActivity.openChapter(activity, position);
    }
}
