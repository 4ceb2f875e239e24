// Stand-in of the app's backend server (stubs/): a small HTTP server on this machine that answers the
// calls of the app's Net* classes from its own in-memory state (see Store) and the operator's data.json.
// Run: mvn -q -B compile exec:java@server (port 8088, or the first argument); a test: StubServer.start(0).
package com.selbelix.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<String, Endpoint>();
    private final Store store = new Store();
    private boolean verbose;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        route("upload/", r -> {
            String name = r.path().substring("upload/".length());
            byte[] bytes = store.upload(name);
            if (bytes == null) throw new ApiException(404, "文件不存在");
            String lower = name.toLowerCase();
            return Response.bytes(bytes, lower.endsWith(".png") ? "image/png" : lower.endsWith(".apk")
                    ? "application/vnd.android.package-archive" : "image/jpeg");
        });
        route("static/", r -> staticFile(r.path().substring("static/".length())));
        // every module, one per Net* class (each server its own: a module keeps its server's store)
        for (Module module : new Module[]{new MemberApi(), new ClothApi(), new DayDressApi(), new FashionApi(),
                new KnowApi(), new MasterApi(), new ShareApi(), new OutsideApi(), new PayApi(), new FlowApi(),
                new ConsultantApi(), new QuestionApi()}) {
            module.register(this);
        }
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        server.verbose = true;
        System.out.println("backend stand-in at " + server.getBaseUrl());
        Thread.currentThread().join();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** name = the path after the host ("member.getHome"); a name ending in '/' is a prefix route. */
    public void route(String name, Endpoint e) {
        if (routes.put(name, e) != null) System.err.println("StubServer: route " + name + " registered twice");
    }

    public Store store() {
        return store;
    }

    /** An operator file named in data.json: a page of "pages", the update package, or a plain one-colour PNG (WxH from "_WxH" in the name). */
    private Response staticFile(String name) throws ApiException {
        if (name.endsWith(".html")) {
            com.google.gson.JsonElement page = store.data().getAsJsonObject("pages").get(name);
            if (page == null) throw new ApiException(404, "页面不存在");
            return Response.text(page.getAsString(), "text/html; charset=utf-8");
        }
        if (name.endsWith(".apk")) { // an empty zip: a package that the app's signature check refuses
            return Response.bytes(new byte[]{0x50, 0x4b, 0x05, 0x06, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                    "application/vnd.android.package-archive");
        }
        java.util.regex.Matcher size = java.util.regex.Pattern.compile("_(\\d+)x(\\d+)").matcher(name);
        boolean sized = size.find();
        int w = sized ? Integer.parseInt(size.group(1)) : 200;
        int h = sized ? Integer.parseInt(size.group(2)) : 200;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0x404040 | (name.hashCode() & 0xbfbfbf)));
        g.fillRect(0, 0, w, h);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Response.bytes(out.toByteArray(), "image/png");
    }

    private Endpoint find(String path) {
        Endpoint e = routes.get(path);
        for (String name : routes.keySet()) {
            if (e == null && name.endsWith("/") && path.startsWith(name)) e = routes.get(name);
        }
        return e;
    }

    private static JsonObject envelope(int status, boolean success, String message) {
        JsonObject whole = new JsonObject();
        whole.addProperty("status", status);
        whole.addProperty("success", success);
        whole.addProperty("message", message);
        return whole;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Response out;
        try {
            Request r = new Request(exchange, getBaseUrl(), store);
            // "index.php?m=dressshow.replyComment&..." names its route in m
            String name = "index.php".equals(r.path()) && r.get("m") != null ? r.get("m") : r.path();
            if (verbose) System.out.println(exchange.getRequestMethod() + " " + name + " " + r.params().keySet());
            Endpoint e = find(name);
            if (e == null) throw new ApiException(404, "没有这个接口: " + name);
            Object data;
            synchronized (store) {
                data = e.call(r);
            }
            if (data instanceof Response) {
                out = (Response) data;
            } else {
                JsonObject whole = envelope(0, true, "");
                whole.add("data", data == null ? new JsonObject() : (JsonElement) data); // none: {}
                out = Response.json(whole);
            }
        } catch (ApiException ex) {
            out = Response.json(envelope(ex.status, false, ex.getMessage()));
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            out = Response.json(envelope(500, false, String.valueOf(ex)));
        }
        exchange.getResponseHeaders().set("Content-Type", out.contentType);
        exchange.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out.body);
        }
    }
}
