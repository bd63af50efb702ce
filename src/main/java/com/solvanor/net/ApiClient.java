/*
 * Talks to the book server over HttpURLConnection. open resolves a path and accepts only HTTP 200,
 * get reads the body as UTF-8 text, and request parses that text with Gson into a Result whose
 * code says how the call ended. The endpoint methods each pass a path and a target type to
 * request. requestMigration hands its Result to Volley-style listeners on the calling thread
 * instead of returning it.
 */
package com.solvanor.net;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.solvanor.R;
import com.solvanor.net.bean.Migration;
import com.solvanor.net.bean.NetBook;
import com.solvanor.net.bean.RankSite;
import com.solvanor.db.po.Chapter;
import com.solvanor.net.bean.ChapterSearch;
import com.solvanor.net.bean.Result;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The app's one HTTP client for the book server, whose base URL is the api_base_url resource.
 * Calls block: callers run them off the main thread.
 */
public class ApiClient {
    private static ApiClient instance;
    private final String baseUrl;
    private final Gson gson = new Gson();

    private ApiClient(Context context) {
        baseUrl = context.getString(R.string.api_base_url);
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context.getApplicationContext());
        }
        return instance;
    }

    public HttpURLConnection open(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                path.startsWith("http") ? path : baseUrl + path).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // getResponseCode sends the request. Any status but 200, even another 2xx, closes the
        // connection and raises ServerRefusedException; on success the caller owns the connection
        // and disconnects it.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new ServerRefusedException();
        }
        return connection;
    }

    String get(String path) throws IOException {
        HttpURLConnection connection = open(path);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The whole body is read into memory before decoding, so a multibyte character split
            // across two 8 KB reads still decodes correctly.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Fetches and parses a JSON answer: 200 with the data, -1 when the server can't be reached,
     * 400 when it refused, 1024 when the answer doesn't parse.
     */
    <T> Result<T> request(String path, Type type) {
        try {
            T data = gson.fromJson(get(path), type);
            // Gson returns null for an empty body, which counts as bad data. Example: a 404 gives
            // 400, a read timeout gives -1 and malformed JSON gives 1024.
            return data == null ? new Result<T>(1024, null) : new Result<T>(200, data);
        } catch (ServerRefusedException e) {
            return new Result<T>(400, null);
        } catch (JsonParseException e) {
            return new Result<T>(1024, null);
        } catch (IOException e) {
            return new Result<T>(-1, null);
        }
    }

    public void requestMigration(Response.Listener<Migration> success, Response.ErrorListener error) {
        Result<Migration> result = request("migration", Migration.class);
        if (result.getCode() == 200) {
            success.onResponse(result.getData());
        } else {
            error.onErrorResponse(new VolleyError("migration: " + result.getCode()));
        }
    }

    public Result<ArrayList<RankSite>> getRankSites() {
        // getParameterized keeps the element type at runtime, so Gson builds RankSite objects
        // rather than maps; the anonymous TypeTokens below do the same.
        return request("rank/sites", TypeToken.getParameterized(ArrayList.class, RankSite.class).getType());
    }

    /** Page (from 1, 20 books a page) of a rank's books; code 0 when the page is empty: no more books. */
    public Result<ArrayList<NetBook>> getRankBooks(int siteId, int rankId, int page) {
        Result<ArrayList<NetBook>> result = request("rank/books?site=" + siteId + "&rank=" + rankId + "&page=" + page,
                TypeToken.getParameterized(ArrayList.class, NetBook.class).getType());
        // Example: page 4 answering [] becomes code 0 with null data; every other code passes
        // through unchanged.
        return result.getCode() == 200 && result.getData().isEmpty() ? new Result<ArrayList<NetBook>>(0, null) : result;
    }

    public Result<ArrayList<ChapterSearch>> searchChapter(String bookName, String author, String title) {
        // The three strings are percent-encoded by Uri.encode, while the rank query's ints need no
        // encoding.
        return request("search?name=" + Uri.encode(bookName) + "&author=" + Uri.encode(author) + "&title="
                + Uri.encode(title), new TypeToken<ArrayList<ChapterSearch>>() {}.getType());
    }

    public Result<ArrayList<Chapter>> getChapterList(String listUrl) {
        return request(listUrl, new TypeToken<ArrayList<Chapter>>() {}.getType());
    }

    public Result<String> getChapterText(String url) {
        return request(url, String.class);
    }

    /**
     * Marks a non-200 reply so that request can tell a refusal from a network failure.
     */
    static class ServerRefusedException extends IOException {
    }
}
