package com.esri.arcgis.android.idt.EPA.HL.stub;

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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's web API: the hosts the code names as placeholders (api-host.example and
 * backend.example under /MyEnv/api, onestop.example under /onestop/api/v1, files.agency-maps.example,
 * facility-portal.example, points-portal.example), and the signing page of the mobile citizen certificate
 * app the FIDO login opens (w2a/verifySign). A small HTTP server on 127.0.0.1 that answers
 * every endpoint the app calls from the data set in stubs/.../stub/data and from what clients post
 * to it (see ApiRoutes). The app is pointed at it with WebHost.setHost("http://127.0.0.1:" + port).
 * <p>
 * Run alone: {@code java ... WebApiServer [port]} (0 or none = a free port; prints the origin).
 */
public final class WebApiServer {

    private static final Map<Integer, WebApiServer> RUNNING = new LinkedHashMap<>();

    private final HttpServer server;
    private final ApiRoutes routes;

    private WebApiServer(int port) throws IOException {
        routes = new ApiRoutes(new AirQuality());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "web-api-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) and returns the port it listens on. */
    public static synchronized int start(int port) {
        try {
            WebApiServer s = new WebApiServer(port);
            int bound = s.server.getAddress().getPort();
            RUNNING.put(bound, s);
            return bound;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in web API could not listen on port " + port, e);
        }
    }

    public static synchronized void stop(int port) {
        WebApiServer s = RUNNING.remove(port);
        if (s != null) {
            s.server.stop(0);
        }
    }

    /** What clients posted to the server on port, of one kind (e.g. "feedback"), oldest first. */
    public static synchronized List<JsonObject> received(int port, String kind) {
        return RUNNING.get(port).routes.received(kind);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("http://127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = routes.answer(new Request(exchange));
        } catch (RuntimeException e) {
            reply = Reply.json(500, Json.obj("StatusCode", 500, "Error",
                    Json.obj("statusCode", 500, "type", "ServerError", "message", String.valueOf(e))));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** One request: method, path (repeated slashes folded), query, headers and body. */
    static final class Request {
        final String method;
        /** Path with repeated slashes folded, e.g. "/MyEnv/api/v4/SiteInfo/GetLevels". */
        final String path;
        /** Origin the client reached, e.g. "http://127.0.0.1:8080"; answers build their links on it. */
        final String origin;
        final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final String authorization;
        final String contentType;
        final byte[] body;
        private Map<String, String> form;
        private List<Part> files;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            String host = exchange.getRequestHeaders().getFirst("Host");
            origin = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
            parsePairs(exchange.getRequestURI().getRawQuery(), query);
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            contentType = type == null ? "" : type;
            body = readAll(exchange.getRequestBody());
        }

        String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }

        double qDouble(String name, double fallback) {
            try {
                return Double.parseDouble(q(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        boolean qTrue(String name) {
            return "true".equalsIgnoreCase(q(name));
        }

        /** The bearer token sent, "" when none ("Bearer" with or without a space before it). */
        String bearer() {
            if (authorization == null) {
                return "";
            }
            String a = authorization.trim();
            return (a.regionMatches(true, 0, "Bearer", 0, 6) ? a.substring(6) : a).trim();
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** Fields of a urlencoded or multipart body. */
        Map<String, String> form() {
            if (form == null) {
                form = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                files = new ArrayList<>();
                if (contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                    parseMultipart();
                } else {
                    parsePairs(new String(body, StandardCharsets.UTF_8), form);
                }
            }
            return form;
        }

        List<Part> files() {
            form();
            return files;
        }

        private void parseMultipart() {
            // The app sends "multipart/form-data" as its own header, so the boundary is read from
            // the body's first line when the header does not carry it.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            int firstEnd = text.indexOf("\r\n");
            if (!text.startsWith("--") || firstEnd < 0) {
                return;
            }
            String delimiter = text.substring(0, firstEnd);
            int pos = firstEnd + 2;
            while (true) {
                int next = text.indexOf("\r\n" + delimiter, pos);
                if (next < 0) {
                    break;
                }
                String part = text.substring(pos, next);
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd >= 0) {
                    String headers = part.substring(0, headerEnd);
                    byte[] content = part.substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
                    String name = headerValue(headers, "name");
                    String fileName = headerValue(headers, "filename");
                    if (fileName == null) {
                        form.put(name, new String(content, StandardCharsets.UTF_8));
                    } else {
                        files.add(new Part(name, fileName, content));
                    }
                }
                pos = next + 2 + delimiter.length() + 2;
            }
        }

        private static String headerValue(String headers, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
        }

        private static void parsePairs(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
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
    }

    /** An uploaded file of a multipart body. */
    static final class Part {
        final String name;
        final String fileName;
        final byte[] content;

        Part(String name, String fileName, byte[] content) {
            this.name = name;
            this.fileName = fileName;
            this.content = content;
        }
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String title, String text) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>" + text + "</p></body></html>";
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }
}
