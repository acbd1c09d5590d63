/*
 * The stand-in backend's in-memory state, seeded from stubs/server/seed.json. Seed fields named
 * "<name>MinutesAgo" become "<name>", a time in ms that many minutes before the server started, so
 * that the data is always recent.
 */
package cn.dorsalia.yolo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class State {

    public final JsonObject seed;
    public final long startTime = System.currentTimeMillis();
    public String baseUrl;
    /** token -> userId */
    final Map<String, String> tokens = new HashMap<>();
    /** mobile -> the last SMS code sent */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** stored uploads by name */
    final Map<String, StubServer.Raw> files = new HashMap<>();
    /** everything reported that has no other effect: launches, push tokens, tracking points */
    final List<JsonObject> reports = new ArrayList<>();
    private int mNextId = 1000;

    private State(JsonObject seed) {
        this.seed = seed;
    }

    static State load(String baseUrl) throws IOException {
        File file = new File("stubs/server/seed.json");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        State state = new State(JsonParser.parseString(text.replace("\"@", "\"" + baseUrl)).getAsJsonObject());
        state.baseUrl = baseUrl;
        state.resolveTimes(state.seed);
        return state;
    }

    private void resolveTimes(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                resolveTimes(c);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String key : new ArrayList<>(o.keySet())) {
                if (key.endsWith("MinutesAgo")) {
                    long minutes = o.remove(key).getAsLong();
                    o.addProperty(key.substring(0, key.length() - "MinutesAgo".length()), startTime - minutes * 60000L);
                } else {
                    resolveTimes(o.get(key));
                }
            }
        }
    }

    public JsonArray array(String name) {
        if (!seed.has(name)) {
            seed.add(name, new JsonArray());
        }
        return seed.getAsJsonArray(name);
    }

    public JsonObject object(String name) {
        if (!seed.has(name)) {
            seed.add(name, new JsonObject());
        }
        return seed.getAsJsonObject(name);
    }

    /** The first element of the array whose field equals the value, or null. */
    public JsonObject find(String array, String field, String value) {
        for (JsonElement e : array(array)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The elements of the array whose field equals the value. */
    public List<JsonObject> filter(String array, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(array)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    public String newId(String prefix) {
        return prefix + (mNextId++);
    }

    public String login(String userId) {
        String token = "tk-" + UUID.randomUUID();
        tokens.put(token, userId);
        return token;
    }

    String userIdForToken(String token) {
        return tokens.get(token);
    }

    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static long num(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }
}
