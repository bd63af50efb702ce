/*
 * Holds the shelf for the process: getBook reads one row from DbManager on each call, while
 * getBooks reads all rows, ordered by id, once and returns that same list afterwards.
 */
package com.solvanor.data;

import android.content.Context;

import com.solvanor.db.DbManager;
import com.solvanor.db.po.Book;

import java.util.List;

public class BookRepository {
    private static BookRepository instance;
    private final DbManager dbManager;
    private List<Book> books;

    private BookRepository(Context context) {
        dbManager = DbManager.getInstance(context);
    }

    public static synchronized BookRepository getInstance(Context context) {
        if (instance == null) {
            instance = new BookRepository(context);
        }
        return instance;
    }

    public Book getBook(int id) {
        return dbManager.getBook(id);
    }

    /**
     * The shelf's books, read once and then kept: callers may sort this list in place.
     */
    public synchronized List<Book> getBooks() {
        // Later database writes don't reach this list, and getBook returns a new object, not the
        // cached one.
        if (books == null) {
            books = dbManager.getBooks();
        }
        return books;
    }
}
