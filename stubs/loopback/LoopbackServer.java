package loopback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the config server and a media host, for tests and the start only: a loopback HTTP server
 * that every https URL is routed to. POST /tincat/core/config/v2 is answered from the posted versionCode
 * and the system properties loopback.latestVersion (unset: no version), .remark, .updateUrl and .ad; other
 * paths serve the folder loopback.files; loopback.down fails every request.
 */
public final class LoopbackServer {

    public static synchronized void start() throws IOException {
        if (System.getProperty("loopback.port") != null) return;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", LoopbackServer::handle);
        server.start();
        int port = server.getAddress().getPort();
        System.setProperty("loopback.port", String.valueOf(port));
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
            }
        });
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] reply = new byte[0];
        int status = 200;
        if (System.getProperty("loopback.down") != null) {
            status = 503;
        } else if (path.equals("/tincat/core/config/v2")) {
            reply = config(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } else {
            File file = new File(System.getProperty("loopback.files", "."), path);
            if (file.isFile()) reply = Files.readAllBytes(file.toPath());
            else status = 404;
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static byte[] config(String form) {
        int posted = -1;
        for (String pair : form.split("&")) {
            if (pair.startsWith("versionCode=")) posted = Integer.parseInt(pair.substring("versionCode=".length()));
        }
        JSONObject config = new JSONObject();
        if (System.getProperty("loopback.latestVersion") != null) config.put("version", new JSONObject()
                .fluentPut("canUpdate", posted < Integer.getInteger("loopback.latestVersion", 0))
                .fluentPut("remark", System.getProperty("loopback.remark"))
                .fluentPut("url", System.getProperty("loopback.updateUrl")));
        String ad = System.getProperty("loopback.ad");
        if (ad != null) config.put("ad", JSON.parseObject(ad));
        return new JSONObject().fluentPut("config", config).toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}
