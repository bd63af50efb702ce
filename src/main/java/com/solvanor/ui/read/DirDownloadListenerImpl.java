/*
 * Ends the change-source wait. The loading dialog is dismissed either way, then a success dialog
 * or a failure toast follows, depending on whether the directory download succeeded.
 */
package com.solvanor.ui.read;

import com.androidplus.ui.ToastHelper;
import com.solvanor.service.DirDownloadListener;

class DirDownloadListenerImpl implements DirDownloadListener {
    private final ChangeSourceActivity activity;

    DirDownloadListenerImpl(ChangeSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDirDownloaded(boolean success) {
        activity.loadingDialog.dismiss();
        if (success) {
            ChangeSourceActivity.showChangeSuccessDialog(activity);
        } else {
            ToastHelper.getInstance(activity).showToast("切换下载点失败", false);
        }
    }
}
