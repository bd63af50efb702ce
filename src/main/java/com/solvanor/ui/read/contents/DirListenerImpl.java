package com.solvanor.ui.read.contents;

import com.solvanor.service.DirChangeListener;

/** Shows the changed chapter list; Back then tells the caller to refresh (result 1). */
class DirListenerImpl implements DirChangeListener {
    private final ContentsActivity activity;

    DirListenerImpl(ContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDirChanged() {
        activity.refreshChapters();
        activity.needRefresh = true;
    }
}
