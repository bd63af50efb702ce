/*
 * Covers a list with a centred status text while its data loads. show hides the list behind the
 * text in its loading or failed form, and hide brings the list back. attach must run before show
 * or hide, since it creates the text view and sets the loading form. A tap acts only in the failed
 * form: it switches back to loading, then calls onRetry, so repeated taps during a load do
 * nothing.
 */
package com.solvanor.ui.common;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

public class LoadingView implements View.OnClickListener {
    public interface Callback {
        void onRetry();
    }

    private final Callback callback;
    private TextView view;
    private ListView listView;
    private boolean failed;

    public LoadingView(Callback callback) {
        this.callback = callback;
    }

    public void attach(LayoutInflater inflater, ViewGroup parent, ListView listView) {
        this.listView = listView;
        view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(this);
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        show(false);
    }

    public void show(boolean failed) {
        this.failed = failed;
        view.setText(failed ? "加载失败，点击重试" : "正在加载…");
        view.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (failed) {
            show(false);
            callback.onRetry();
        }
    }
}
