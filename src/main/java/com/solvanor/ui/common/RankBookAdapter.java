/*
 * Two-line rows for rank books, with the name above the author.
 */
package com.solvanor.ui.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvanor.net.bean.NetBook;

import java.util.List;

class RankBookAdapter extends ArrayAdapter<NetBook> {
    RankBookAdapter(Context context, List<NetBook> books) {
        // text1 is the field the superclass fills with toString. getView then overwrites it with
        // the name and sets text2 to the author.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, books);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getAuthor());
        return row;
    }
}
