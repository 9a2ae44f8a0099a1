/*
 * Stands in for the app's novel server (the "browser" domain of UrlRouter), which cannot be had here.
 * JDK only: answers the app's form-encoded POSTs with JSON {code, message, data} built from
 * stubs/data/novels.txt (format at that file's top) and serves cover placeholders from stubs/images/.
 * Run alone from /work/main: java stubs/com/meltezo/stub/NovelStubServer.java [port]   (0 = any free port)
 * -Dnovelstub.data=DIR reads DIR/novels.txt instead (images then come from DIR/../images).
 */
package com.meltezo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class NovelStubServer {

    /** Books per page of every paged list; pageNum counts from 0, as the app sends it. */
    public static final int PAGE_SIZE = 8;
    /** Answered with HTTP 200 for an unknown id or path; the app shows the message as a toast. */
    public static final int CODE_NOT_FOUND = 404;
    /** Answered for parameters the stub cannot read. */
    public static final int CODE_BAD_PARAMS = 400;

    static class Book {
        long id, updateTime, words;
        String name, author, cover, summary;
        int categoryId, progress;
        List<Map<String, Object>> chapters = new ArrayList<>();
    }

    private final HttpServer server;
    private final Path imageDir;
    private final List<Map<String, Object>> categories = new ArrayList<>();
    private final Map<Long, Book> books = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> chapters = new HashMap<>();
    private String version = "0", updateDesc = "";
    private boolean forceUpdate;

    private NovelStubServer(int port) throws Exception {
        Path dataDir = Paths.get(System.getProperty("novelstub.data", "stubs/data")).toAbsolutePath().normalize();
        imageDir = dataDir.resolveSibling("images");
        load(dataDir.resolve("novels.txt"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static NovelStubServer start(int port) {
        try {
            return new NovelStubServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("novel stub server could not start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        NovelStubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Novel stub server listening on " + stub.baseUrl());
    }

    private void load(Path file) throws Exception {
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        time.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        Book book = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\|", -1);
            if (f[0].equals("version")) {
                version = f[1];
                updateDesc = f[2];
                forceUpdate = f[3].equals("1");
            } else if (f[0].equals("category")) {
                int type = f[2].equals("male") ? 1 : 2;
                categories.add(obj("id", Integer.parseInt(f[1]), "name", f[3], "type", type));
            } else if (f[0].equals("book")) {
                book = new Book();
                book.id = Long.parseLong(f[1]);
                book.name = f[2];
                book.author = f[3];
                book.categoryId = Integer.parseInt(f[4]);
                book.progress = Integer.parseInt(f[5]);
                book.updateTime = time.parse(f[6]).getTime();
                book.cover = f[7];
                book.summary = f[8];
                books.put(book.id, book);
            } else if (f[0].equals("chapter")) {
                long id = book.id * 1000 + book.chapters.size() + 1;
                StringBuilder content = new StringBuilder();
                for (int i = 2; i < f.length; i++) {
                    // the app strips <p></p> and turns <br/> into a line break
                    content.append(i == 2 ? "" : "<br/>").append("<p>\u3000\u3000").append(f[i]).append("</p>");
                    book.words += f[i].length();
                }
                Map<String, Object> chapter = obj("chapterId", id, "chapterTitle", f[1], "content", content.toString());
                book.chapters.add(chapter);
                chapters.put(id, chapter);
            }
        }
    }

    /** Dotted versions compared number by number; a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        return 0;
    }

    /** Returns {code, message, data}, or null for a path the server does not have. */
    private Object[] answer(String path, Map<String, String> p, String base) {
        Book book = books.get(number(p, "bookId"));
        switch (path) {
            case "/book/list":
                return ok(page(books.values(), p, base));
            case "/book/detail":
                if (book == null) {
                    return error(CODE_NOT_FOUND, "书籍不存在");
                }
                String categoryName = "";
                for (Map<String, Object> c : categories) {
                    categoryName = c.get("id").equals(book.categoryId) ? (String) c.get("name") : categoryName;
                }
                return ok(obj("bookId", book.id, "name", book.name, "allonym", book.author, "cover", base + "images/" + book.cover,
                        "summary", book.summary, "categoryName", categoryName, "chapterNumTotal", book.chapters.size(),
                        "chapterUpdateTime", book.updateTime, "progress", book.progress, "words", book.words));
            case "/book/catalog":
                if (book == null) {
                    return error(CODE_NOT_FOUND, "书籍不存在");
                }
                List<Object> catalog = new ArrayList<>();
                for (Map<String, Object> c : book.chapters) {
                    catalog.add(obj("chapterId", c.get("chapterId"), "chapterTitle", c.get("chapterTitle")));
                }
                return ok(catalog);
            case "/chapter/content":
                Map<String, Object> chapter = chapters.get(number(p, "chapterId"));
                return chapter == null ? error(CODE_NOT_FOUND, "章节不存在") : ok(chapter);
            case "/book/search/getMatchNames":
                Set<Object> names = new LinkedHashSet<>();
                for (Book b : search(text(p, "keywords"), false)) {
                    names.add(b.name);
                }
                return ok(names);
            case "/book/search/getMatchBooks":
                return ok(page(search(text(p, "keywords"), "1".equals(text(p, "type"))), p, base));
            case "/category/list":
                List<Object> male = new ArrayList<>(), female = new ArrayList<>();
                for (Map<String, Object> c : categories) {
                    (c.get("type").equals(1) ? male : female).add(c);
                }
                return ok(obj("maleList", male, "femaleList", female));
            case "/category/book/list":
                // progress "" is every book, "0" the serialising ones, "1" the finished ones
                String progress = text(p, "progress");
                List<Book> found = new ArrayList<>();
                for (Book b : books.values()) {
                    if (b.categoryId == number(p, "categoryId") && (progress.isEmpty() || progress.equals("" + b.progress))) {
                        found.add(b);
                    }
                }
                return ok(page(found, p, base));
            case "/config/appUpdate":
                // data null is the "no update" answer: the app shows its dialog only for a non-empty bean
                return ok(compareVersions(version, text(p, "appVersion")) <= 0 ? null : obj("appNewVersion", version,
                        "updateDesc", updateDesc, "url", base + "app/novel-" + version + ".apk", "isForceUpdate", forceUpdate));
            default:
                return null;
        }
    }

    /** type 1 (exactName) matches the whole book name; otherwise a substring of the name or the author. */
    private List<Book> search(String keyword, boolean exactName) {
        List<Book> found = new ArrayList<>();
        for (Book b : books.values()) {
            if (exactName ? b.name.equals(keyword) : b.name.contains(keyword) || b.author.contains(keyword)) {
                found.add(b);
            }
        }
        return found;
    }

    private static List<Object> page(Collection<Book> all, Map<String, String> p, String base) {
        List<Book> list = new ArrayList<>(all);
        List<Object> out = new ArrayList<>();
        long from = Math.max(0, number(p, "pageNum")) * PAGE_SIZE;
        for (long i = from; i < Math.min(list.size(), from + PAGE_SIZE); i++) {
            Book b = list.get((int) i);
            out.add(obj("bookId", b.id, "name", b.name, "allonym", b.author, "cover", base + "images/" + b.cover,
                    "summary", b.summary));
        }
        return out;
    }

    private static Object[] ok(Object data) {
        return new Object[]{0, "success", data};
    }

    private static Object[] error(int code, String message) {
        return new Object[]{code, message, null};
    }

    private static String text(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key) : "";
    }

    /** A missing or non-numeric value reads as -1, which is no id and page 0. */
    private static long number(Map<String, String> p, String key) {
        try {
            return Long.parseLong(text(p, key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                Path file = imageDir.resolve(path.substring("/images/".length())).normalize();
                boolean found = file.startsWith(imageDir) && Files.isRegularFile(file);
                send(ex, found ? 200 : 404, "image/png", found ? Files.readAllBytes(file) : new byte[0]);
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8), params);
            String host = ex.getRequestHeaders().getFirst("Host");
            Object[] reply;
            try {
                reply = answer(path, params, host == null ? baseUrl() : "http://" + host + "/");
            } catch (RuntimeException e) {
                reply = error(CODE_BAD_PARAMS, "参数错误: " + e);
            }
            int status = reply == null ? 404 : 200;
            reply = reply == null ? error(CODE_NOT_FOUND, "no such api: " + path) : reply;
            StringBuilder json = new StringBuilder();
            json(obj("code", reply[0], "message", reply[1], "data", reply[2]), json);
            send(ex, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void json(Object v, StringBuilder out) {
        if (v == null || v instanceof Number || v instanceof Boolean) {
            out.append(v);
        } else if (v instanceof Map || v instanceof Collection) {
            boolean map = v instanceof Map;
            out.append(map ? '{' : '[');
            String sep = "";
            for (Object o : map ? ((Map<?, ?>) v).entrySet() : (Collection<?>) v) {
                out.append(sep);
                sep = ",";
                if (map) {
                    json(((Map.Entry<?, ?>) o).getKey(), out);
                    out.append(':');
                    o = ((Map.Entry<?, ?>) o).getValue();
                }
                json(o, out);
            }
            out.append(map ? '}' : ']');
        } else {
            out.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
    }
}
