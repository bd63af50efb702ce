// Stand-in for the androidplus utility library (not served by any registry): dp to pixels.
package com.androidplus.util;

import android.content.Context;

public class DensityUtil {
    public static int dipToPx(Context context, int dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
