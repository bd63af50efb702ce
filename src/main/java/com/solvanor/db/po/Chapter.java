package com.solvanor.db.po;

import android.database.Cursor;

/** A row of the chapters table; a site's chapter list (title, url of the text) is read into it too. */
public class Chapter {
    private int id;
    private String title;
    private String url;

    public Chapter(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
