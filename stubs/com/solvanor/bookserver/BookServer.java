// Stand-in for the book server, which can't be had: a small HTTP server on this machine that
// answers the app's requests from books.json beside it, computing each answer from the request.
// Start it by hand with: java -cp target/classes:<gson jar> com.solvanor.bookserver.BookServer [port] [data file]
package com.solvanor.bookserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class BookServer {
    public static final int PORT = 8765;
    public static final String DATA = "stubs/com/solvanor/bookserver/books.json";

    private final HttpServer server;
    private final JsonObject data;

    public BookServer(int port, String dataPath) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new BookServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT, args.length > 1 ? args[1] : DATA);
        System.out.println("book server on 127.0.0.1:" + (args.length > 0 ? args[0] : PORT));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"),
                        parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        query.put("Host", exchange.getRequestHeaders().getFirst("Host")); // for links back to this server
        byte[] body;
        try {
            JsonElement answer = answer(exchange.getRequestURI().getPath(), query);
            boolean file = exchange.getRequestURI().getPath().startsWith("/files/"); // its text is sent as it is
            body = answer == null ? null : (file ? answer.getAsString() : answer.toString())
                    .getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The JSON answer to a request (a file: its text), or null for 404. */
    private JsonElement answer(String path, Map<String, String> query) {
        if (path.startsWith("/files/")) {
            return data.getAsJsonObject("files").get(path.substring(7));
        }
        switch (path) {
            case "/migration":
                JsonObject migration = data.getAsJsonObject("migration").deepCopy();
                migration.addProperty("apk_url",
                        "http://" + query.get("Host") + "/files/" + migration.get("apk_file").getAsString());
                return migration;
            case "/rank/sites":
                return data.get("sites");
            case "/rank/books":
                return page(data.getAsJsonObject("rankBooks").getAsJsonArray(query.get("site") + "-" + query.get("rank")),
                        Integer.parseInt(query.get("page")));
            case "/search":
                return searchChapter(query.get("name"), query.get("author"), query.get("title"));
            case "/chapters":
                return chapterList(query.get("book"), query.get("site"));
            case "/text":
                return siteChapters(query.get("book"), query.get("site"))
                        .get(Integer.parseInt(query.get("index"))).getAsJsonObject().get("text");
            default:
                return null;
        }
    }

    /** Page n (from 1) of 20 items; an empty array past the end. */
    private static JsonArray page(JsonArray items, int page) {
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * 20; i < Math.min(items.size(), page * 20); i++) {
            answer.add(items.get(i));
        }
        return answer;
    }

    /** The sites whose copy of the book (by name and author) has a chapter of this title. */
    private JsonArray searchChapter(String name, String author, String title) {
        JsonArray found = new JsonArray();
        JsonArray books = data.getAsJsonArray("books");
        for (int b = 0; b < books.size(); b++) {
            JsonObject book = books.get(b).getAsJsonObject();
            if (book.get("name").getAsString().equals(name) && book.get("author").getAsString().equals(author)) {
                for (String site : book.getAsJsonObject("sites").keySet()) {
                    for (JsonElement chapter : chapterList(String.valueOf(b), site)) {
                        if (chapter.getAsJsonObject().get("title").getAsString().equals(title)) {
                            JsonObject hit = chapter.getAsJsonObject();
                            hit.addProperty("siteId", Integer.parseInt(site));
                            hit.addProperty("listUrl", "chapters?book=" + b + "&site=" + site);
                            found.add(hit);
                        }
                    }
                }
            }
        }
        return found;
    }

    /** A site's chapters of a book (its index in "books"): titles, and urls of their texts. */
    private JsonArray chapterList(String book, String site) {
        JsonArray list = new JsonArray();
        JsonArray chapters = siteChapters(book, site);
        for (int i = 0; i < chapters.size(); i++) {
            JsonObject chapter = new JsonObject();
            chapter.add("title", chapters.get(i).getAsJsonObject().get("title"));
            chapter.addProperty("url", "text?book=" + book + "&site=" + site + "&index=" + i);
            list.add(chapter);
        }
        return list;
    }

    private JsonArray siteChapters(String book, String site) {
        return data.getAsJsonArray("books").get(Integer.parseInt(book)).getAsJsonObject().getAsJsonObject("sites")
                .getAsJsonArray(site);
    }
}
