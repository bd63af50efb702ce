package com.solvanor;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Looper;

import com.solvanor.bookserver.BookServer;
import com.solvanor.db.DbManager;
import com.solvanor.net.ApiClient;
import com.solvanor.util.DownloadPaths;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Shared test steps: stored books, the book server, and fresh singletons and files for each test. */
public class TestSupport {
    private static final String[] SINGLETONS = {"com.solvanor.db.DbManager", "com.solvanor.data.BookRepository",
            "com.solvanor.common.ImageCacheManager", "com.androidplus.ui.ToastHelper", "com.androidplus.ui.ShowToast",
            "com.solvanor.service.AppSettingsManager", "com.solvanor.service.UpgradeManager",
            "com.solvanor.net.ApiClient",
            "com.solvanor.data.ReaderSession", "com.solvanor.service.DirManager", "com.solvanor.service.SiteManager",
            "com.solvanor.service.down.DownloadManager"};

    /** Fresh singletons, and no downloaded chapter texts, for the next test. */
    public static void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        File[] books = DownloadPaths.chapterFile(0, 0).getParentFile().getParentFile().listFiles();
        for (File book : books == null ? new File[0] : books) {
            for (File text : book.listFiles()) {
                text.delete();
            }
        }
    }

    /** Runs the book server while a test class runs. */
    public static ExternalResource bookServer() {
        return new ExternalResource() {
            private BookServer server;

            @Override
            protected void before() throws IOException {
                server = new BookServer(BookServer.PORT, BookServer.DATA);
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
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

    /** Stores a site's chapter list, as the book server gives it, as the book's chapters. */
    public static void storeChapters(int bookId, String listUrl) {
        DbManager.getInstance(RuntimeEnvironment.getApplication()).replaceChapters(bookId, 0,
                ApiClient.getInstance(RuntimeEnvironment.getApplication()).getChapterList(listUrl).getData());
    }

    /** Holds the task queue until the latch is counted down. */
    public static CountDownLatch holdTasks() {
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(new FutureTask<Object>(() -> {
            hold.await();
            return null;
        }));
        return hold;
    }

    /** Lets the queued tasks finish and delivers their results, while they queue more. */
    public static void finishTasks() throws Exception {
        for (int i = 0; i < 3; i++) {
            FutureTask<Object> done = new FutureTask<Object>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(done);
            done.get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
