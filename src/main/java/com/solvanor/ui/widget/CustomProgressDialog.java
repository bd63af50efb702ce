/*
 * A ProgressDialog whose setStyle and setCancelListener simply pass through to setProgressStyle
 * and setOnCancelListener.
 */
package com.solvanor.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class CustomProgressDialog extends ProgressDialog {
    public CustomProgressDialog(Context context) {
        super(context);
    }

    public void setStyle(int style) {
        setProgressStyle(style);
    }

    public void setCancelListener(OnCancelListener listener) {
        setOnCancelListener(listener);
    }
}
