package com.solvanor.net.bean;

/** A book of a rank list; url is its page on the site. */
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
