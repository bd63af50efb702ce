/*
 * Lists the change-source results by site name. The adapter shares the activity's searchResults
 * list, so edits there show once it is notified. Each row's default text is replaced with the site
 * name SiteManager gives for the result's site id.
 */
package com.solvanor.ui.read;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvanor.net.bean.ChapterSearch;
import com.solvanor.service.SiteManager;

class SiteListAdapter extends ArrayAdapter<ChapterSearch> {
    SiteListAdapter(ChangeSourceActivity activity) {
        super(activity, android.R.layout.simple_list_item_1, activity.searchResults);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(SiteManager.getInstance(getContext()).getSite(getItem(position).getSiteId()).getSiteName());
        return view;
    }
}
