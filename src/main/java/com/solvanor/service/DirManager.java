/*
 * Switches a book's chapters to another site's list. changeSource refuses while a change is
 * running, does the network and database work in a BaseTask, then tells each download listener the
 * outcome and, only on success, each change listener. replaceChapters keeps the chapters up to the
 * current one, drops the downloaded files and rows after it, and appends the new site's chapters
 * that follow the matching URL.
 */
package com.solvanor.service;

import android.content.Context;

import com.androidplus.os.BaseTask;
import com.solvanor.data.ReaderSession;
import com.solvanor.db.DbManager;
import com.solvanor.db.po.Book;
import com.solvanor.db.po.Chapter;
import com.solvanor.net.ApiClient;
import com.solvanor.net.bean.Result;
import com.solvanor.util.DownloadPaths;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DirManager {
    private static DirManager instance;
    private final Context context;
    /**
     * Copy-on-write sets let listeners add or remove themselves during a notification loop, and a
     * listener registered twice is called once.
     */
    private final Set<DirDownloadListener> downloadListeners = new CopyOnWriteArraySet<>();
    private final Set<DirChangeListener> dirChangeListeners = new CopyOnWriteArraySet<>();
    private boolean changing;

    private DirManager(Context context) {
        this.context = context;
    }

    public static synchronized DirManager getInstance(Context context) {
        if (instance == null) {
            instance = new DirManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Starts the change in the background: the chapters up to chapterId stay, the new site's after the
     * chapter at url replace the rest. False while another change runs.
     */
    public boolean changeSource(final Book book, final String listUrl, final String url, final int chapterId,
            final int siteId) {
        if (changing) {
            return false;
        }
        // Set on the calling thread before the task starts and cleared in onPostExecute, so a
        // second call made before the first finishes returns false.
        changing = true;
        new BaseTask<Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return replaceChapters(book, listUrl, url, chapterId, siteId);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                changing = false;
                for (DirDownloadListener listener : downloadListeners) {
                    listener.onDirDownloaded(success);
                }
                if (success) {
                    for (DirChangeListener listener : dirChangeListeners) {
                        listener.onDirChanged();
                    }
                }
            }
        }.execute();
        return true;
    }

    private boolean replaceChapters(Book book, String listUrl, String url, int chapterId, int siteId) {
        Result<ArrayList<Chapter>> result = ApiClient.getInstance(context).getChapterList(listUrl);
        if (result.getCode() != 200) {
            return false;
        }
        ArrayList<Chapter> fresh = result.getData();
        int current = -1;
        // The loop has no break, so when a URL repeats, the last match wins.
        for (int i = 0; i < fresh.size(); i++) {
            if (fresh.get(i).getUrl().equals(url)) {
                current = i;
            }
        }
        // The current chapter must exist in the new list; otherwise nothing is touched and the
        // change fails.
        if (current == -1) {
            return false;
        }
        DbManager db = DbManager.getInstance(context);
        for (Chapter chapter : db.getChapters(book.getId())) {
            // Only the downloaded files past the kept chapter are deleted here; their rows go in
            // DbManager.replaceChapters.
            if (chapter.getId() > chapterId) {
                DownloadPaths.chapterFile(book.getId(), chapter.getId()).delete();
            }
        }
        // Example: 50 fresh chapters with the match at index 29 append the 20 chapters at indexes
        // 30 to 49.
        db.replaceChapters(book.getId(), chapterId, fresh.subList(current + 1, fresh.size()));
        // siteId must be in SiteManager's table for the name lookup.
        book.setSite(siteId, SiteManager.getInstance(context).getSite(siteId).getSiteName());
        db.saveBookState(book);
        // This is an identity check: the open session is reloaded only when it holds this very
        // Book object.
        if (ReaderSession.getInstance().getBook() == book) {
            ReaderSession.getInstance().loadChapters(book.getId());
        }
        return true;
    }

    public void addDownloadListener(DirDownloadListener listener) {
        downloadListeners.add(listener);
    }

    public void removeDownloadListener(DirDownloadListener listener) {
        downloadListeners.remove(listener);
    }

    public void addDirChangeListener(DirChangeListener listener) {
        dirChangeListeners.add(listener);
    }

    public void removeDirChangeListener(DirChangeListener listener) {
        dirChangeListeners.remove(listener);
    }
}
