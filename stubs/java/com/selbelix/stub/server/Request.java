// Stand-in of the app's backend server (stubs/): one call, its query, form and multipart parameters.
package com.selbelix.stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {
    /** A multipart file part. */
    public static final class Upload {
        public final byte[] data;
        public final String fileName;

        public Upload(byte[] data, String fileName) {
            this.data = data;
            this.fileName = fileName;
        }
    }

    private final String path;
    private final String baseUrl;
    private final String remoteAddress;
    private final Store store;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, Upload> files = new HashMap<String, Upload>();

    Request(HttpExchange exchange, String baseUrl, Store store) throws IOException {
        this.baseUrl = baseUrl;
        this.store = store;
        remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
        String p = exchange.getRequestURI().getRawPath();
        path = URLDecoder.decode(p.startsWith("/") ? p.substring(1) : p, "UTF-8");
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, type);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** Empty names (from "&&" or a trailing "&") are skipped. */
    private void parseForm(String raw) throws IOException {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (name.isEmpty()) continue;
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String type) {
        int at = type.indexOf("boundary=");
        if (at < 0) return;
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, mark, 0);
        while (start >= 0) {
            int headStart = start + mark.length + 2; // after the boundary's CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, mark, headStart);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (name != null && fileName != null) {
                files.put(name, new Upload(content, fileName));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf("; " + name + "=\"");
        if (at < 0) return null;
        at += name.length() + 4;
        return head.substring(at, head.indexOf('"', at));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** The path after the host ("member.getHome"). */
    public String path() {
        return path;
    }

    public String get(String name) {
        return params.get(name);
    }

    /** The parameter, or ApiException(1, "缺少参数 name") when it is absent or empty. */
    public String need(String name) throws ApiException {
        String v = params.get(name);
        if (v == null || v.isEmpty()) throw new ApiException(1, "缺少参数 " + name);
        return v;
    }

    public int getInt(String name, int def) {
        return (int) getLong(name, def);
    }

    public long getLong(String name, long def) {
        try {
            return (long) Double.parseDouble(params.get(name));
        } catch (RuntimeException e) {
            return def;
        }
    }

    public Upload getFile(String name) {
        return files.get(name);
    }

    public Map<String, String> params() {
        return params;
    }

    /** "http://127.0.0.1:port/". */
    public String baseUrl() {
        return baseUrl;
    }

    /** The caller's address ("127.0.0.1"). */
    public String remoteAddress() {
        return remoteAddress;
    }

    /** The URL of an operator image named in data.json: baseUrl + "static/" + name (a full URL as is). */
    public String url(String name) {
        return name == null || name.isEmpty() || name.startsWith("http") ? name : baseUrl + "static/" + name;
    }

    /** The row of "users" named by uid + key; ApiException(1000) when the key is missing or wrong. */
    public JsonObject user() throws ApiException {
        JsonObject row = store.table("users").get(getInt("uid", -1));
        String key = get("key");
        if (row == null || key == null || key.isEmpty() || !key.equals(Store.str(row, "key"))) {
            throw new ApiException(1000, "请先登录");
        }
        return row;
    }
}
