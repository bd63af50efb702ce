/*
 * Cancelling the migrate dialog stops the upgrade through cancelUpgrade, then dismisses the dialog
 * and finishes the activity.
 */
package com.solvanor.ui.migration;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final MigrateDialogActivity activity;

    DialogCancelListener(MigrateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelUpgrade();
        activity.dismissAndFinish();
    }
}
