/*
 * The dialog's stop button does what cancelling the dialog does: cancelUpgrade, then
 * dismissAndFinish.
 */
package com.solvanor.ui.migration;

import android.content.DialogInterface;

class StopClickListener implements DialogInterface.OnClickListener {
    private final MigrateDialogActivity activity;

    StopClickListener(MigrateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.cancelUpgrade();
        activity.dismissAndFinish();
    }
}
