/*
 * Helpers that write real app state for Robolectric tests and wipe it between them. Books go
 * straight into the books table through DbManager, and chapter texts are empty files at
 * DownloadPaths locations.
 */
package com.solvanor;

import android.content.ContentValues;

import com.solvanor.db.DbManager;
import com.solvanor.util.DownloadPaths;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

/** Shared test steps: stored books and chapter texts, and fresh singletons and files for each test. */
public class TestSupport {
    /** Fresh singletons, and no downloaded chapter texts, for the next test. */
    public static void resetSingletons() throws Exception {
        for (String name : ("com.solvanor.db.DbManager com.solvanor.data.BookRepository com.solvanor.net.ApiClient"
                + " com.solvanor.common.ImageCacheManager com.androidplus.ui.ToastHelper com.androidplus.ui.ShowToast"
                + " com.solvanor.service.AppSettingsManager com.solvanor.service.UpgradeManager"
                + " com.solvanor.data.ReaderSession com.solvanor.service.DirManager com.solvanor.service.SiteManager"
                + " com.solvanor.service.down.DownloadManager").split(" ")) {
            // Each listed class needs a static field named instance; a missing class or field
            // throws and fails the test.
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // Two parents up from a sample chapter path is the chapters root; listFiles returns null
        // until that folder exists.
        File[] books = DownloadPaths.chapterFile(0, 0).getParentFile().getParentFile().listFiles();
        for (File book : books == null ? new File[0] : books) {
            // Files inside each book folder are deleted, but the folders themselves are left.
            for (File text : book.listFiles()) {
                text.delete();
            }
        }
    }

    /** Stores a book; pairs are column, value. */
    public static int storeBook(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            // Each value is stored as its string form, e.g. site_id 3 as "3".
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        // The result is the inserted row id; insertOrThrow throws rather than returning -1 when
        // the insert fails.
        return (int) DbManager.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .insertOrThrow("books", null, values);
    }

    /** Stores a chapter's downloaded text (empty). */
    public static File storeText(int bookId, int chapterId) throws IOException {
        File text = DownloadPaths.chapterFile(bookId, chapterId);
        text.getParentFile().mkdirs();
        text.createNewFile();
        return text;
    }
}
