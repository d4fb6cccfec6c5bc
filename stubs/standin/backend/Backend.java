/*
 * Stand-in for the app's backend, the HTTP APIs under the *.example hosts that the code names: not the
 * real service. One small HTTP (port 80) and HTTPS (port 443) server on this machine; stubs/hosts points
 * every such host here and the test JVM trusts this server's own certificate (see pom.xml's argLine).
 * It starts empty of endpoints: each part adds the ones its jobs call in a file of its own, named in
 * PARTS, and serves them from the data files it ships under stubs/data/<part>/ and from what the app
 * sends it. A request no part serves is answered 404 and logged, so a missing endpoint shows.
 */
package standin.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** Each part's endpoints: a class with a public static void register(Backend) method. */
    private static final String[] PARTS = {
            // one line a part, in the part's own file under stubs/standin/backend/
            "standin.backend.BaseEndpoints",
            "standin.backend.QuanEndpoints", // before LoginEndpoints: serves all of api-hero-message "/"
            "standin.backend.LoginEndpoints",
            "standin.backend.SplashEndpoints",
            "standin.backend.NewsEndpoints",
            "standin.backend.BizbaseEndpoints",
            "standin.backend.ViewEndpoints",
            "standin.backend.MarketEndpoints",
            "standin.backend.FlashEndpoints",
            "standin.backend.StartEndpoints",
            "standin.backend.VideoEndpoints",
            "standin.backend.FmEndpoints",
            "standin.backend.VipEndpoints",
            "standin.backend.UserEndpoints",
            "standin.backend.MediaEndpoints", // last: the files no part serves itself
    };

    public interface Handler {
        Response handle(Request request) throws IOException;
    }

    private static Backend running;
    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new Gson();

    private Backend() {
    }

    /** Starts the server once per JVM; later calls return the running one. */
    public static synchronized Backend start() {
        if (running != null) {
            return running;
        }
        Backend backend = new Backend();
        try {
            for (String part : PARTS) {
                Class.forName(part).getMethod("register", Backend.class).invoke(null, backend);
            }
            backend.listen(80, false);
            backend.listen(443, true);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in: " + e, e);
        }
        running = backend;
        return backend;
    }

    /** Opens one more port, for a part whose host names a port of its own. */
    public void listen(int port, boolean https) throws Exception {
        HttpServer server;
        if (https) {
            HttpsServer tls = HttpsServer.create(new InetSocketAddress(address(), port), 64);
            tls.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server = tls;
        } else {
            server = HttpServer.create(new InetSocketAddress(address(), port), 64);
        }
        server.createContext("/", exchange -> dispatch(exchange, https));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-" + port);
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** The loopback address stubs/hosts points the hosts at (a setting, 127.0.0.1 by default). */
    public static String address() {
        return System.getProperty("backend.address", "127.0.0.1");
    }

    /** Serves METHOD (or "*") on host (or "*") and path; a path ending in "*" matches by prefix. */
    public void route(String method, String host, String path, Handler handler) {
        routes.add(new Route(method, host, path, handler));
    }

    public void get(String host, String path, Handler handler) {
        route("GET", host, path, handler);
    }

    public void post(String host, String path, Handler handler) {
        route("POST", host, path, handler);
    }

    public Gson gson() {
        return gson;
    }

    /** A data file the stand-in ships, under stubs/data/. */
    public static String data(String relative) throws IOException {
        return new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data", "stubs/data"), relative)),
                StandardCharsets.UTF_8);
    }

    private void dispatch(HttpExchange exchange, boolean https) throws IOException {
        Request request = new Request(exchange, https);
        Response response = null;
        try {
            // a handler that answers null leaves the request to the later routes
            for (Route r : routes) {
                if (r.matches(request) && (response = r.handler.handle(request)) != null) {
                    break;
                }
            }
            if (response == null) {
                System.err.println("backend: no endpoint for " + request);
                response = Response.status(404, "{\"status\":404,\"message\":\"no endpoint\"}");
            }
        } catch (RuntimeException | IOException e) {
            System.err.println("backend: " + request + " failed: " + e);
            response = Response.status(500, "{\"status\":500,\"message\":\"" + e.getClass().getSimpleName() + "\"}");
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    public static SSLContext sslContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("backend.keystorePassword", "standin").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend/server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        // Robolectric installs Conscrypt first; the JDK's own TLS breaks in that JVM, so serve through it too.
        SSLContext context;
        try {
            Provider conscrypt = (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null);
            context = SSLContext.getInstance("TLS", conscrypt);
        } catch (ClassNotFoundException e) {
            context = SSLContext.getInstance("TLS");
        }
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static final class Route {
        final String method;
        final String host;
        final String path;
        final Handler handler;

        Route(String method, String host, String path, Handler handler) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.handler = handler;
        }

        boolean matches(Request r) {
            return ("*".equals(method) || method.equalsIgnoreCase(r.method))
                    && ("*".equals(host) || host.equalsIgnoreCase(r.host))
                    && (path.endsWith("*") ? r.path.startsWith(path.substring(0, path.length() - 1)) : path.equals(r.path));
        }
    }

    /** One request as the app sent it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;
        private final boolean https;

        Request(HttpExchange exchange, boolean https) throws IOException {
            this.https = https;
            method = exchange.getRequestMethod();
            String h = exchange.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            path = exchange.getRequestURI().getRawPath();
            query = parse(exchange.getRequestURI().getRawQuery());
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            body = bytes.toByteArray();
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** Form fields of an application/x-www-form-urlencoded body. */
        public Map<String, String> form() {
            return parse(text());
        }

        /** A parameter from the query string, else from a form body. */
        public String param(String name) {
            String v = query.get(name);
            if (v == null && headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded")) {
                v = form().get(name);
            }
            return v;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        static Map<String, String> parse(String raw) {
            Map<String, String> map = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) {
                return map;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    map.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new AssertionError(e);
                }
            }
            return map;
        }

        @Override
        public String toString() {
            return method + " " + (https ? "https://" : "http://") + host + path + (query.isEmpty() ? "" : "?" + query);
        }
    }

    /** What the stand-in answers. */
    public static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        private Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response json(Object value) {
            return json(running != null ? running.gson.toJson(value) : new Gson().toJson(value));
        }

        public static Response bytes(String contentType, byte[] body) {
            return new Response(200, contentType, body);
        }

        public static Response status(int status, String json) {
            return new Response(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }
}
