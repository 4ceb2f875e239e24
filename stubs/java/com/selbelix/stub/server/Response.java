// Stand-in of the app's backend server (stubs/): a reply sent as it is (no envelope).
package com.selbelix.stub.server;

import java.nio.charset.StandardCharsets;

public final class Response {
    final int status;
    final byte[] body;
    final String contentType;

    private Response(int status, byte[] body, String contentType) {
        this.status = status;
        this.body = body;
        this.contentType = contentType;
    }

    public static Response json(com.google.gson.JsonObject whole) {
        return text(whole.toString(), "application/json; charset=utf-8");
    }

    public static Response text(String body, String contentType) {
        return new Response(200, body.getBytes(StandardCharsets.UTF_8), contentType);
    }

    public static Response bytes(byte[] body, String contentType) {
        return new Response(200, body, contentType);
    }

    /** An HTTP "404 Not Found", as an outside site answers an address it has no page for. */
    public static Response notFound() {
        return new Response(404, new byte[0], "text/plain; charset=utf-8");
    }
}
