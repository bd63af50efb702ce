package com.solvanor.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solvanor.R;
import com.solvanor.ui.home.RefreshCallback;
import com.solvanor.ui.home.RefreshListView;

/**
 * The status row under a list: empty, or a load error that calls back on a tap. Bound to a
 * RefreshListView, it also ends the list's running load, so the list goes on loading pages.
 */
class RankFooterController implements View.OnClickListener {
    private final RefreshCallback callback;
    private View errorView;
    private RefreshListView refreshList;

    RankFooterController(RefreshCallback callback) {
        this.callback = callback;
    }

    void init(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState, ListView list) {
        View footer = inflater.inflate(R.layout.rank_footer, list, false);
        list.addFooterView(footer, null, false);
        errorView = footer.findViewById(R.id.rank_footer_error);
        errorView.setOnClickListener(this);
    }

    void bind(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState, RefreshListView list) {
        init(inflater, parent, savedInstanceState, list);
        refreshList = list;
    }

    void showError() {
        errorView.setVisibility(View.VISIBLE);
        if (refreshList != null) {
            refreshList.finishRefreshError();
        }
    }

    void hideFooter() {
        errorView.setVisibility(View.GONE);
        if (refreshList != null) {
            refreshList.finishRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        errorView.setVisibility(View.GONE);
        callback.onRefresh();
    }
}
