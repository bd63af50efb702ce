package com.solvanor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvanor.db.po.Book;

import java.util.ArrayList;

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
        db.execSQL("CREATE TABLE books (id INTEGER PRIMARY KEY, name TEXT, author TEXT, category_name TEXT,"
                + " cover_url TEXT, new_chapter_name TEXT, site_name TEXT, site_id INTEGER, brief TEXT,"
                + " type INTEGER, book_type INTEGER, file_path TEXT, last_read INTEGER DEFAULT -1,"
                + " need_update INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Book getBook(int id) {
        ArrayList<Book> books = queryBooks("id = ?", new String[]{String.valueOf(id)});
        return books.isEmpty() ? null : books.get(0);
    }

    public ArrayList<Book> getBooks() {
        return queryBooks(null, null);
    }

    private ArrayList<Book> queryBooks(String selection, String[] args) {
        ArrayList<Book> books = new ArrayList<Book>();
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
        getWritableDatabase().update("books", values, "id = ?", new String[]{String.valueOf(book.getId())});
    }
}
