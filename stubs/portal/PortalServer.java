/*
 * Small working replacement for the portal server at APIConstant.API_BASE, on 127.0.0.1: answers the
 * sign-in post updateuser with {"userid":"<id>"}, the same id again for an openid seen before.
 * Runs reach it through the JVM's http.proxyHost / http.proxyPort settings.
 */
package portal;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PortalServer {
    private final HttpServer server;
    private final Map<String, String> userIds = new HashMap<>();
    /** The form of the last post, by field. */
    public volatile Map<String, String> lastPost;

    public PortalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Weixinapp/NewMember/updateuser", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] field = pair.split("=", 2);
                form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                        field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
            }
            String userId;
            synchronized (userIds) {
                userId = userIds.computeIfAbsent(form.get("openid"), openid -> String.valueOf(userIds.size() + 1));
            }
            lastPost = form;
            byte[] answer = ("{\"userid\":\"" + userId + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
