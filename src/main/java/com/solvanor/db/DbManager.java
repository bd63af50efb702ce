/*
 * SQLite storage for the shelf in reader.db: a books table, and a chapters table tied to it by
 * book_id. Reads build Book and Chapter objects from cursors ordered by id. Writes touch only the
 * named columns of existing rows, and replaceChapters swaps the tail of a book's chapters inside
 * one transaction. There is one instance per process, on the application context.
 */
package com.solvanor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvanor.db.po.Book;
import com.solvanor.db.po.Chapter;

import java.util.ArrayList;
import java.util.List;

public class DbManager extends SQLiteOpenHelper {
    private static DbManager instance;

    private DbManager(Context context) {
        super(context, "reader.db", null, 1);
    }

    public static synchronized DbManager getInstance(Context context) {
        if (instance == null) {
            instance = new DbManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // last_read defaults to -1, the same "none" value a new Book holds, and need_update
        // defaults to 0.
        db.execSQL("CREATE TABLE books (id INTEGER PRIMARY KEY, name TEXT, author TEXT, category_name TEXT,"
                + " cover_url TEXT, new_chapter_name TEXT, site_name TEXT, site_id INTEGER, brief TEXT,"
                + " type INTEGER, book_type INTEGER, file_path TEXT, last_read INTEGER DEFAULT -1,"
                + " need_update INTEGER DEFAULT 0)");
        // AUTOINCREMENT keeps chapter ids rising and never reuses them, so ordering by id gives
        // insertion order and rows inserted later always get ids above any kept ones.
        db.execSQL("CREATE TABLE chapters (id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER, title TEXT,"
                + " url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Book getBook(int id) {
        ArrayList<Book> books = queryBooks("id = ?", new String[]{String.valueOf(id)});
        // An unknown id yields null rather than throwing.
        return books.isEmpty() ? null : books.get(0);
    }

    public ArrayList<Book> getBooks() {
        return queryBooks(null, null);
    }

    private ArrayList<Book> queryBooks(String selection, String[] args) {
        ArrayList<Book> books = new ArrayList<Book>();
        // Null columns selects every column, which Book's cursor constructor needs; a null
        // selection returns all rows.
        Cursor cursor = getReadableDatabase().query("books", null, selection, args, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                books.add(new Book(cursor));
            }
        } finally {
            cursor.close();
        }
        return books;
    }

    /**
     * Writes the book's needUpdate; the other columns stay as they are.
     */
    public void updateBook(Book book) {
        ContentValues values = new ContentValues();
        values.put("need_update", book.getNeedUpdate());
        // If no row has this id, nothing is written and no row is inserted.
        getWritableDatabase().update("books", values, "id = ?", new String[]{String.valueOf(book.getId())});
    }

    /**
     * Persists last_read and the site pair set by Book.setSite; the other columns are left alone.
     */
    public void saveBookState(Book book) {
        ContentValues values = new ContentValues();
        values.put("last_read", book.getLastRead());
        values.put("site_id", book.getSiteId());
        values.put("site_name", book.getSiteName());
        getWritableDatabase().update("books", values, "id = ?", new String[]{String.valueOf(book.getId())});
    }

    public ArrayList<Chapter> getChapters(int bookId) {
        ArrayList<Chapter> chapters = new ArrayList<Chapter>();
        Cursor cursor = getReadableDatabase().query("chapters", null, "book_id = ?",
                new String[]{String.valueOf(bookId)}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                chapters.add(new Chapter(cursor));
            }
        } finally {
            cursor.close();
        }
        return chapters;
    }

    public void replaceChapters(int bookId, int lastKept, List<Chapter> chapters) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Rows with ids up to lastKept stay. Example: with ids 1 to 10, lastKept 6 and three
            // new chapters, rows 7 to 10 go and the new rows get ids above 10, so they come after
            // 6.
            db.delete("chapters", "book_id = ? AND id > ?",
                    new String[]{String.valueOf(bookId), String.valueOf(lastKept)});
            for (Chapter chapter : chapters) {
                ContentValues values = new ContentValues();
                values.put("book_id", bookId);
                values.put("title", chapter.getTitle());
                values.put("url", chapter.getUrl());
                db.insert("chapters", null, values);
            }
            // Without this call endTransaction rolls back, so a throw during the inserts leaves
            // the old rows in place.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
