/*
 * Stand-in server (stubs/): answers the placeholder hosts that the code names, which stubs/hosts points at
 * this machine through -Djdk.net.hosts.file (scripts/aapt.sh writes target/hosts for -Dstub.ip). A plain stand-in for sign-in, billing and ads, a small working
 * replacement for the rest: it keeps every request it is sent and answers from what it keeps. It listens on
 * 80 and on 443 with the self-signed key store that scripts/aapt.sh makes and the test JVM trusts.
 * Tests and the start command call start() once per JVM; each part adds its paths with route().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    public static class Request {
        public String method;
        public String host;
        public String path;
        /** Whether it came on 443 (TLS). */
        public boolean https;
        public Map<String, String> params = new LinkedHashMap<>();
        public byte[] body;

        public String body() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public static class Reply {
        public final int code;
        public final String contentType;
        public final byte[] body;

        public Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Every request received, oldest first. */
    public static final List<Request> REQUESTS = new CopyOnWriteArrayList<>();
    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static boolean started;
    /** The loopback address that target/hosts maps the hosts to (-Dstub.ip). */
    public static final String ADDRESS = System.getProperty("stub.ip", "127.0.0.1");

    static {
        LetoRoutes.register();
        route("/echo", request -> new Reply(200, "text/plain", request.body.length > 0
                ? request.body : String.valueOf(request.params).getBytes(StandardCharsets.UTF_8)));
        CynetorRoutes.register();
        JalbedorRoutes.register();
        OvertimeRoutes.register();
        StartRoutes.register();
        SylavexRoutes.register();
    }

    /** Answers a path (matched without case) on every host. */
    public static void route(String path, Route route) {
        ROUTES.put(path.toLowerCase(), route);
    }

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        listen(80);
        KeyStore keyStore = KeyStore.getInstance("JKS");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(ADDRESS, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        serve(https);
        started = true;
    }

    /** Serves the same paths over plain HTTP on another loopback port; the caller stops it. */
    public static HttpServer listen(int port) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(ADDRESS, port), 0);
        serve(http);
        return http;
    }

    private static void serve(HttpServer server) {
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    private static void handle(HttpExchange exchange) {
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            request.host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            request.path = exchange.getRequestURI().getPath();
            request.https = exchange instanceof com.sun.net.httpserver.HttpsExchange;
            request.body = readAll(exchange.getRequestBody());
            parse(exchange.getRequestURI().getRawQuery(), request.params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(request.body(), request.params);
            }
            REQUESTS.add(request);
            Route route = ROUTES.get(request.path.toLowerCase());
            Reply reply = route == null ? new Reply(404, "text/plain", "not found".getBytes()) : route.handle(request);
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    private static void parse(String query, Map<String, String> into) throws Exception {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
