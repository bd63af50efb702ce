package com.solvanor.share.weixin.shelf;

import android.view.MotionEvent;
import android.view.View;

/** The pager turns its pages itself: touches are passed on. */
class ShelfTouchListener implements View.OnTouchListener {
    ShelfTouchListener(ShareActivity activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
