/*
 * Returns a new comparator on each call. Code 1 compares names with a Collator for the Chinese
 * locale, counting a null name as empty. Any other code compares ids in descending order.
 */
package com.solvanor.ui.shelf;

import com.solvanor.db.po.Book;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/** The shelf's sort orders: 0 the latest added first, 1 by name. */
public class BookComparators {
    private static final int BY_NAME = 1;

    public static Comparator<Book> forOrder(int order) {
        if (order == BY_NAME) {
            final Collator collator = Collator.getInstance(Locale.CHINA);
            return new Comparator<Book>() {
                @Override
                public int compare(Book a, Book b) {
                    return collator.compare(nameOf(a), nameOf(b));
                }
            };
        }
        return new Comparator<Book>() {
            @Override
            public int compare(Book a, Book b) {
                // For example, ids 3 and 7 give 7 - 3 = 4, so 7 sorts before 3.
                return b.getId() - a.getId();
            }
        };
    }

    private static String nameOf(Book book) {
        return book.getName() == null ? "" : book.getName();
    }
}
