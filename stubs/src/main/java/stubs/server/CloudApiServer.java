/*
 * Stand-in for the cloud API server that the SDK calls, not the real one. It binds 127.0.0.1 and
 * answers the system config, the cloud recording endpoints (days, one day's videos, details by
 * seqId, tickets), the device record search (Base64 of zlib-compressed JSON, paged with
 * isFinished), VTM and TTS info and stream tokens, computed from the data its caller loads. Answers
 * use the v3 envelope {"meta":{"code":200,"message":"..."}, ...} or, for the ticket and the tokens,
 * the older {"resultCode":"0","resultDes":"...", ...}. A request without the "sessionId" header or
 * naming an unknown device or channel gets a failure envelope. Each request is kept for its caller
 * to read.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.zip.Deflater;

public final class CloudApiServer {

    /** Envelope code of a request without a session. */
    public static final int SESSION_MISSING = 10002;
    /** Envelope code of a request naming a device or channel that was not loaded. */
    public static final int DEVICE_NOT_FOUND = 2000;
    /** Envelope code of a known device with no VTM or TTS info loaded. */
    public static final int NO_DATA = 2003;

    /** One request as it arrived. */
    public static final class Received {
        public final String path;
        public final Map<String, String> query;
        public final String body;

        Received(String path, Map<String, String> query, String body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Set<Integer>> devices = new HashMap<>();
    private final List<JsonObject> records = new ArrayList<>();
    private final List<JsonObject> videos = new ArrayList<>();
    private final Map<String, JsonElement> vtm = new HashMap<>();
    private final Map<String, JsonObject> tts = new HashMap<>();
    private final List<Received> received = new ArrayList<>();
    private final List<String> tickets = new ArrayList<>();
    private final List<String> tokens = new ArrayList<>();
    private String logServerUrl;

    /** @param port the port to bind on 127.0.0.1, 0 for any free one */
    public CloudApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The API address to hand the SDK, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void addDevice(String deviceSerial, int... channelNos) {
        Set<Integer> channels = devices.computeIfAbsent(deviceSerial, k -> new TreeSet<>());
        for (int channelNo : channelNos) channels.add(channelNo);
    }

    /** A record on the device; begin and end as yyyy-MM-dd HH:mm:ss, the form of the search. */
    public synchronized void addDeviceRecord(String deviceSerial, int channelNo, String begin, String end, int type) {
        JsonObject record = new JsonObject();
        record.addProperty("deviceSerial", deviceSerial);
        record.addProperty("channelNo", channelNo);
        record.addProperty("B", begin);
        record.addProperty("E", end);
        record.addProperty("Type", type);
        records.add(record);
    }

    /** A cloud video; startTime and stopTime as yyyy-MM-dd HH:mm:ss, its day is that of startTime. */
    public synchronized void addCloudVideo(String deviceSerial, int channelNo, long seqId, String startTime, String stopTime, int storageVersion) {
        JsonObject video = new JsonObject();
        video.addProperty("deviceSerial", deviceSerial);
        video.addProperty("channelNo", channelNo);
        video.addProperty("seqId", seqId);
        video.addProperty("startTime", startTime);
        video.addProperty("stopTime", stopTime);
        video.addProperty("storageVersion", storageVersion);
        videos.add(video);
    }

    /** The channel's VTM info as a JSON object text, served as streamServerConfig; "null" serves none. */
    public synchronized void setVtmInfo(String deviceSerial, int channelNo, String json) {
        vtm.put(deviceSerial + "/" + channelNo, JsonParser.parseString(json));
    }

    /** The device's TTS info as a JSON object text, served as streamServerConfig. */
    public synchronized void setTtsInfo(String deviceSerial, String json) {
        tts.put(deviceSerial, JsonParser.parseString(json).getAsJsonObject());
    }

    /** The log server address given in the system config as dclogUrl. */
    public synchronized void setLogServerUrl(String url) {
        logServerUrl = url;
    }

    /** The requests received on a path such as "v3/clouds/videoDetails". */
    public synchronized List<Received> received(String path) {
        List<Received> list = new ArrayList<>();
        for (Received r : received) {
            if (r.path.equals(path)) list.add(r);
        }
        return list;
    }

    public synchronized List<String> tickets() {
        return new ArrayList<>(tickets);
    }

    public synchronized List<String> tokens() {
        return new ArrayList<>(tokens);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        String session = exchange.getRequestHeaders().getFirst("sessionId");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String method = exchange.getRequestMethod();
        JsonObject reply;
        int status = 200;
        synchronized (this) {
            received.add(new Received(path, query, body));
            boolean legacy = path.equals("v3/cameras/ticketInfo") || path.equals("api/user/token/get");
            try {
                if (isEmpty(session)) {
                    reply = failure(legacy, SESSION_MISSING, "session missing");
                } else {
                    reply = answer(method, path, query, body);
                    if (reply == null) {
                        status = 404;
                        reply = failure(legacy, 404, "no such endpoint: " + method + " " + path);
                    }
                }
            } catch (Failure f) {
                reply = failure(legacy, f.code, f.getMessage());
            } catch (RuntimeException e) {
                status = 400;
                reply = failure(legacy, 400, "bad request: " + e);
            }
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JsonObject answer(String method, String path, Map<String, String> q, String body) throws Failure {
        String[] parts = path.split("/");
        if (method.equals("GET") && path.equals("v3/configurations/system")) {
            JsonObject config = new JsonObject();
            config.addProperty("dclogUrl", logServerUrl);
            JsonObject reply = success(false);
            reply.add("systemConfig", config);
            return reply;
        }
        if (method.equals("GET") && path.equals("v3/streaming/v2/records")) {
            return searchRecords(q.get("deviceSerial"), Integer.parseInt(q.get("channelNo")),
                    q.get("startTime"), q.get("stopTime"), Integer.parseInt(q.get("size")));
        }
        if (method.equals("GET") && path.equals("v3/clouds/videoDays")) {
            String serial = q.get("deviceSerial");
            int channelNo = Integer.parseInt(q.get("channelNo"));
            checkDevice(serial, channelNo);
            Set<String> days = new TreeSet<>();
            for (JsonObject video : videosOf(serial, channelNo)) {
                days.add(video.get("startTime").getAsString().split(" ")[0]);
            }
            JsonArray videoDays = new JsonArray();
            for (String day : days) {
                JsonObject videoDay = new JsonObject();
                videoDay.addProperty("day", day);
                videoDay.addProperty("cloudStorage", 1);
                videoDays.add(videoDay);
            }
            JsonObject reply = success(false);
            reply.addProperty("date", System.currentTimeMillis());
            reply.add("videoDays", videoDays);
            return reply;
        }
        if (method.equals("GET") && path.equals("v3/clouds/videosIncrPerDay")) {
            String serial = q.get("deviceSerial");
            int channelNo = Integer.parseInt(q.get("channelNo"));
            checkDevice(serial, channelNo);
            String maxStartTime = q.get("maxStartTime");
            JsonArray dayVideos = new JsonArray();
            for (JsonObject video : videosOf(serial, channelNo)) {
                String start = video.get("startTime").getAsString();
                if (start.startsWith(q.get("searchDate") + " ")
                        && (isEmpty(maxStartTime) || start.compareTo(maxStartTime) > 0)) {
                    dayVideos.add(video);
                }
            }
            JsonObject list = new JsonObject();
            list.add("videos", dayVideos);
            list.add("deleteVideos", new JsonArray());
            list.addProperty("deleteVideosHash", 0);
            list.addProperty("allDelType", 0);
            JsonObject reply = success(false);
            reply.add("videos", list);
            return reply;
        }
        if (method.equals("POST") && path.equals("v3/clouds/videoDetails")) {
            JsonObject detail = JsonParser.parseString(body).getAsJsonObject();
            String serial = detail.get("deviceSerial").getAsString();
            int channelNo = detail.get("channelNo").getAsInt();
            checkDevice(serial, channelNo);
            JsonArray found = new JsonArray();
            for (JsonElement wanted : detail.getAsJsonArray("videos")) {
                long seqId = wanted.getAsJsonObject().get("seqId").getAsLong();
                for (JsonObject video : videosOf(serial, channelNo)) {
                    if (video.get("seqId").getAsLong() == seqId) found.add(video);
                }
            }
            JsonObject reply = success(false);
            reply.add("videos", found);
            return reply;
        }
        if (method.equals("GET") && path.equals("v3/cameras/ticketInfo")) {
            checkDevice(q.get("deviceSerial"), Integer.parseInt(q.get("channelNo")));
            String ticket = UUID.randomUUID().toString();
            tickets.add(ticket);
            JsonObject ticketInfo = new JsonObject();
            ticketInfo.addProperty("ticket", ticket);
            JsonObject reply = success(true);
            reply.add("ticketInfo", ticketInfo);
            return reply;
        }
        if (method.equals("POST") && path.equals("api/user/token/get")) {
            JsonArray tokenArray = new JsonArray();
            for (int i = Integer.parseInt(q.get("count")); i > 0; i--) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                tokenArray.add(token);
            }
            JsonObject reply = success(true);
            reply.add("tokenArray", tokenArray);
            reply.addProperty("expiredTime", System.currentTimeMillis() + 3600_000L);
            return reply;
        }
        if (method.equals("GET") && parts.length == 5 && path.startsWith("v3/streaming/vtm/")) {
            checkDevice(parts[3], Integer.parseInt(parts[4]));
            return withConfig(vtm.get(parts[3] + "/" + parts[4]));
        }
        if (method.equals("GET") && parts.length == 4 && path.startsWith("v3/streaming/tts/")) {
            checkDevice(parts[3], -1);
            return withConfig(tts.get(parts[3]));
        }
        return null;
    }

    /**
     * The records of the channel that overlap [startTime, stopTime), in time order, at most size of
     * them; isFinished is 0 when more remain, so the next page starts at the end of the last one.
     */
    private JsonObject searchRecords(String serial, int channelNo, String startTime, String stopTime, int size) throws Failure {
        checkDevice(serial, channelNo);
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject record : records) {
            if (record.get("deviceSerial").getAsString().equals(serial) && record.get("channelNo").getAsInt() == channelNo
                    && record.get("E").getAsString().compareTo(startTime) > 0
                    && record.get("B").getAsString().compareTo(stopTime) < 0) {
                matched.add(record);
            }
        }
        matched.sort((a, b) -> a.get("B").getAsString().compareTo(b.get("B").getAsString()));
        JsonArray page = new JsonArray();
        for (JsonObject record : matched.subList(0, Math.min(size, matched.size()))) {
            JsonObject sent = new JsonObject();
            for (String key : new String[]{"B", "E", "Type"}) sent.add(key, record.get(key));
            page.add(sent);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(gson.toJson(page).getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            zipped.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        JsonObject reply = success(false);
        reply.addProperty("isFinished", matched.size() > size ? 0 : 1);
        reply.addProperty("records", Base64.getEncoder().encodeToString(zipped.toByteArray()));
        return reply;
    }

    private List<JsonObject> videosOf(String serial, int channelNo) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject video : videos) {
            if (video.get("deviceSerial").getAsString().equals(serial) && video.get("channelNo").getAsInt() == channelNo) {
                list.add(video);
            }
        }
        list.sort((a, b) -> a.get("startTime").getAsString().compareTo(b.get("startTime").getAsString()));
        return list;
    }

    /** Fails for a device that was not loaded, or a channel it does not have (unless channelNo is -1). */
    private void checkDevice(String serial, int channelNo) throws Failure {
        Set<Integer> channels = devices.get(serial);
        if (channels == null) throw new Failure(DEVICE_NOT_FOUND, "device not found: " + serial);
        if (channelNo != -1 && !channels.contains(channelNo)) {
            throw new Failure(DEVICE_NOT_FOUND, "channel not found: " + serial + "/" + channelNo);
        }
    }

    private static JsonObject withConfig(JsonElement config) throws Failure {
        if (config == null) throw new Failure(NO_DATA, "no stream server config");
        JsonObject reply = success(false);
        reply.add("streamServerConfig", config);
        return reply;
    }

    private static JsonObject success(boolean legacy) {
        return legacy ? legacy("0", "success") : meta(200, "success");
    }

    private static JsonObject failure(boolean legacy, int code, String message) {
        return legacy ? legacy(String.valueOf(code), message) : meta(code, message);
    }

    private static JsonObject meta(int code, String message) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("meta", meta);
        return reply;
    }

    private static JsonObject legacy(String resultCode, String resultDes) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", resultCode);
        reply.addProperty("resultDes", resultDes);
        return reply;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
