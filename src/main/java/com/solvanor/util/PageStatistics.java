package com.solvanor.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which no registry serves: each event is written to Logcat.
 */
public class PageStatistics {
    private static final String TAG = "PageStatistics";

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onBookShared(Context context) {
        Log.i(TAG, "book shared");
    }

    public static void onLocalBookShared(Context context) {
        Log.i(TAG, "local book shared");
    }
}
