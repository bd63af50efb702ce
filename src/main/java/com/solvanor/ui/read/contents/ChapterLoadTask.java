/*
 * In doInBackground, loads the contents screen's book by the activity's bookId and, when it
 * exists, has ReaderSession load its chapters. onPostExecute then stores the book and runs the
 * activity's bind, list-setup and finish-loading steps in that order, then hides the loading view.
 */
package com.solvanor.ui.read.contents;

import com.androidplus.os.BaseTask;
import com.solvanor.data.BookRepository;
import com.solvanor.data.ReaderSession;
import com.solvanor.db.po.Book;

class ChapterLoadTask extends BaseTask<Integer, Book> {
    private final ContentsActivity activity;

    ChapterLoadTask(ContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Book doInBackground(Integer... params) {
        Book book = BookRepository.getInstance(activity).getBook(activity.bookId);
        if (book != null) {
            ReaderSession.getInstance().setContext(activity);
            ReaderSession.getInstance().loadChapters(book.getId());
        }
        return book;
    }

    @Override
    protected void onPostExecute(Book book) {
        // A missing book calls show(true) on the loading view instead; LoaderCallback's retry runs
        // this task again.
        if (book == null) {
            activity.loadingView.show(true);
            return;
        }
        activity.book = book;
        ContentsActivity.bindSession(activity);
        ContentsActivity.initChapterList(activity);
        ContentsActivity.finishLoadingChapters(activity);
        activity.loadingView.hide();
    }
}
