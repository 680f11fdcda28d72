/*
 * Small working replacement for the portal server at APIConstant.API_BASE, on 127.0.0.1: answers the
 * sign-in post updateuser with {"userid":"<id>"}, the same id again for an openid seen before.
 * Serves HTTPS with a keytool-made certificate for that host, which tls trusts; runs reach it by
 * pointing https.proxyHost / https.proxyPort at its CONNECT port.
 */
package portal;

import com.mia.whqp.app.context.APIConstant;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class PortalServer {
    private final HttpsServer server;
    private final ServerSocket proxy = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
    public final SSLContext tls = SSLContext.getInstance("TLS");
    private final Map<String, String> userIds = new HashMap<>();
    public volatile Map<String, String> lastPost;

    public PortalServer() throws Exception {
        String host = URI.create(APIConstant.API_BASE).getHost();
        File store = File.createTempFile("portal", ".p12");
        store.delete();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-dname", "CN=" + host, "-ext", "san=dns:" + host, "-keystore", store.getPath(), "-storepass", "portal")
                .inheritIO().start().waitFor();
        KeyStore keys = KeyStore.getInstance(store, "portal".toCharArray());
        store.delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("PKIX");
        keyManagers.init(keys, "portal".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX");
        trust.init(keys);
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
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
        new Thread(this::tunnel).start();
    }

    /** Answers each CONNECT by joining the client to the HTTPS port. */
    private void tunnel() {
        try {
            while (true) {
                Socket client = proxy.accept();
                InputStream in = client.getInputStream();
                // Reads the proxy request only up to its blank line and never parses the CONNECT
                // target, so unlike a real proxy every tunnel reaches this server, whatever host
                // was named.
                for (int matched = 0, b; matched < 4 && (b = in.read()) >= 0; ) {
                    matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
                Socket portal = new Socket("127.0.0.1", server.getAddress().getPort());
                pipe(in, portal.getOutputStream());
                pipe(portal.getInputStream(), client.getOutputStream());
            }
        } catch (IOException stopped) {
        }
    }

    private static void pipe(InputStream in, OutputStream out) {
        new Thread(() -> {
            try (out) {
                in.transferTo(out);
            } catch (IOException closed) {
            }
        }).start();
    }

    public int getPort() {
        return proxy.getLocalPort();
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }
}
