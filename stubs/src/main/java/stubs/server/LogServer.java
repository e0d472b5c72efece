/*
 * Stand-in for the log server that the log library uploads to. It binds 127.0.0.1, takes POST
 * /multistatistics.do with a JSON array body (plain or gzip), keeps each event it accepted for its
 * caller to read and answers 200, or 400 when the body is not a JSON array. The caller can set
 * another status to answer, such as 503 or a refusal, in which case the events are not kept.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public final class LogServer {
    private final HttpServer server;
    private final List<JsonObject> events = new ArrayList<>();
    private volatile int status = 200;
    private int requests;
    private int gzipRequests;

    /** @param port the port to bind on 127.0.0.1, 0 for any free one */
    public LogServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/multistatistics.do", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to hand to OblatixLog.setLogServer. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The status answered to a well-formed upload, 200 until set. */
    public void setStatus(int status) {
        this.status = status;
    }

    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    /** Uploads received, whatever was answered. */
    public synchronized int requests() {
        return requests;
    }

    public synchronized int gzipRequests() {
        return gzipRequests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code;
        if (!"POST".equals(exchange.getRequestMethod())) {
            code = 405;
        } else {
            boolean gzip = "gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"));
            JsonElement body;
            try (InputStream in = gzip ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody()) {
                body = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                body = null;
            }
            synchronized (this) {
                requests++;
                if (gzip) gzipRequests++;
                if (body == null || !body.isJsonArray()) {
                    code = 400;
                } else {
                    code = status;
                    if (code / 100 == 2) {
                        for (JsonElement event : body.getAsJsonArray()) {
                            if (event.isJsonObject()) events.add(event.getAsJsonObject());
                        }
                    }
                }
            }
        }
        byte[] reply = ("{\"code\":" + code + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }
}
