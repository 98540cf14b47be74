// Stand-in for the app's course server: serves the paged course and app lists (and placeholder
// images and videos) from its own small data file, for tests and local runs.
package courseserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class CourseServer {
    private static final String DATA_FILE = "course-data.json";

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final List<Object> courses;
    private final List<Object> apps;

    @SuppressWarnings("unchecked")
    private CourseServer(int port) throws IOException {
        Map<String, Object> data = (Map<String, Object>) new Json(readData()).parse();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        courses = absolute((List<Object>) data.get("courses"), "img", "link");
        apps = absolute((List<Object>) data.get("apps"), "img");
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "course-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/api/courses", ex -> sendPage(ex, courses));
        server.createContext("/api/apps", ex -> sendPage(ex, apps));
        server.createContext("/videos/", ex -> send(ex, 200, "video/mp4", new byte[64]));
        server.createContext("/images/", ex -> send(ex, 200, "image/png", png()));
        server.createContext("/", ex -> send(ex, 404, "application/json", json(404, "not found", new ArrayList<>())));
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static CourseServer start(int port) throws IOException {
        CourseServer s = new CourseServer(port);
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        CourseServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Course server at " + s.baseUrl());
        Thread.currentThread().join();
    }

    private static String readData() throws IOException {
        try (InputStream in = CourseServer.class.getResourceAsStream(DATA_FILE)) {
            if (in == null) {
                throw new IOException("courseserver/" + DATA_FILE + " not on the class path");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @SuppressWarnings("unchecked")
    private List<Object> absolute(List<Object> items, String... keys) {
        for (Object item : items) {
            Map<String, Object> map = (Map<String, Object>) item;
            for (String key : keys) {
                Object v = map.get(key);
                if (v instanceof String && !((String) v).startsWith("http")) {
                    map.put(key, baseUrl + v);
                }
            }
        }
        return items;
    }

    private void sendPage(HttpExchange ex, List<Object> items) throws IOException {
        int offset, count;
        try {
            offset = Math.max(0, Integer.parseInt(param(ex, "offset", "0")));
            count = Math.max(0, Integer.parseInt(param(ex, "count", "25")));
        } catch (NumberFormatException e) {
            send(ex, 400, "application/json", json(400, "bad offset or count", new ArrayList<>()));
            return;
        }
        int from = Math.min(offset, items.size());
        int to = (int) Math.min((long) from + count, items.size());
        send(ex, 200, "application/json", json(200, "ok", items.subList(from, to)));
    }

    private static String param(HttpExchange ex, String name, String def) {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0 && pair.substring(0, i).equals(name)) {
                    return pair.substring(i + 1);
                }
            }
        }
        return def;
    }

    private static byte[] json(int status, String msg, List<Object> data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("msg", msg);
        body.put("data", data);
        StringBuilder sb = new StringBuilder();
        Json.write(body, sb);
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] png() throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x3F51B5));
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Minimal JSON reader/writer (objects keep their key order). */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object parse() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') {
                    i++;
                    return map;
                }
                while (true) {
                    skip();
                    String key = (String) parse();
                    skip();
                    expect(':');
                    map.put(key, parse());
                    skip();
                    if (s.charAt(i++) == '}') {
                        return map;
                    }
                }
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') {
                    i++;
                    return list;
                }
                while (true) {
                    list.add(parse());
                    skip();
                    if (s.charAt(i++) == ']') {
                        return list;
                    }
                }
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                i++;
                while ((c = s.charAt(i++)) != '"') {
                    if (c == '\\') {
                        c = s.charAt(i++);
                        if (c == 'u') {
                            c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                            i += 4;
                        } else if (c == 'n') {
                            c = '\n';
                        } else if (c == 't') {
                            c = '\t';
                        }
                    }
                    sb.append(c);
                }
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            if (word.equals("true") || word.equals("false")) {
                return Boolean.valueOf(word);
            }
            if (word.equals("null")) {
                return null;
            }
            return word.contains(".") ? (Object) Double.valueOf(word) : (Object) Long.valueOf(word);
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) {
                throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
            }
        }

        @SuppressWarnings("unchecked")
        static void write(Object v, StringBuilder sb) {
            if (v instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    write(e.getKey(), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (v instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object o : (List<Object>) v) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    write(o, sb);
                }
                sb.append(']');
            } else if (v instanceof String) {
                sb.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        sb.append('\\').append(c);
                    } else if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                }
                sb.append('"');
            } else {
                sb.append(v);
            }
        }
    }
}
