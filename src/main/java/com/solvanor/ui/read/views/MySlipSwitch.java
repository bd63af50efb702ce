/*
 * A toggle button whose setOnSwitchListener registers the given listener as its checked-change
 * listener, so each toggle calls onCheckedChanged.
 */
package com.solvanor.ui.read.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class MySlipSwitch extends ToggleButton {
    public MySlipSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwitchListener(OnCheckedChangeListener listener) {
        setOnCheckedChangeListener(listener);
    }
}
