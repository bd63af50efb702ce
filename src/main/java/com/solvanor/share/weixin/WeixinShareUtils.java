/*
 * Derives a book's share fields: a link made of api_base_url followed by "book?site=" with the
 * site id and "&name=" with the name, a description that falls back to "作者：" plus the author when
 * the brief is empty, and a JSON extra holding name and author.
 */
package com.solvanor.share.weixin;

import android.content.Context;
import android.net.Uri;

import com.androidplus.util.TextUtil;
import com.google.gson.JsonObject;
import com.solvanor.R;
import com.solvanor.db.po.Book;

public class WeixinShareUtils {
    public static String getShareUrl(Context context, Book book) {
        // Uri.encode escapes the name, so a name such as "A&B" becomes "A%26B" and can't split the
        // query.
        return context.getString(R.string.api_base_url) + "book?site=" + book.getSiteId() + "&name="
                + Uri.encode(book.getName());
    }

    public static String getShareDescription(Book book) {
        return TextUtil.isEmpty(book.getBrief()) ? "作者：" + book.getAuthor() : book.getBrief();
    }

    public static String getShareExtra(Book book) {
        JsonObject extra = new JsonObject();
        extra.addProperty("name", book.getName());
        extra.addProperty("author", book.getAuthor());
        return extra.toString();
    }
}
