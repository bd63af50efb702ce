package com.solvanor.util;

import android.os.Environment;

public class DownloadPaths {
    /** The app's external files folder. */
    private static final String ROOT = Environment.getExternalStorageDirectory().getPath()
            + "/Android/data/com.solvanor/files/";
    public static final String APK_DIR = ROOT + "apk/";
}
