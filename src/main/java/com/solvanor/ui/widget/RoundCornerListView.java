package com.solvanor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView with just the constructor that layout inflation uses; it adds no behavior of its own.
 */
public class RoundCornerListView extends ListView {
    public RoundCornerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
