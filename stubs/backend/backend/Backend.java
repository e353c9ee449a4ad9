/*
 * Stand-in for the app's backend server (not part of the app): a small HTTP server on the JDK's HttpServer at
 * the address Endpoints.getLocalBaseUrl() names. Each endpoint the app calls is a route that works on data
 * loaded from seed.json beside this file and keeps every change in memory; replies use the app's one envelope,
 * ApiReply. One user is signed in; the sign-in itself is not part of this program.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.garvotro.libedutto.config.Endpoints;
import net.garvotro.libedutto.network.ApiReply;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Backend {

    /** One endpoint: answers a request with the reply's data, or throws Failure. */
    public interface Route {
        Object handle(Request request) throws Failure;
    }

    /** A failure reply: its code and message reach the app's callback. */
    public static class Failure extends Exception {
        final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A file sent in a multipart request. */
    public static class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** The parameters and files of one request. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, Upload> files = new HashMap<>();

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int defaultValue) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
        }
    }

    private static final Gson GSON = new Gson();
    private static Backend instance;

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Failure> failures = new HashMap<>();
    private final Map<String, Upload> storedFiles = new HashMap<>();
    private JsonObject seed;

    /** Starts the server once, with the seed data loaded. */
    public static synchronized Backend start() throws IOException {
        if (instance == null) {
            URI base = URI.create(Endpoints.getLocalBaseUrl());
            final Backend backend = new Backend();
            HttpServer server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
            server.createContext("/", exchange -> backend.serve(exchange));
            server.start();
            instance = backend;
        }
        reset();
        return instance;
    }

    /** Loads the seed data again, forgetting every change. */
    public static synchronized void reset() {
        Backend backend = instance;
        synchronized (backend) {
            backend.routes.clear();
            backend.failures.clear();
            backend.storedFiles.clear();
            backend.seed = JsonParser.parseReader(new InputStreamReader(
                    Backend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
            backend.register();
        }
    }

    /** Makes the next call to that path fail with the code and message. */
    public static synchronized void failNext(String path, String code, String message) {
        synchronized (instance) {
            instance.failures.put(path, new Failure(code, message));
        }
    }

    /** Replaces the seed data under that key, as if the backend held that data. */
    public static synchronized void putData(String key, JsonElement value) {
        synchronized (instance) {
            instance.seed.add(key, value);
        }
    }

    private void register() {
        route("/cmm/eco/fil/File/saveFile.do", request -> saveFiles(request));
        GuideRoutes.register(this);
        CategoryRoutes.register(this);
        SurveyRoutes.register(this);
        JoinRoutes.register(this);
        CourseRoutes.register(this);
        RewardRoutes.register(this);
        CommentRoutes.register(this);
        ProfileRoutes.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A copy of the seed data under that key. */
    public JsonElement data(String key) {
        return seed.get(key).deepCopy();
    }

    public Gson gson() {
        return GSON;
    }

    private Object saveFiles(Request request) {
        JsonElement saved = GSON.toJsonTree(new Object[0]);
        for (Upload upload : request.files.values()) {
            String uuid = UUID.randomUUID().toString();
            storedFiles.put(uuid, upload);
            JsonObject file = new JsonObject();
            file.addProperty("fileUuid", uuid);
            file.addProperty("fileNm", upload.fileName);
            saved.getAsJsonArray().add(file);
        }
        return saved;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        byte[] answer;
        String type = "application/json; charset=UTF-8";
        synchronized (this) {
            Request request = new Request();
            readForm(exchange.getRequestURI().getRawQuery(), request);
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (contentType.startsWith("multipart/form-data")) {
                readMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), request);
            } else {
                readForm(new String(body, StandardCharsets.UTF_8), request);
            }
            if (path.equals("/cmm/eco/fil/File/getFile.do") && storedFiles.containsKey(request.param("fileUuid"))) {
                answer = storedFiles.get(request.param("fileUuid")).bytes;
                type = "application/octet-stream";
            } else {
                answer = reply(path, request).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private String reply(String path, Request request) {
        ApiReply reply = new ApiReply();
        Route route = routes.get(path);
        try {
            if (failures.containsKey(path)) {
                throw failures.remove(path);
            }
            if (route == null) {
                throw new Failure("404", "No such endpoint: " + path);
            }
            reply.data = GSON.toJsonTree(route.handle(request));
            reply.success = true;
            reply.code = "0000";
        } catch (Failure failure) {
            reply.code = failure.code;
            reply.message = failure.getMessage();
        }
        System.out.println("[backend] " + path + " " + request.params.keySet() + " -> " + reply.code);
        return GSON.toJson(reply);
    }

    private static void readForm(String form, Request request) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void readMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String header = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.length() - 2);
            String name = header.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (header.contains("filename=\"")) {
                request.files.put(name, new Upload(header.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"),
                        content.getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
