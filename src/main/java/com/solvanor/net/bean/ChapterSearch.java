/*
 * A search hit that Gson fills by field name: a site id, a chapter-list URL and a chapter URL.
 */
package com.solvanor.net.bean;

public class ChapterSearch {
    private int siteId;
    private String listUrl;
    private String url;

    public int getSiteId() {
        return siteId;
    }

    public String getListUrl() {
        return listUrl;
    }

    public String getUrl() {
        return url;
    }
}
