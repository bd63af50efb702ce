package com.solvanor.util;

import android.os.Build;

public class DeviceCompat {
    /** Hardware canvases can clip to a path only from API 18 on. */
    public static boolean needsSoftwareLayer() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
