// Stand-in for the androidplus UI library (not served by any registry): shows plain Android toasts.
package com.androidplus.ui;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    private static ToastHelper instance;
    private final Context context;

    private ToastHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ToastHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ToastHelper(context);
        }
        return instance;
    }

    public void showToast(String text, boolean longTime) {
        Toast.makeText(context, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String text, boolean longTime, boolean center) {
        Toast toast = Toast.makeText(context, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(android.view.Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
