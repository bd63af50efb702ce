/*
 * Draws StatusView into a 96 by 86 bitmap with native graphics. With no progress info, the centre
 * pixel is 0 (fully transparent). At progress 25, exactly the top-right quarter of the progress
 * area is filled.
 */
package com.solvanor.ui.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusViewTest {
    @Test
    public void progressFillsClockwiseWedgeFromTwelve() {
        StatusView view = new StatusView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        view.layout(0, 0, 96, 86);
        Bitmap bitmap = Bitmap.createBitmap(96, 86, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        assertEquals(0, bitmap.getPixel(48, 43));
        // The progress is supplied by a lambda; 25 should give a quarter wedge that runs clockwise
        // from twelve.
        view.setProgressInfo(() -> 25);
        view.draw(new Canvas(bitmap));
        // Progress bounds (24, 6, 84, 66): a quarter wedge covers the top-right quadrant only.
        int inWedge = bitmap.getPixel(62, 24);
        // The bounds centre is (54, 36). (62, 24) is right of and above it, (40, 24) is left of it
        // and (62, 50) is below it, so only the first lies in the quarter.
        int outside = bitmap.getPixel(40, 24);
        int below = bitmap.getPixel(62, 50);
        assertNotEquals(outside, inWedge);
        assertEquals(outside, below);
    }
}
