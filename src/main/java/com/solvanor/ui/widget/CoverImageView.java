/*
 * An ImageView with just the constructor that layout inflation uses; it adds no behavior of its
 * own.
 */
package com.solvanor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CoverImageView extends ImageView {
    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
