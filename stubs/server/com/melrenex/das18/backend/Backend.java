/*
 * Replacement of das18's REST backend, which can't be had here: a small in-memory server on a free
 * loopback port (JDK com.sun.net.httpserver). Tests and the start command run it in-process;
 * start() points ApiUrls at it through the "das18.baseUrl" system property. Each part of the app
 * registers its calls from its own *Routes class. Run alone: see README.
 */
package com.melrenex.das18.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {

    /** A call: method, path template ("{}" matches one segment) and what answers it. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static Backend instance;

    private final HttpServer server;
    private final List<Object[]> routes = new ArrayList<>();

    /** Everything the server knows, by kind; parts add their own kinds. */
    public final Map<String, User> usersByToken = new HashMap<>();
    public final Map<String, User> usersByPhone = new LinkedHashMap<>();
    public final Map<String, User> usersById = new HashMap<>();
    /** The last SMS code issued per phone, which a test reads. */
    public final Map<String, String> smsCodes = new HashMap<>();
    private int nextId = 1000;

    /** Starts the one server of this process (once), and points the app at it. */
    public static synchronized Backend start() {
        if (instance == null) {
            instance = new Backend(0);
        }
        return instance;
    }

    Backend(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            System.setProperty("das18.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        AccountRoutes.register(this);
        QaRoutes.register(this);
        FindRoutes.register(this);
        MineRoutes.register(this);
        LunchRoutes.register(this);
        MoneyRoutes.register(this);
        ChatRoutes.register(this);
        PushRoutes.register(this);
        server.createContext("/", this::serve);
        server.start();
    }

    public static void main(String[] args) {
        new Backend(Integer.getInteger("backend.port", 8080));
        System.out.println("backend at " + System.getProperty("das18.baseUrl"));
    }

    /** A data file of the server (stubs/server/NAME.json), read as is. */
    public static JSONObject data(String name) {
        try {
            return new JSONObject(read(Backend.class.getResourceAsStream("/" + name + ".json")));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String baseUrl() {
        return System.getProperty("das18.baseUrl");
    }

    /** Registers a call under the path of one of the app's ApiUrls (query part ignored). */
    public void route(String method, String url, Handler handler) {
        String path = url;
        try {
            path = new URL(url).getPath();
        } catch (Exception e) {
        }
        routes.add(new Object[]{method, path.split("/", -1), handler});
    }

    public synchronized int newId() {
        return nextId++;
    }

    public User newUser(String phone, String password) {
        User u = new User(String.valueOf(newId()), phone, password);
        usersByPhone.put(phone, u);
        usersById.put(u.id, u);
        usersByToken.put(u.token, u);
        return u;
    }

    private synchronized void serve(HttpExchange ex) {
        Reply reply;
        try {
            Request req = new Request(this, ex);
            reply = Reply.error(404, "no such call: " + req.method + " " + req.path);
            for (Object[] r : routes) {
                List<String> vars = match((String[]) r[1], req.path.split("/", -1));
                if (vars != null && r[0].equals(req.method)) {
                    req.vars = vars;
                    reply = ((Handler) r[2]).handle(req);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, String.valueOf(e));
        }
        try {
            byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static List<String> match(String[] pattern, String[] path) {
        if (pattern.length != path.length) {
            return null;
        }
        List<String> vars = new ArrayList<>();
        for (int i = 0; i < path.length; i++) {
            if (pattern[i].equals("{}")) {
                vars.add(path[i]);
            } else if (!pattern[i].equals(path[i])) {
                return null;
            }
        }
        return vars;
    }

    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** One request, with query and form (or multipart) fields merged in params. */
    public static class Request {
        public final Backend backend;
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public List<String> vars;

        Request(Backend backend, HttpExchange ex) throws Exception {
            this.backend = backend;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readBytes(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** The n-th "{}" of the path. */
        public String var(int n) {
            return vars.get(n);
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The user whose private_token came with the call, or null. */
        public User user() {
            return backend.usersByToken.get(param("private_token"));
        }

        private void parseForm(String form) throws Exception {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int head = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (head < 0 || name < 0) {
                    continue;
                }
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                String value = part.substring(head + 4, part.length() - 2);
                if (part.substring(0, head).contains("filename=")) {
                    files.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    params.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static byte[] readBytes(InputStream in) throws Exception {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** An answer: a status and a JSON (or HTML) body. */
    public static class Reply {
        public final int status;
        public final String body;
        String type = "application/json; charset=utf-8";

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public static Reply ok(Object json) {
            return new Reply(200, json.toString());
        }

        public static Reply created(Object json) {
            return new Reply(201, json.toString());
        }

        /** The app shows the "detail" of an error body. */
        public static Reply error(int status, String detail) {
            return new Reply(status, new JSONObject(map("detail", detail)).toString());
        }

        public static Reply html(String page) {
            Reply r = new Reply(200, page);
            r.type = "text/html; charset=utf-8";
            return r;
        }
    }

    /** A small JSON object from key, value pairs. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    public static JSONObject obj(Object... kv) {
        return new JSONObject(map(kv));
    }

    public static JSONArray arr(List<?> items) {
        return new JSONArray(items);
    }
}
