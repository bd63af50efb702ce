/*
 * Checks the guide overlay. Without an extra it shows add_localbook_guide, with EXTRA_GUIDE_RES_ID
 * it shows that drawable, and a touch finishes it. The shown image is identified by the resource
 * id the Robolectric shadow recorded when the drawable was created.
 */
package com.solvanor.ui.local;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.solvanor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    private static int shownImage(GuideActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.guide_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsDefaultOrGivenImageAndTouchCloses() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(R.drawable.add_localbook_guide, shownImage(activity));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class);
        intent.putExtra(GuideActivity.EXTRA_GUIDE_RES_ID, R.drawable.logo);
        GuideActivity given = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        assertEquals(R.drawable.logo, shownImage(given));

        long now = SystemClock.uptimeMillis();
        // The event goes straight to onTouchEvent, bypassing view dispatch. A lone ACTION_DOWN at
        // (10, 10), with no up event, is enough to finish the activity.
        given.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(given.isFinishing());
    }
}
