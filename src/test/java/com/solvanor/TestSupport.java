package com.solvanor;

import android.content.ContentValues;

import com.solvanor.db.DbManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Shared test steps: stored books and fresh singletons for each test. */
public class TestSupport {
    private static final String[] SINGLETONS = {"com.solvanor.db.DbManager", "com.solvanor.data.BookRepository",
            "com.solvanor.common.ImageCacheManager", "com.androidplus.ui.ToastHelper", "com.androidplus.ui.ShowToast",
            "com.solvanor.service.AppSettingsManager", "com.solvanor.service.UpgradeManager",
            "com.solvanor.net.ApiClient"};

    public static void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Stores a book; pairs are column, value. */
    public static int storeBook(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return (int) DbManager.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .insertOrThrow("books", null, values);
    }
}
