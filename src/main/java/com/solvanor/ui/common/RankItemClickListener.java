/*
 * Opens the tapped rank book's url in whatever app handles ACTION_VIEW for it.
 */
package com.solvanor.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.solvanor.net.bean.NetBook;

class RankItemClickListener implements AdapterView.OnItemClickListener {
    private final Activity activity;

    RankItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition takes the list's header rows into account, so the position needs no
        // adjustment for them.
        NetBook book = (NetBook) parent.getItemAtPosition(position);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(book.getUrl())));
    }
}
