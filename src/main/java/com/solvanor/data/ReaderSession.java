/*
 * Process-wide holder of the reader's current Book and Chapters, cleared when the last registered
 * holder releases it. loadChapters reads the book's rows through DbManager using the context
 * stored by setContext.
 */
package com.solvanor.data;

import android.content.Context;

import com.solvanor.db.DbManager;
import com.solvanor.db.po.Book;

import java.util.HashSet;

/** The book open in the reader screens and its chapters, kept while a screen holds a reference. */
public class ReaderSession {
    private static ReaderSession instance;
    private final HashSet<Object> references = new HashSet<Object>();
    private Book book;
    private Context context;
    private Chapters chapters;

    public static synchronized ReaderSession getInstance() {
        if (instance == null) {
            instance = new ReaderSession();
        }
        return instance;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Chapters getChapters() {
        return chapters;
    }

    public void loadChapters(int bookId) {
        chapters = new Chapters(DbManager.getInstance(context).getChapters(bookId));
    }

    public synchronized void addReference(Object holder) {
        references.add(holder);
    }

    public synchronized void releaseReference(Object holder) {
        // Only the removal of the last registered holder clears anything, and releasing an unknown
        // holder does nothing. Example: with A and B added, releasing A keeps the book and
        // releasing B clears it; A added twice needs only one release.
        if (references.remove(holder) && references.isEmpty()) {
            book = null;
            chapters = null;
        }
    }
}
