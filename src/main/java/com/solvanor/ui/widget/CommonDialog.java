/*
 * A plain AlertDialog that can be constructed only within its package, as DialogBuilder does.
 */
package com.solvanor.ui.widget;

import android.app.AlertDialog;
import android.content.Context;

public class CommonDialog extends AlertDialog {
    CommonDialog(Context context) {
        super(context);
    }
}
