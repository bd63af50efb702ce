package com.solvanor.service.down;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solvanor.db.po.Chapter;
import com.solvanor.net.ApiClient;
import com.solvanor.util.DownloadPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads chapter text into the chapters' files. One queue and one task serve every book (chapter ids are
 * unique), so getTaskQueue and getBookTask hand back the manager.
 */
public class DownloadManager {
    private static DownloadManager instance;
    private final Context context;
    private final CopyOnWriteArrayList<DownloadCallback> callbacks = new CopyOnWriteArrayList<DownloadCallback>();

    private DownloadManager(Context context) {
        this.context = context;
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    public DownloadManager getTaskQueue() {
        return this;
    }

    public DownloadManager getBookTask(int bookId) {
        return this;
    }

    public void addCallback(DownloadCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(DownloadCallback callback) {
        callbacks.remove(callback);
    }

    /** Blocks: call it off the main thread. The callbacks hear of it on the main thread. */
    public boolean download(int bookId, Chapter chapter) {
        String text = ApiClient.getInstance(context).getChapterText(chapter.getUrl()).getData();
        if (text == null) {
            return false;
        }
        File file = DownloadPaths.chapterFile(bookId, chapter.getId());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (DownloadCallback callback : callbacks) {
                callback.onChapterDownloaded(chapter.getId());
            }
        });
        return true;
    }
}
