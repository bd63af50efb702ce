/*
 * Keeps ShareActivity's page indicator in step with the shelf pager by passing it the position of
 * each newly selected page.
 */
package com.solvanor.share.weixin.shelf;

import android.support.v4.view.ViewPager;

class ShelfPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final ShareActivity activity;

    ShelfPageChangeListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.indicator.setCurrentPage(position);
    }
}
