/*
 * Stand-in for the maker's update and help server (which can't be had here): a local HTTP server
 * on 127.0.0.1 and a free port that computes each answer from the folder its caller gives:
 *   app/<version>.apk       app builds; the newest answers appVersion, with app/<version>.txt as its
 *                           notes and app/<version>.forced marking a forced update
 *   firmware/<version>.zip  firmware packages (version as X.YZ); the newest answers embVersion, with
 *                           firmware/<version>.txt as its notes
 *   help/<lang>/*.html      help pages for h5Url?lang=cn|tc|en, titled by their <title>
 * Answers have the {code, msg, data} shape, code 0 for success; links are absolute URLs on the
 * address the request came to, and every other path is served as a file of the folder.
 * Point the app at it with HttpConstans.HTML_HOST = server.url().
 */
package com.melnotor.smarttrain.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServerStandIn implements AutoCloseable {
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private final File folder;
    private final HttpServer server;

    public ServerStandIn(File folder) throws IOException {
        this.folder = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            switch (path) {
                case "appVersion":
                    json(exchange, 200, release("app", ".apk", "no app build", base, "constraint"));
                    break;
                case "embVersion":
                    json(exchange, 200, release("firmware", ".zip", "no firmware", base, "filename"));
                    break;
                case "h5Url":
                    json(exchange, 200, answer(0, "ok", helpPages(query(exchange, "lang"), base)));
                    break;
                default:
                    File file = resolve(path);
                    if (file == null || !file.isFile()) {
                        json(exchange, 404, answer(404, "not found: " + path, null));
                    } else {
                        send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
                    }
            }
        } finally {
            exchange.close();
        }
    }

    /** The newest <version><extension> of the folder, its notes and the extra field of its kind. */
    private Map<String, Object> release(String kind, String extension, String none, String base, String extra) throws IOException {
        String newest = null;
        File[] files = new File(folder, kind).listFiles();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName();
            if (!name.endsWith(extension)) continue;
            String version = name.substring(0, name.length() - extension.length());
            if (version.matches("\\d+(\\.\\d+)*") && (newest == null || compare(version, newest) > 0)) newest = version;
        }
        if (newest == null) return answer(1, none, null);
        File notes = new File(folder, kind + "/" + newest + ".txt");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("version", newest);
        data.put("appUrl", base + kind + "/" + newest + extension);
        data.put("des", notes.isFile() ? new String(Files.readAllBytes(notes.toPath()), StandardCharsets.UTF_8).trim() : "");
        if (extra.equals("constraint")) data.put(extra, new File(folder, kind + "/" + newest + ".forced").exists());
        else data.put(extra, newest + extension);
        return answer(0, "ok", data);
    }

    private List<Map<String, String>> helpPages(String lang, String base) throws IOException {
        List<Map<String, String>> pages = new ArrayList<>();
        File dir = lang == null ? null : resolve("help/" + lang);
        File[] files = dir == null ? null : dir.listFiles((d, name) -> name.endsWith(".html"));
        if (files == null) return pages;
        Arrays.sort(files);
        for (File file : files) {
            Matcher title = TITLE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            Map<String, String> page = new LinkedHashMap<>();
            page.put("title", title.find() ? title.group(1).trim() : file.getName());
            page.put("url", base + "help/" + lang + "/" + file.getName());
            pages.add(page);
        }
        return pages;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return null;
    }

    /** A file of the folder, or null for a path that leaves it. */
    private File resolve(String path) throws IOException {
        File file = new File(folder, path).getCanonicalFile();
        return file.getPath().startsWith(folder.getPath() + File.separator) ? file : null;
    }

    private static String contentType(String name) {
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (name.endsWith(".zip")) return "application/zip";
        return "application/octet-stream";
    }

    private static void json(HttpExchange exchange, int status, Object answer) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
