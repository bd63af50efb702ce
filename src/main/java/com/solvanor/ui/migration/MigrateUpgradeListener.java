/*
 * Drives the migrate dialog through an upgrade: the progress dialog appears on start, the file at
 * path goes to installApk when done, and a toast reports failure. Both endings dismiss the dialog
 * and finish.
 */
package com.solvanor.ui.migration;

import android.widget.Toast;

import com.solvanor.service.UpgradeListener;
import com.solvanor.service.UpgradeManager;

class MigrateUpgradeListener implements UpgradeListener {
    private final MigrateDialogActivity activity;

    MigrateUpgradeListener(MigrateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgressDialog();
    }

    @Override
    public void onDone(String path) {
        UpgradeManager.getInstance(activity).installApk(path);
        activity.dismissAndFinish();
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, "下载失败，请稍后再试", Toast.LENGTH_LONG).show();
        activity.dismissAndFinish();
    }
}
