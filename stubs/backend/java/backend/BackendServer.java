// Stand-in for the app's backend, which cannot be had here: an HTTP server on 127.0.0.1 that takes
// POST /api/<endpoint> (form or multipart) and serves uploaded files at GET /uploads/<name>.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern PART_FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    private final HttpServer server;
    private final ExecutorService pool;
    private final Backend backend;

    private BackendServer(HttpServer server, ExecutorService pool, Backend backend) {
        this.server = server;
        this.pool = pool;
        this.backend = backend;
    }

    /** Loads a fresh copy of seed.json and serves it on a free port of 127.0.0.1. */
    public static BackendServer start() {
        try {
            Backend backend = new Backend(new JSONObject(new String(readAll(BackendServer.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8)));
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4);
            final BackendServer s = new BackendServer(http, pool, backend);
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) {
                    s.serve(exchange);
                }
            });
            http.setExecutor(pool);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("seed.json does not parse", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start();
        System.out.println(s.baseUrl());
        new CountDownLatch(1).await();
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/") && ex.getRequestMethod().equals("GET")) {
                String name = path.substring("/uploads/".length());
                byte[] data = backend.file(name);
                if (data == null) {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = URLConnection.guessContentTypeFromName(name);
                    send(ex, 200, type == null ? "application/octet-stream" : type, data);
                }
                return;
            }
            JSONObject answer = null;
            if (path.startsWith("/api/") && ex.getRequestMethod().equals("POST")) {
                Backend.Request request = parse(ex);
                String host = ex.getRequestHeaders().getFirst("Host");
                request.host = host == null ? baseUrl().substring("http://".length()) : host;
                answer = backend.handle(path.substring("/api/".length()), request);
            }
            if (answer == null) {
                answer = new JSONObject().put("success", false).put("message", "No such endpoint: " + ex.getRequestMethod() + " " + path);
                send(ex, 404, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) throw new IOException("resource not found");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static Backend.Request parse(HttpExchange ex) throws IOException {
        Backend.Request r = new Backend.Request();
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = BOUNDARY.matcher(type == null ? "" : type);
        if (type != null && type.toLowerCase().startsWith("multipart/") && boundary.find()) {
            parseMultipart(new String(body, StandardCharsets.ISO_8859_1), "--" + boundary.group(1), r);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                r.params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return r;
    }

    /** The body is held as ISO-8859-1 text, one char per byte, so file bytes come back unchanged. */
    private static void parseMultipart(String body, String delimiter, Backend.Request r) {
        int pos = body.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (body.startsWith("--", start)) break;
            start = body.indexOf("\r\n", start);
            int end = body.indexOf("\r\n" + delimiter, start);
            if (start < 0 || end < 0) break;
            String part = body.substring(start + 2, end);
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String headers = part.substring(0, split);
                byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                Matcher name = PART_NAME.matcher(headers);
                Matcher filename = PART_FILENAME.matcher(headers);
                if (name.find()) {
                    if (filename.find()) {
                        if (content.length > 0) r.files.put(name.group(1), new Backend.Upload(filename.group(1), content));
                    } else {
                        r.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = end + 2;
        }
    }
}
