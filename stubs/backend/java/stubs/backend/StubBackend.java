/*
 * STAND-IN: a small working replacement of the alert backend behind com.lorbelia.api.Defines' base
 * URL, which cannot be had here. It answers only the endpoints the plug-ins call, under the
 * paths the api Constants classes build, keeps its state in memory (seeded from stubs/backend/seed.json),
 * answers 401 when the Bearer token is empty, and listens on 127.0.0.1 only, on a free port. It also
 * takes the web log's entries (WebLogger), which the system property lorbelia.weblog.url points here.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class StubBackend implements AutoCloseable {

    /** One request as it reached the backend. */
    public static final class Request {
        public final String path;
        public final String authorization;
        public final String sessionToken;

        Request(String path, String authorization, String sessionToken) {
            this.path = path;
            this.authorization = authorization;
            this.sessionToken = sessionToken;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
    private static final Path SEED = Paths.get(System.getProperty("stub.seed", "stubs/backend/seed.json"));

    private final HttpServer mServer;
    private final List<Request> mRequests = new ArrayList<>();
    private final Map<String, Integer> mFailures = new HashMap<>();

    // state
    private JsonObject mAlarm;
    private final JsonArray mResetAlarms = new JsonArray();
    private int mHeartbeats;
    private final Map<String, JsonObject> mZones = new LinkedHashMap<>();
    private final Map<String, JsonObject> mStatuses = new LinkedHashMap<>();
    private final Map<String, JsonObject> mUnitAlarms = new LinkedHashMap<>();
    private final JsonArray mObjects;
    private final JsonArray mReports = new JsonArray();
    private final JsonArray mWebLog = new JsonArray();
    private final JsonArray mEventDescriptions;

    public StubBackend() throws IOException {
        JsonObject seed;
        try (Reader r = Files.newBufferedReader(SEED, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        putById(mZones, seed.getAsJsonArray("zones"));
        putById(mStatuses, seed.getAsJsonArray("statuses"));
        putById(mUnitAlarms, seed.getAsJsonArray("unitAlarms"));
        mObjects = seed.getAsJsonArray("objects");
        mEventDescriptions = seed.getAsJsonArray("eventDescriptions");

        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.setExecutor(Executors.newSingleThreadExecutor());
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    private static void putById(Map<String, JsonObject> map, JsonArray items) {
        for (JsonElement e : items) {
            map.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
    }

    /** The base URL to hand to Defines.setBaseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** The web log's address, for the system property lorbelia.weblog.url. */
    public String webLogUrl() {
        return baseUrl() + "weblog/";
    }

    public synchronized JsonArray webLog() {
        return mWebLog.deepCopy();
    }

    /** The next request to METHOD path (path as after the base URL, no query) answers with code. */
    public synchronized void failNext(String method, String path, int code) {
        mFailures.put(method + " " + path, code);
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(mRequests);
    }

    /** The active alarm, or null. */
    public synchronized JsonObject alarm() {
        return mAlarm == null ? null : mAlarm.deepCopy();
    }

    public synchronized int heartbeats() {
        return mHeartbeats;
    }

    public synchronized JsonObject unitAlarm(String id) {
        return mUnitAlarms.get(id).deepCopy();
    }

    public synchronized JsonArray reports() {
        return mReports.deepCopy();
    }

    /** Everything the backend holds, as JSON. */
    public synchronized String dump() {
        JsonObject o = new JsonObject();
        o.add("activeAlarm", mAlarm == null ? JsonNull.INSTANCE : mAlarm);
        o.add("resetAlarms", mResetAlarms);
        o.addProperty("heartbeats", mHeartbeats);
        o.add("zones", toArray(mZones));
        o.add("statuses", toArray(mStatuses));
        o.add("unitAlarms", toArray(mUnitAlarms));
        o.add("reports", mReports);
        return GSON.toJson(o);
    }

    private static JsonArray toArray(Map<String, JsonObject> map) {
        JsonArray a = new JsonArray();
        map.values().forEach(v -> a.add(v.deepCopy()));
        return a;
    }

    @Override
    public void close() {
        mServer.stop(0);
        ((java.util.concurrent.ExecutorService) mServer.getExecutor()).shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        int code;
        Object answer = null;
        synchronized (this) {
            if ("POST weblog/".equals(method + " " + path)) {
                mWebLog.add(body);   // WebLogger's entries are not strict JSON: kept as sent
                code = 200;
            } else {
                JsonElement json = body.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(body);
                mRequests.add(new Request(path, auth, ex.getRequestHeaders().getFirst("SessionToken")));
                Integer failure = mFailures.remove(method + " " + path);
                if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).trim().isEmpty()) {
                    code = 401;
                } else if (failure != null) {
                    code = failure;
                } else {
                    Object[] result = route(method, path, query, json);
                    code = (Integer) result[0];
                    answer = result[1];
                }
            }
        }
        byte[] out = answer == null ? new byte[0] : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static Object[] answer(int code, Object body) {
        return new Object[] {code, body};
    }

    /** Answers {status code, JSON body or null}. */
    private Object[] route(String method, String path, Map<String, String> query, JsonElement body) {
        String[] p = path.split("/");
        String call = method + " " + path;
        switch (call) {
            case "POST Alarm/api/Alarm": {
                mAlarm = body.getAsJsonObject().deepCopy();
                mAlarm.addProperty("raisedAt", System.currentTimeMillis());
                mAlarm.add("positions", new JsonArray());
                return answer(200, null);
            }
            case "DELETE Alarm/api/Alarm": {
                if (mAlarm == null) return answer(404, null);
                mAlarm.addProperty("avoidedAt", System.currentTimeMillis());
                mResetAlarms.add(mAlarm);
                mAlarm = null;
                return answer(200, null);
            }
            case "PUT Alarm/api/Alarm": {
                if (mAlarm == null) return answer(404, null);
                mAlarm.getAsJsonArray("positions").add(body);
                return answer(200, null);
            }
            case "POST Alarm/api/Heartbeat":
                mHeartbeats++;
                return answer(200, null);
            case "GET Geo/api/Zone":
                return answer(200, toArray(mZones));
            case "POST Geo/api/Zone": {
                JsonObject zone = body.getAsJsonObject().deepCopy();
                if (!zone.has("id") || zone.get("id").isJsonNull()) {
                    zone.addProperty("id", UUID.randomUUID().toString());
                }
                mZones.put(zone.get("id").getAsString(), zone);
                return answer(200, null);
            }
            case "PUT Geo/api/Zone": {
                JsonObject zone = body.getAsJsonObject();
                String id = zone.has("id") && !zone.get("id").isJsonNull() ? zone.get("id").getAsString() : null;
                if (id == null || !mZones.containsKey(id)) return answer(404, null);
                mZones.put(id, zone.deepCopy());
                return answer(200, null);
            }
            case "GET Geo/api/Objects":
                return answer(200, mObjects);
            case "GET Group/api/Status/my":
                return answer(200, toArray(mStatuses));
            case "GET Group/api/UnitAlarms/my":
                return answer(200, toArray(mUnitAlarms));
            case "POST Group/api/Reports":
                mReports.add(body);
                return answer(200, null);
            case "GET HomeControl/api/events/descriptions":
                return answer(200, mEventDescriptions);
            default:
                break;
        }
        if ("DELETE".equals(method) && p.length == 4 && path.startsWith("Geo/api/Zone/")) {
            return answer(mZones.remove(p[3]) == null ? 404 : 200, null);
        }
        if ("POST".equals(method) && path.startsWith("Group/api/Status/")) {
            JsonObject status = mStatuses.get(p[3]);
            if (status == null) return answer(404, null);
            if (p.length == 5 && "device".equals(p[4])) {
                status.addProperty("deviceId", query.get("deviceId"));
            } else {
                for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                    status.add(e.getKey(), e.getValue());
                }
            }
            return answer(200, null);
        }
        if ("POST".equals(method) && p.length == 5 && path.startsWith("Group/api/UnitAlarms/")) {
            JsonObject alarm = mUnitAlarms.get(p[3]);
            String[] reaction = UNIT_ALARM_REACTIONS.get(p[4]);
            if (alarm == null || reaction == null) return answer(404, null);
            alarm.addProperty("state", reaction[0]);
            alarm.addProperty(reaction[1], System.currentTimeMillis());
            return answer(200, null);
        }
        return answer(404, null);
    }

    /** The state (UnitAlarmState's serialized value) and the date field each reaction sets. */
    private static final Map<String, String[]> UNIT_ALARM_REACTIONS = Map.of(
            "accept", new String[] {"1", "acceptedAt"},
            "reject", new String[] {"2", "rejectedAt"},
            "arrive", new String[] {"3", "arrivedAt"},
            "complete", new String[] {"4", "completedAt"});
}
