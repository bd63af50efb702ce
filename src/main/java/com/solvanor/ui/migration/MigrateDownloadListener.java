/*
 * Forwards each progress report, total and done counts, to the migrate dialog activity's progress
 * display.
 */
package com.solvanor.ui.migration;

import com.solvanor.service.DownloadListener;

class MigrateDownloadListener implements DownloadListener {
    private final MigrateDialogActivity activity;

    MigrateDownloadListener(MigrateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int total, int done) {
        activity.updateProgress(total, done);
    }
}
