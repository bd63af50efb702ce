package com.solvanor.ui.read;

import android.widget.CompoundButton;

/** The bad-source switch: on stops searching (needUpdate 3), off clears that and searches. */
class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final ChangeSourceActivity activity;

    SwitchListener(ChangeSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.book.setNeedUpdate(checked ? 3 : 0);
        if (!checked) {
            activity.startSourceSearch();
        }
    }
}
