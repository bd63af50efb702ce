// Stand-in for the androidplus UI library (not served by any registry): shows plain Android toasts.
package com.androidplus.ui;

import android.content.Context;

public class ShowToast {
    private static ShowToast instance;
    private final ToastHelper helper;

    private ShowToast(Context context) {
        helper = ToastHelper.getInstance(context);
    }

    public static synchronized ShowToast getInstance(Context context) {
        if (instance == null) {
            instance = new ShowToast(context);
        }
        return instance;
    }

    public void show(String text, boolean longTime, boolean center) {
        helper.showMessage(text, longTime, center);
    }
}
