// Stand-in for the maker's two servers: the ad settings server that SplashActivity asks and the
// app-list server that ContinueActivity and BackActivity ask. One small local HTTP server (the
// JDK's HttpServer) serves both from the data files in stubs/data. No fixed address is named
// anywhere: it binds the loopback address (127.0.0.1) on a free port, and pointApp tells the
// app's CipherClient stand-in where it is.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves:
 * <ul>
 * <li>{@code /settings}: a JSON array of items whose {@code "value"} is settings.json encrypted
 * as the app's CryptoUtils encrypts (AES with the key set by {@link #pointApp}, then Base64),
 * plus one item with an empty value, which the app skips;</li>
 * <li>{@code /apps}: apps.json, with each {@code {base}} replaced by {@link #baseUrl()};</li>
 * <li>{@code /thumbs/<name>}: the PNG files in thumbs/.</li>
 * </ul>
 * Any method is answered; a request body is read and ignored. Requests are counted per path.
 */
public class MakerServer {

    private final HttpServer server;
    private final File dataDir;
    private final String baseUrl;
    private final Map<String, Integer> hits = new HashMap<String, Integer>();
    private volatile String key;

    private MakerServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        baseUrl = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** Starts the server over stubs/data (settings.json, apps.json, thumbs/), relative to the working directory. */
    public static MakerServer start() throws IOException {
        return new MakerServer(new File("stubs/data"));
    }

    /** The server's address, such as http://127.0.0.1:PORT, without a trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    /** How many requests reached this path (such as "/settings"). */
    public synchronized int hits(String path) {
        Integer count = hits.get(path);
        return count == null ? 0 : count;
    }

    /**
     * Points the app at this server through the CipherClient stand-in's settings:
     * {@code cipher.keyfored} = key (16 ASCII characters, for AES-128), and
     * {@code cipher.adtype} and {@code cipher.iadajd} = the /settings and /apps addresses
     * encrypted with that key. The settings are encrypted with it too.
     * <p>
     * The app's CryptoUtils reads {@code CipherClient.keyfored()} once, in its static
     * initializer, so call this before the app's classes load.
     */
    public void pointApp(String key) {
        this.key = key;
        System.setProperty("cipher.keyfored", key);
        System.setProperty("cipher.adtype", encrypt(key, baseUrl + "/settings"));
        System.setProperty("cipher.iadajd", encrypt(key, baseUrl + "/apps"));
    }

    /** AES as CryptoUtils does it (Cipher "AES", key = the key's bytes), then Base64. */
    private static String encrypt(String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(encrypted);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            hits.put(path, hits(path) + 1);
        }
        InputStream in = exchange.getRequestBody();
        while (in.read() != -1) {
            // the app's parameters are not needed
        }
        in.close();

        byte[] body;
        String type;
        int status = 200;
        File thumb = new File(dataDir, path.substring(1));
        if (path.equals("/settings")) {
            String settings = read(new File(dataDir, "settings.json")).trim();
            String json = "[{\"value\":\"" + encrypt(key, settings) + "\"},{\"value\":\"\"}]";
            body = json.getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (path.equals("/apps")) {
            String apps = read(new File(dataDir, "apps.json")).replace("{base}", baseUrl);
            body = apps.getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (path.startsWith("/thumbs/") && thumb.isFile()) {
            body = Files.readAllBytes(thumb.toPath());
            type = "image/png";
        } else {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
