/*
 * Retry handler for the contents screen's loading view: each retry builds and runs a new
 * ChapterLoadTask to reload the book and chapters.
 */
package com.solvanor.ui.read.contents;

import com.solvanor.ui.common.LoadingView;

class LoaderCallback implements LoadingView.Callback {
    private final ContentsActivity activity;

    LoaderCallback(ContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        new ChapterLoadTask(activity).execute();
    }
}
