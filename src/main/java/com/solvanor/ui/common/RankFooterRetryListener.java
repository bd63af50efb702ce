package com.solvanor.ui.common;

/** The footer's retry: loads the failed page again. */
class RankFooterRetryListener extends RankRefreshCallback {
    RankFooterRetryListener(RankDetailActivity activity) {
        super(activity);
    }
}
