// Stand-in of the app's backend server (stubs/): all its state, in memory, plus the operator's data.json.
package com.selbelix.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public final class Store {
    private final Map<String, Map<Integer, JsonObject>> tables = new ConcurrentHashMap<String, Map<Integer, JsonObject>>();
    private final Map<String, AtomicInteger> ids = new ConcurrentHashMap<String, AtomicInteger>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    private final JsonObject data;

    Store() {
        data = JsonParser.parseReader(new InputStreamReader(Store.class.getResourceAsStream("data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Rows by id, in id order. */
    public Map<Integer, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, n -> new ConcurrentSkipListMap<Integer, JsonObject>());
    }

    private int nextId(String table) {
        return ids.computeIfAbsent(table, n -> new AtomicInteger()).incrementAndGet();
    }

    /** Adds row (its "id" set to a new id) to table and returns it. */
    public JsonObject insert(String table, JsonObject row) {
        int id = nextId(table);
        row.addProperty("id", id);
        table(table).put(id, row);
        return row;
    }

    /** Puts row under a fixed id (operator content); later nextId(table) values come after it. */
    public void put(String table, int id, JsonObject row) {
        row.addProperty("id", id);
        table(table).put(id, row);
        ids.computeIfAbsent(table, n -> new AtomicInteger()).accumulateAndGet(id, Math::max);
    }

    /** The rows of table that match, in id order. */
    public List<JsonObject> rows(String table, Predicate<JsonObject> match) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : table(table).values()) {
            if (match.test(row)) out.add(row);
        }
        return out;
    }

    /** The row of table with that id, or ApiException(404, message). */
    public JsonObject find(String table, int id, String message) throws ApiException {
        JsonObject row = table(table).get(id);
        if (row == null) throw new ApiException(404, message);
        return row;
    }

    /** The row of table with that id whose "uid" is owner, or ApiException(404, message). */
    public JsonObject findOwned(String table, int id, int owner, String message) throws ApiException {
        JsonObject row = find(table, id, message);
        if (num(row, "uid") != owner) throw new ApiException(404, message);
        return row;
    }

    /** The row of "users" with that id, or an empty object when there is none. */
    public JsonObject user(int uid) {
        JsonObject u = table("users").get(uid);
        return u == null ? new JsonObject() : u;
    }

    /** Stores the uploaded bytes and returns the URL that serves them. */
    public String saveUpload(Request.Upload u, String baseUrl) {
        String name = nextId("uploads") + "_" + u.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, u.data);
        return baseUrl + "upload/" + name;
    }

    /**
     * Inserts row into table with the picture part "pic" of r (img, pic_name, width, height), or throws
     * ApiException(1, message) when there is none; returns {pic_name, pic_url, id}.
     */
    public JsonObject insertWithPicture(String table, JsonObject row, Request r, String message) throws ApiException {
        Request.Upload pic = r.getFile("pic");
        if (pic == null) throw new ApiException(1, message);
        String url = saveUpload(pic, r.baseUrl());
        int[] size = imageSize(pic);
        row.addProperty("img", url);
        row.addProperty("pic_name", url.substring(url.lastIndexOf('/') + 1));
        row.addProperty("width", size[0]);
        row.addProperty("height", size[1]);
        insert(table, row);
        return obj("pic_name", str(row, "pic_name"), "pic_url", url, "id", String.valueOf(num(row, "id")));
    }

    byte[] upload(String name) {
        return uploads.get(name);
    }

    /** data.json (operator content). */
    public JsonObject data() {
        return data;
    }

    /** A list of data.json, or an empty one when it has none. */
    public JsonArray dataArray(String key) {
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }

    // ---- small helpers shared by the modules

    /** A JsonObject of name, value pairs (String, Number, Boolean or JsonElement values; null gives JSON null). */
    public static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            String name = (String) pairs[i];
            if (v instanceof JsonElement) o.add(name, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(name, (Number) v);
            else if (v instanceof Boolean) o.addProperty(name, (Boolean) v);
            else if (v == null) o.add(name, com.google.gson.JsonNull.INSTANCE);
            else o.addProperty(name, v.toString());
        }
        return o;
    }

    /** Width and height of an uploaded image ({0, 0} when it can't be read). */
    public static int[] imageSize(Request.Upload u) {
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(u.data));
            if (image != null) return new int[]{image.getWidth(), image.getHeight()};
        } catch (java.io.IOException | RuntimeException e) {
            // not an image
        }
        return new int[]{0, 0};
    }

    /** "yyyy-MM-dd HH:mm" of unix seconds. */
    public static String date(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(seconds * 1000));
    }

    /** Unix seconds. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static String str(JsonObject row, String name) {
        JsonElement e = row.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static int num(JsonObject row, String name) {
        JsonElement e = row.get(name);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    /** The page of rows that pg (or page) and pagesize name: {"retHeader":{totalput,totalpg,pg,pagesize},"reqdata":[...]}. */
    public static JsonObject page(List<JsonObject> rows, Request r) {
        int size = Math.max(1, r.getInt("pagesize", 20));
        int pg = Math.max(1, r.getInt("pg", r.getInt("page", 1)));
        JsonArray list = new JsonArray();
        for (int i = (pg - 1) * size; i < rows.size() && i < pg * size; i++) list.add(rows.get(i));
        JsonObject header = new JsonObject();
        header.addProperty("totalput", rows.size());
        header.addProperty("totalpg", (rows.size() + size - 1) / size);
        header.addProperty("pg", pg);
        header.addProperty("pagesize", size);
        JsonObject out = new JsonObject();
        out.add("retHeader", header);
        out.add("reqdata", list);
        return out;
    }
}
