/*
 * A rank-page entry that Gson fills by field name from ApiClient.getRankBooks.
 */
package com.solvanor.net.bean;

public class NetBook {
    private String name;
    private String author;
    private String url;

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getUrl() {
        return url;
    }
}
