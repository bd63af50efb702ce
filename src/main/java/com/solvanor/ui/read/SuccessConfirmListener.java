/*
 * Dialog button handler that closes the change-source screen; which button was pressed makes no
 * difference.
 */
package com.solvanor.ui.read;

import android.content.DialogInterface;

class SuccessConfirmListener implements DialogInterface.OnClickListener {
    private final ChangeSourceActivity activity;

    SuccessConfirmListener(ChangeSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
