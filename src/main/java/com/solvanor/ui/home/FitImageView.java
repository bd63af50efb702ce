/*
 * Measures as a square whose side is the larger of the measured width and height, so a measured
 * 100x80 becomes 100x100.
 */
package com.solvanor.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FitImageView extends ImageView {

    public FitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int toUse = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(toUse, toUse);
    }
}
