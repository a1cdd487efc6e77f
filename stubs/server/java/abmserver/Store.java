// Part of the backend stand-in (see AbmServer): the in-memory store, seeded from every JSON file in
// resources/abmserver/seed (each file: {"collection": [ {...}, ... ], ...}; files adding to one
// collection are merged; "${base}" in their texts stands for the server's address), plus the object
// storage that OSS/OBS uploads land in.
package abmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public final class Store {

    /** One stored upload. */
    public static final class Blob {
        public final byte[] data;
        public final String contentType;

        Blob(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, Blob> blobs = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);

    void seed() {
        for (String file : AbmServer.namesIn("abmserver/seed", ".json")) {
            try (InputStream in = Store.class.getClassLoader().getResourceAsStream("abmserver/seed/" + file)) {
                JsonObject root = AbmServer.parse(AbmServer.utf8(AbmServer.readAll(in))).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                    List<JsonObject> list = collection(e.getKey());
                    if (e.getValue().isJsonArray()) {
                        for (JsonElement item : e.getValue().getAsJsonArray()) list.add(item.getAsJsonObject());
                    } else {
                        list.add(e.getValue().getAsJsonObject());
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("seed " + file, e);
            }
        }
    }

    /** Puts the server's address (known once it listens) in place of "${base}" in every stored text. */
    synchronized void resolveBase(String base) {
        for (List<JsonObject> list : collections.values()) {
            for (JsonObject o : list) resolve(o, base);
        }
    }

    private static JsonElement resolve(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(resolve(en.getValue(), base));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolve(a.get(i), base));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("${base}")) {
            return new JsonPrimitive(e.getAsString().replace("${base}", base));
        }
        return e;
    }

    private List<JsonObject> collection(String name) {
        return collections.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A snapshot of a collection, in stored order (the objects themselves are live). */
    public synchronized List<JsonObject> all(String name) {
        return new ArrayList<>(collection(name));
    }

    public synchronized List<JsonObject> query(String name, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : collection(name)) if (filter.test(o)) out.add(o);
        return out;
    }

    /** The first object whose field equals value (compared as text), or null. */
    public synchronized JsonObject find(String name, String field, Object value) {
        for (JsonObject o : collection(name)) {
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    public JsonObject byId(String name, Object id) {
        return find(name, "id", id);
    }

    /** Adds an object; one without "id" gets a new one. Returns the stored object. */
    public synchronized JsonObject insert(String name, JsonObject o) {
        if (!o.has("id")) o.addProperty("id", nextId());
        collection(name).add(o);
        return o;
    }

    /** Removes every object whose field equals value; returns how many went. */
    public synchronized int remove(String name, String field, Object value) {
        List<JsonObject> list = collection(name);
        int before = list.size();
        list.removeIf(o -> o.has(field) && !o.get(field).isJsonNull()
                && o.get(field).getAsString().equals(String.valueOf(value)));
        return before - list.size();
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    /** page is 1-based; a page past the end is empty. */
    public static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (size <= 0 || from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    public synchronized void putBlob(String bucket, String key, byte[] data, String contentType) {
        blobs.put(bucket + "/" + key, new Blob(data, contentType));
    }

    public synchronized Blob blob(String bucket, String key) {
        return blobs.get(bucket + "/" + key);
    }

    /** Keys ("bucket/key") of every stored upload. */
    public synchronized List<String> blobKeys() {
        return new ArrayList<>(blobs.keySet());
    }
}
