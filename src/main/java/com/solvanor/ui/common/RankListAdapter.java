/*
 * Single-line rows of rank sites, each showing the site's toString text, as ArrayAdapter does.
 */
package com.solvanor.ui.common;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.solvanor.net.bean.RankSite;

import java.util.List;

class RankListAdapter extends ArrayAdapter<RankSite> {
    RankListAdapter(Context context, List<RankSite> sites) {
        super(context, android.R.layout.simple_list_item_1, sites);
    }
}
