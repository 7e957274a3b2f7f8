/*
 * Stand-in for the app's own backend, which can't be had here; it is not part of the app. Plain
 * JDK (com.sun.net.httpserver), listening on 127.0.0.1:18089, where the url_* strings of
 * res/values point. It answers from the data files beside it, and keeps what the app changes
 * (comments, moved centres) in memory while it runs. Sign-in is not rebuilt: the token is passed
 * through. Run from the project's root: java stubs/backend/Backend.java
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Backend {
    public static final int PORT = 18089;

    static class Centre {
        String code, name, address;
        int type;
        double lng, lat;
    }

    static class Comment {
        String code, user, datetime, text;
        int star;
    }

    final Properties version = new Properties();
    final Map<String, Centre> centres = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    /** Licence number to {holder's birth as yyyyMMdd, the licence in GPLXInfo's text form}. */
    final Map<String, String[]> licences = new HashMap<>();
    /** The searches deferred while the server was busy: {number, birth as sent, device id}. */
    final List<String[]> deferred = new ArrayList<>();
    HttpServer server;

    public static void main(String[] args) throws IOException {
        start(PORT, args.length > 0 ? args[0] : "stubs/backend");
        System.out.println("Backend listening on http://127.0.0.1:" + PORT);
    }

    public static Backend start(int port, String dataDir) throws IOException {
        Backend b = new Backend();
        b.load(dataDir);
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.server.createContext("/version", b.handler(b::versionInfo));
        b.server.createContext("/geo/getlayer/", b.handler(b::layer));
        b.server.createContext("/geo/getcomment/", b.handler(b::getComments));
        b.server.createContext("/geo/comment", b.handler(b::comment));
        b.server.createContext("/geo/update", b.handler(b::update));
        b.server.createContext("/gplx/search", b.handler(b::searchLicence));
        b.server.createContext("/searchgplx/search", b.handler(b::deferSearch));
        b.server.start();
        return b;
    }

    public void stop() {
        server.stop(0);
    }

    void load(String dir) throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(dir, "version.properties"), StandardCharsets.UTF_8)) {
            version.load(r);
        }
        for (String[] f : rows(dir, "centres.tsv")) {
            Centre c = new Centre();
            c.code = f[0];
            c.type = Integer.parseInt(f[1]);
            c.lng = Double.parseDouble(f[2]);
            c.lat = Double.parseDouble(f[3]);
            c.name = f[4];
            c.address = f[5];
            centres.put(c.code, c);
        }
        for (String[] f : rows(dir, "comments.tsv"))
            comments.add(comment(f[0], f[1], Integer.parseInt(f[2]), f[3], f[4]));
        for (String[] f : rows(dir, "licences.tsv"))
            licences.put(f[0], new String[]{f[1], f[2]});
    }

    /** The tab-separated rows of a data file, less blank lines and # comments. */
    static List<String[]> rows(String dir, String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(dir, name), StandardCharsets.UTF_8))
            if (!line.trim().isEmpty() && !line.startsWith("#"))
                rows.add(line.split("\t", -1));
        return rows;
    }

    static Comment comment(String code, String user, int star, String datetime, String text) {
        Comment c = new Comment();
        c.code = code;
        c.user = user;
        c.star = star;
        c.datetime = datetime;
        c.text = text;
        return c;
    }

    interface Action {
        /** The answer's JSON; a BadRequest becomes the envelope's error. */
        String answer(String path, Map<String, String> query) throws BadRequest;
    }

    static class BadRequest extends Exception {
        final int code;

        BadRequest(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    HttpHandler handler(final Action action) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String body;
                try {
                    body = action.answer(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()));
                } catch (BadRequest e) {
                    body = envelope(e.code, e.getMessage(), "\"\"");
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            }
        };
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null)
            return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    String versionInfo(String path, Map<String, String> q) {
        return "{\"Ver\":" + Integer.parseInt(version.getProperty("Ver").trim()) + ",\"Msg\":" + str(version.getProperty("Msg", "")) + "}";
    }

    /** The centres of the layer named by its type's code, each rated by its comments' average. */
    String layer(String path, Map<String, String> q) throws BadRequest {
        int type = number(path.substring(path.lastIndexOf('/') + 1), "layer");
        StringBuilder arr = new StringBuilder("[");
        for (Centre c : centres.values()) {
            if (c.type != type)
                continue;
            int sum = 0, count = 0;
            for (Comment m : comments)
                if (m.code.equals(c.code)) {
                    sum += m.star;
                    count++;
                }
            int star = count == 0 ? 0 : Math.round((float) sum / count);
            arr.append(arr.length() > 1 ? "," : "").append("{\"name\":").append(str(c.name))
                    .append(",\"code\":").append(str(c.code)).append(",\"lng\":").append(c.lng)
                    .append(",\"lat\":").append(c.lat).append(",\"type\":").append(c.type)
                    .append(",\"add\":").append(str(c.address)).append(",\"star\":").append(star).append("}");
        }
        return envelope(0, "", arr.append("]").toString());
    }

    String getComments(String path, Map<String, String> q) throws BadRequest {
        String code = centre(path.substring(path.lastIndexOf('/') + 1)).code;
        StringBuilder arr = new StringBuilder("[");
        for (Comment m : comments)
            if (m.code.equals(code))
                arr.append(arr.length() > 1 ? "," : "").append("{\"user\":").append(str(m.user))
                        .append(",\"star\":").append(m.star).append(",\"objcode\":").append(str(m.code))
                        .append(",\"datetime\":").append(str(m.datetime))
                        .append(",\"comment\":").append(str(m.text)).append("}");
        return envelope(0, "", arr.append("]").toString());
    }

    String comment(String path, Map<String, String> q) throws BadRequest {
        Centre c = centre(q.get("code"));
        int star = number(q.get("star"), "star");
        if (star < 1 || star > 5)
            throw new BadRequest(2, "Hạng sao không hợp lệ: " + star);
        comments.add(comment(c.code, text(q, "usr"), star,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), text(q, "comment")));
        return envelope(0, "", "\"\"");
    }

    String update(String path, Map<String, String> q) throws BadRequest {
        Centre c = centre(q.get("code"));
        try {
            double lng = Double.parseDouble(text(q, "lon"));
            double lat = Double.parseDouble(text(q, "lat"));
            c.lng = lng;
            c.lat = lat;
        } catch (NumberFormatException e) {
            throw new BadRequest(2, "Tọa độ không hợp lệ");
        }
        return envelope(0, "", "\"\"");
    }

    /**
     * Finds the licence by its number and its holder's birth: a 4-digit year for numbers shorter
     * than 12 characters, else the yyyyMMdd date. No match gives an empty obj.
     */
    String searchLicence(String path, Map<String, String> q) {
        String no = text(q, "no").trim().toUpperCase();
        String serial = text(q, "serial").trim();
        String[] found = licences.get(no);
        boolean match = found != null && (no.length() < 12 ? found[0].substring(0, 4).equals(serial) : found[0].equals(serial));
        return envelope(0, "", str(match ? found[1] : ""));
    }

    /** Keeps a search that the app defers while the server is busy, and prints a line for it. */
    String deferSearch(String path, Map<String, String> q) {
        String[] search = {text(q, "no"), text(q, "serial"), text(q, "id")};
        deferred.add(search);
        System.out.println("Deferred search: no=" + search[0] + " serial=" + search[1] + " id=" + search[2]);
        return envelope(0, "", "\"\"");
    }

    Centre centre(String code) throws BadRequest {
        Centre c = code == null ? null : centres.get(code);
        if (c == null)
            throw new BadRequest(1, "Không tìm thấy trung tâm " + code);
        return c;
    }

    static int number(String s, String what) throws BadRequest {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new BadRequest(2, "Giá trị không hợp lệ: " + what);
        }
    }

    static String text(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v;
    }

    static String envelope(int code, String msg, String obj) {
        return "{\"code\":" + code + ",\"msg\":" + str(msg) + ",\"obj\":" + obj + "}";
    }

    /** A JSON string, ASCII only, so a client reading any charset gets it whole. */
    static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\')
                b.append('\\').append(ch);
            else if (ch < 0x20 || ch > 0x7e)
                b.append(String.format("\\u%04x", (int) ch));
            else
                b.append(ch);
        }
        return b.append('"').toString();
    }
}
