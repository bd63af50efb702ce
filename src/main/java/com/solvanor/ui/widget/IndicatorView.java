/*
 * Row of page dots. setPageCount rebuilds one square dot per page, sized by dipToPx for 8, with
 * half a dot of margin on each side, then selects the first. setCurrentPage selects only the dot
 * at its index, so an index outside the range leaves no dot selected.
 */
package com.solvanor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.androidplus.util.DensityUtil;
import com.solvanor.R;

public class IndicatorView extends LinearLayout {
    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageCount(int count) {
        removeAllViews();
        int size = DensityUtil.dipToPx(getContext(), 8);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.indicator_dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        setCurrentPage(0);
    }

    public void setCurrentPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == page);
        }
    }
}
