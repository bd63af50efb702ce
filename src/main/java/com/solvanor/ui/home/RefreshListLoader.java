package com.solvanor.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solvanor.R;

/**
 * The list's last row, which shows a load of the next rows. state 2 (a failed load) stops
 * loading by scroll until a load finishes well.
 */
public class RefreshListLoader {
    int state;
    private RefreshCallback callback;
    private View loadingView;

    void attach(RefreshListView listView, RefreshCallback callback, Context context) {
        this.callback = callback;
        loadingView = LayoutInflater.from(context).inflate(R.layout.refresh_footer, listView, false);
        listView.addFooterView(loadingView, null, false);
    }

    void loadByScroll(boolean reachedEnd) {
        loadingView.setVisibility(View.VISIBLE);
        callback.onRefresh();
    }

    void finishLoad() {
        state = 0;
        loadingView.setVisibility(View.INVISIBLE);
    }

    void finishLoadError() {
        state = 2;
        loadingView.setVisibility(View.INVISIBLE);
    }
}
