package com.solvanor.ui.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.solvanor.net.bean.RankSite;

import java.util.ArrayList;
import java.util.HashSet;

/** A checked row per site when its id is in addedIds; a tap on a row goes to the listener, the id as tag. */
class RankAddAdapter extends ArrayAdapter<RankSite> {
    private final HashSet<Integer> addedIds;
    private final View.OnClickListener listener;

    RankAddAdapter(Context context, ArrayList<RankSite> sites, HashSet<Integer> addedIds,
                   View.OnClickListener listener) {
        super(context, android.R.layout.simple_list_item_multiple_choice, sites);
        this.addedIds = addedIds;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
        row.setTag(getItem(position).getId());
        row.setChecked(addedIds.contains(row.getTag()));
        row.setOnClickListener(listener);
        return row;
    }
}
