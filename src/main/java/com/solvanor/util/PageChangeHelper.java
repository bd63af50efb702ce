/*
 * Sets the given touch listener on the pager, replacing any listener set on it before.
 */
package com.solvanor.util;

import android.support.v4.view.ViewPager;
import android.view.View;

public class PageChangeHelper {
    public static void attach(ViewPager pager, View.OnTouchListener listener) {
        pager.setOnTouchListener(listener);
    }
}
