/*
 * A books row in memory, filled column by column from a cursor, or left at its defaults by the
 * no-argument constructor. Most fields are read-only here. Only the id, the site pair, the
 * last-read chapter and the update flag can be set, and DbManager writes the last three back
 * through saveBookState and updateBook.
 */
package com.solvanor.db.po;

import android.database.Cursor;

public class Book {
    private int id;
    private String name;
    private String author;
    private String categoryName;
    private String coverUrl;
    private String newChapterName;
    private String siteName;
    private int siteId;
    private String brief;
    private int type;
    private int bookType;
    private String filePath;
    /**
     * Starts at -1, matching the column default, so a new Book reads as not yet read.
     */
    private long lastRead = -1;
    private int needUpdate;

    public Book() {
    }

    public Book(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks a column, so
        // the query must select all of them.
        id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        author = cursor.getString(cursor.getColumnIndexOrThrow("author"));
        categoryName = cursor.getString(cursor.getColumnIndexOrThrow("category_name"));
        coverUrl = cursor.getString(cursor.getColumnIndexOrThrow("cover_url"));
        newChapterName = cursor.getString(cursor.getColumnIndexOrThrow("new_chapter_name"));
        siteName = cursor.getString(cursor.getColumnIndexOrThrow("site_name"));
        siteId = cursor.getInt(cursor.getColumnIndexOrThrow("site_id"));
        brief = cursor.getString(cursor.getColumnIndexOrThrow("brief"));
        type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        bookType = cursor.getInt(cursor.getColumnIndexOrThrow("book_type"));
        filePath = cursor.getString(cursor.getColumnIndexOrThrow("file_path"));
        lastRead = cursor.getLong(cursor.getColumnIndexOrThrow("last_read"));
        needUpdate = cursor.getInt(cursor.getColumnIndexOrThrow("need_update"));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getNewChapterName() {
        return newChapterName;
    }

    public String getSiteName() {
        return siteName;
    }

    public int getSiteId() {
        return siteId;
    }

    /**
     * Sets id and name together so the two can't disagree; DbManager.saveBookState persists both.
     */
    public void setSite(int siteId, String siteName) {
        this.siteId = siteId;
        this.siteName = siteName;
    }

    public String getBrief() {
        return brief;
    }

    public int getType() {
        return type;
    }

    public int getBookType() {
        return bookType;
    }

    public String getFilePath() {
        return filePath;
    }

    /** The id of the last chapter read, -1 when none. */
    public long getLastRead() {
        return lastRead;
    }

    /**
     * Persisted by DbManager.saveBookState along with the site pair.
     */
    public void setLastRead(long lastRead) {
        this.lastRead = lastRead;
    }

    public int getNeedUpdate() {
        return needUpdate;
    }

    /**
     * Stored only through DbManager.updateBook, which writes this column alone.
     */
    public void setNeedUpdate(int needUpdate) {
        this.needUpdate = needUpdate;
    }
}
