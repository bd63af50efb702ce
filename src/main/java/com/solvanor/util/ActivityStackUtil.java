/*
 * Reports whether a full class name is the top or base activity of any task this app owns. A task
 * with no top or base component simply does not match.
 */
package com.solvanor.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

public class ActivityStackUtil {
    public static boolean isActivityRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (matches(info.topActivity, className) || matches(info.baseActivity, className)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(ComponentName component, String className) {
        return component != null && component.getClassName().equals(className);
    }
}
