/*
 * Serves the shelf nine books per page. It rereads the repository's list on each call and keeps
 * that list's order. The sort order is only stored here and handed back to callers.
 */
package com.solvanor.ui.shelf;

import android.content.Context;

import com.solvanor.data.BookRepository;
import com.solvanor.db.po.Book;

import java.util.ArrayList;
import java.util.List;

/** The shelf in pages, in the order it was last sorted (the sort order is BookComparators'). */
public class BookShelfManager {
    private static final int PAGE_SIZE = 9;
    private final Context context;
    private int sortOrder;

    public BookShelfManager(Context context) {
        this.context = context;
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public List<Book> getBooks(int page) {
        List<Book> books = BookRepository.getInstance(context).getBooks();
        // Both bounds clamp to the size, so a page past the end is empty. With 10 books, page 1
        // covers [9, 10) and page 2 covers [10, 10).
        int start = Math.min(page * PAGE_SIZE, books.size());
        return new ArrayList<Book>(books.subList(start, Math.min(start + PAGE_SIZE, books.size())));
    }
}
