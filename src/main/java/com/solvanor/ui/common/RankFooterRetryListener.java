/*
 * A retry calls loadBooks with computePageCount, exactly as a refresh does.
 */
package com.solvanor.ui.common;

class RankFooterRetryListener extends RankRefreshCallback {
    RankFooterRetryListener(RankDetailActivity activity) {
        super(activity);
    }
}
