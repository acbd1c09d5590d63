/*
 * Stand-in for the app's backend (a server that can't be had here): a small HTTP server on the
 * JDK's com.sun.net.httpserver, listening on loopback. Its state lives in memory, seeded from
 * stubs/server/seed.json, and every reply is computed from that state and the request: GET
 * parameters from the query, POST entries from a JSON body, uploads from a multipart body. Routes
 * that need a login check the "token" header. A reply is the payload with HTTP 200, or HTTP 4xx
 * with {"code":..,"msg":..} for an error.
 */
package cn.dorsalia.yolo.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** What a route answers. */
    public interface Route {
        Object handle(Request req) throws ApiError;
    }

    /** A refusal: the HTTP status and the app's error code and message. */
    public static class ApiError extends Exception {
        final int status;
        final int code;

        public ApiError(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }

        public ApiError(int code, String msg) {
            this(400, code, msg);
        }
    }

    /** Raw bytes with their content type, for files served back. */
    public static class Raw {
        final byte[] bytes;
        final String type;

        public Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** One request, as the routes see it. */
    public static class Request {
        public String path;
        public String method;
        public final Map<String, String> query = new HashMap<>();
        public JsonObject body = new JsonObject();
        public Multipart.Part file;
        String token;
        State state;

        /** The logged-in user's id; refuses with 401 when the token is missing or unknown. */
        public String userId() throws ApiError {
            String userId = token == null ? null : state.userIdForToken(token);
            if (userId == null) {
                throw new ApiError(401, 401, "登录已失效，请重新登录");
            }
            return userId;
        }

        /** A parameter from the query or, failing that, the JSON body. */
        public String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }

        public long longParam(String name, long def) {
            String v = param(name);
            try {
                return v == null || v.isEmpty() ? def : Long.parseLong(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public int intParam(String name, int def) {
            return (int) longParam(name, def);
        }
    }

    private final HttpServer mServer;
    private final Map<String, Route> mRoutes = new HashMap<>();
    public final State state;

    public StubServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.setExecutor(Executors.newFixedThreadPool(4));
        mServer.createContext("/", this::serve);
        state = State.load("http://127.0.0.1:" + mServer.getAddress().getPort() + "/");
        UserRoutes.register(this);
        MessageRoutes.register(this);
        CommunityRoutes.register(this);
        FileRoutes.register(this);
        CarRoutes.register(this);
    }

    public void route(String path, Route route) {
        mRoutes.put(path.startsWith("/") ? path.substring(1) : path, route);
    }

    public StubServer start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The server's base URL, ending in "/". */
    public String getBaseUrl() {
        return state.baseUrl;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Request req = parse(ex);
            Route route = mRoutes.get(req.path);
            if (route == null && req.path.indexOf('/') > 0) {
                // a route ending in "/" answers every path below it
                route = mRoutes.get(req.path.substring(0, req.path.indexOf('/') + 1));
            }
            if (route == null) {
                throw new ApiError(404, 404, "no such route: " + req.path);
            }
            Object reply;
            synchronized (state) {
                reply = route.handle(req);
            }
            if (reply instanceof Raw) {
                out = ((Raw) reply).bytes;
                type = ((Raw) reply).type;
            } else {
                out = GSON.toJson(reply == null ? new JsonObject() : reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            JsonObject err = new JsonObject();
            err.addProperty("code", e.code);
            err.addProperty("msg", e.getMessage());
            out = err.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            JsonObject err = new JsonObject();
            err.addProperty("code", 500);
            err.addProperty("msg", String.valueOf(e));
            out = err.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Request parse(HttpExchange ex) throws IOException, ApiError {
        Request req = new Request();
        req.state = state;
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        req.token = ex.getRequestHeaders().getFirst("token");
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    req.query.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        byte[] body = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/")) {
            req.file = Multipart.firstFile(contentType, body);
        } else if (body.length > 0) {
            try {
                JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    req.body = json.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                throw new ApiError(400, "请求格式错误");
            }
        }
        return req;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server on its own until the process ends: prints its base URL. */
    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer().start();
        System.out.println("stub server at " + server.getBaseUrl());
    }
}
