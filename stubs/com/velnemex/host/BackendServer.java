package com.velnemex.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, written for this project (JDK HttpServer, no canned replies).
 * A request to /Api/&lt;path&gt; answers with the file &lt;data&gt;/&lt;path&gt;.json (tried as
 * written, then lower-cased); without it the answer is {"code":404404,"msg":"no reply file for
 * &lt;path&gt;"}. Any other path answers with that file of the data folder, or 404. Every request
 * is first appended as one line to &lt;data&gt;/requests.log, e.g.
 * "POST /Api/public/login?appid=x form{phone=1,password=2}".
 */
public class BackendServer {

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final File dataDir;
    private final HttpServer server;
    private final ExecutorService executor;

    /**
     * Binds 127.0.0.1 at the port (0 = any free port); start() begins answering.
     */
    public BackendServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * DATA_DIR [PORT]; the port defaults to 8866. Blocks until the process is ended.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: BackendServer DATA_DIR [PORT]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8866;
        BackendServer backend = new BackendServer(new File(args[0]), port).start();
        System.out.println("backend on http://127.0.0.1:" + backend.getPort() + " with " + args[0]);
        Thread.currentThread().join();
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String query = uri.getRawQuery();
        byte[] body = readAll(exchange.getRequestBody());

        StringBuilder line = new StringBuilder();
        line.append(exchange.getRequestMethod()).append(' ').append(path);
        if (query != null) line.append('?').append(query);
        String describedBody = describeBody(exchange.getRequestHeaders().getFirst("Content-Type"), body);
        if (describedBody != null) line.append(' ').append(describedBody);
        log(line.toString());

        if (path.startsWith("/Api/")) {
            String name = path.substring("/Api/".length());
            File reply = new File(dataDir, name + ".json");
            if (!reply.isFile()) reply = new File(dataDir, name.toLowerCase(Locale.ROOT) + ".json");
            byte[] json = reply.isFile()
                    ? Files.readAllBytes(reply.toPath())
                    : ("{\"code\":404404,\"msg\":\"no reply file for " + jsonEscape(name) + "\"}").getBytes(StandardCharsets.UTF_8);
            send(exchange, 200, "application/json; charset=utf-8", json);
            return;
        }

        File file = new File(dataDir, path);
        if (file.isFile()) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain; charset=utf-8", new byte[0]);
        }
    }

    /**
     * form{k=v,...} for url-encoded bodies, multipart{k=v,k=@file.jpg(12 bytes),...} for
     * multipart ones, body(12 bytes) for others, null for none.
     */
    private static String describeBody(String contentType, byte[] body) throws IOException {
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            List<String> fields = new ArrayList<>();
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.add(URLDecoder.decode(key, "UTF-8") + "=" + URLDecoder.decode(value, "UTF-8"));
            }
            return "form{" + join(fields) + "}";
        }
        if (type.startsWith("multipart/")) {
            return "multipart{" + join(describeParts(contentType, body)) + "}";
        }
        return body.length == 0 ? null : "body(" + body.length + " bytes)";
    }

    /**
     * Splits the body at the boundary; a text part gives name=value, a file part
     * name=@filename(size bytes).
     */
    private static List<String> describeParts(String contentType, byte[] body) {
        List<String> parts = new ArrayList<>();
        int at = contentType.indexOf("boundary=");
        if (at < 0) return parts;
        String boundary = contentType.substring(at + "boundary=".length()).split(";")[0].trim().replace("\"", "");

        // ISO-8859-1 keeps one char per byte, so lengths are byte counts.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String section : text.split(Pattern.quote("--" + boundary))) {
            if (section.startsWith("\r\n")) section = section.substring(2);
            int split = section.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = new String(section.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = section.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);

            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILENAME.matcher(headers);
            String partName = name.find() ? name.group(1) : "";
            if (fileName.find()) {
                parts.add(partName + "=@" + fileName.group(1) + "(" + content.length() + " bytes)");
            } else {
                parts.add(partName + "=" + new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return parts;
    }

    /**
     * Line breaks inside the line are written as \r and \n, so each request stays one line.
     */
    private synchronized void log(String line) throws IOException {
        line = line.replace("\r", "\\r").replace("\n", "\\n");
        Files.write(new File(dataDir, "requests.log").toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        in.close();
        return out.toByteArray();
    }

    private static String join(List<String> items) {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (sb.length() > 0) sb.append(',');
            sb.append(item);
        }
        return sb.toString();
    }

    private static String jsonEscape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
