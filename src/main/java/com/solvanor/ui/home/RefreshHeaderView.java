package com.solvanor.ui.home;

import android.view.MotionEvent;

/** The pull-down header: no list enables it, so it does nothing. */
class RefreshHeaderView {
    void finish() {
    }

    void pull(int startY, MotionEvent event) {
    }

    void release() {
    }
}
