// Stand-in of the app's backend server (stubs/): a reply sent as it is (no envelope).
package com.selbelix.stub.server;

import java.nio.charset.StandardCharsets;

public final class Response {
    final byte[] body;
    final String contentType;

    private Response(byte[] body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    public static Response json(com.google.gson.JsonObject whole) {
        return text(whole.toString(), "application/json; charset=utf-8");
    }

    public static Response text(String body, String contentType) {
        return new Response(body.getBytes(StandardCharsets.UTF_8), contentType);
    }

    public static Response bytes(byte[] body, String contentType) {
        return new Response(body, contentType);
    }
}
