/*
 * Long-press handler for the contents list that does nothing and returns false, so the press is
 * reported as not consumed.
 */
package com.solvanor.ui.read.contents;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    ItemLongClickListener(ContentsActivity activity) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
