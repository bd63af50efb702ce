/*
 * Draws a book's status badge: a background drawable over the whole view and, on top, a progress
 * drawable clipped to a pie wedge whose angle follows the current ProgressSource. Nothing is drawn
 * until setProgressInfo supplies a source. Drawables, bounds and the clip path are created on the
 * first draw and then reused.
 */
package com.solvanor.ui.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.solvanor.R;
import com.solvanor.model.ProgressSource;
import com.solvanor.util.DeviceCompat;

public class StatusView extends View {

    private Drawable backgroundDrawable;
    private Drawable progressDrawable;
    private ProgressSource progressInfo;
    private Rect progressBounds;
    private Path clipPath;

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public StatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // When DeviceCompat asks for it, the view is drawn on a software layer, which is where the
        // path clipping in drawProgress is done.
        if (DeviceCompat.needsSoftwareLayer()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void initDrawables() {
        if (backgroundDrawable == null) {
            backgroundDrawable = getResources().getDrawable(R.drawable.shelf_book_status_bg);
            progressDrawable = getContext().getResources().getDrawable(R.drawable.shelf_book_status_progress);
            // Bounds follow a 96 by 86 layout: at exactly 96x86 pixels they are (24, 6, 84, 66), a
            // 60x60 square. They are computed once, from the size at the first draw.
            progressBounds = new Rect(getWidth() * 24 / 96, getHeight() * 6 / 86,
                    (int) Math.ceil(getWidth() * 84f / 96), (int) Math.ceil(getHeight() * 66f / 86));
            clipPath = new Path();
        }
    }

    private void drawStatus(Canvas canvas) {
        if (progressInfo != null) {
            initDrawables();
            drawBackground(canvas);
            drawProgress(canvas);
        }
    }

    private void drawBackground(Canvas canvas) {
        backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
        backgroundDrawable.draw(canvas);
    }

    private void drawProgress(Canvas canvas) {
        // save and restore keep the wedge clip from affecting anything drawn later on this canvas.
        canvas.save();
        clipPath.reset();
        clipPath.moveTo(progressBounds.centerX(), progressBounds.centerY());
        clipPath.lineTo(progressBounds.centerX(), progressBounds.top);
        // The arc starts at -90 degrees, straight up, and sweeps progress * 3.6 degrees clockwise,
        // so progress 25 gives 90 degrees and 100 gives a full circle. The int cast drops any
        // fraction.
        clipPath.addArc(new RectF(progressBounds), -90f,
                (int) (progressInfo.getProgress() * 3.6));
        clipPath.lineTo(progressBounds.centerX(), progressBounds.centerY());
        clipPath.close();
        canvas.clipPath(clipPath);

        progressDrawable.setBounds(progressBounds);
        progressDrawable.draw(canvas);
        canvas.restore();
    }

    public void setProgressInfo(ProgressSource info) {
        progressInfo = info;
        // Requests a redraw so the new progress shows; a null source makes onDraw draw nothing.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStatus(canvas);
    }
}
