/*
 * Chained builder around one CommonDialog created up front. Each setter applies its value to that
 * dialog at once and returns the builder. create hands back that same instance without showing it.
 */
package com.solvanor.ui.widget;

import android.content.Context;
import android.content.DialogInterface;

public class DialogBuilder {
    private final CommonDialog dialog;

    public DialogBuilder(Context context) {
        dialog = new CommonDialog(context);
    }

    public DialogBuilder setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public DialogBuilder setMessage(String message) {
        dialog.setMessage(message);
        return this;
    }

    public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(String text) {
        // With a null listener the negative button only dismisses the dialog; the cast picks the
        // listener overload of setButton rather than the Message one.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, (DialogInterface.OnClickListener) null);
        return this;
    }

    public CommonDialog create() {
        return dialog;
    }
}
