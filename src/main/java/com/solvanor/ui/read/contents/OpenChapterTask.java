/*
 * Opens the chapter at a list index. doInBackground makes sure its text file exists, downloading
 * it when absent, then saves the chapter id as the book's last read. onPostExecute toasts a failed
 * download. Otherwise it finishes the screen when it was opened from the reader, or starts
 * ReadActivity, which shows that last-read chapter.
 */
package com.solvanor.ui.read.contents;

import com.androidplus.os.BaseTask;
import com.androidplus.ui.ToastHelper;
import com.solvanor.data.ReaderSession;
import com.solvanor.db.DbManager;
import com.solvanor.db.po.Book;
import com.solvanor.db.po.Chapter;
import com.solvanor.service.down.DownloadManager;
import com.solvanor.ui.read.ReadActivity;
import com.solvanor.util.DownloadPaths;

class OpenChapterTask extends BaseTask<Integer, Boolean> {
    private final ContentsActivity activity;

    OpenChapterTask(ContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Integer... index) {
        Book book = activity.book;
        Chapter chapter = ReaderSession.getInstance().getChapters().getChapterList().get(index[0]);
        // The && skips the download when the file is already there; a failed download returns
        // before lastRead changes.
        if (!DownloadPaths.chapterFile(book.getId(), chapter.getId()).exists()
                && !DownloadManager.getInstance(activity).download(book.getId(), chapter)) {
            return false;
        }
        book.setLastRead(chapter.getId());
        DbManager.getInstance(activity).saveBookState(book);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean opened) {
        if (!opened) {
            ToastHelper.getInstance(activity).showToast("章节下载失败", false);
        } else if (activity.fromReader) {
            activity.finish();
        } else {
            activity.startActivity(ReadActivity.createIntent(activity));
        }
    }
}
