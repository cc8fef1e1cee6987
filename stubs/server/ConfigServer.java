/*
 * Stand-in for the app-config server (the maker's server is unreachable here). It answers the
 * app's config request, CastApiAdInterface.getAll(packageName):
 *   GET /apps/detail?package_name=<package>
 * with the JSON file data/<package>.json beside this source (the AppDetailResponse shape:
 * "app_detail" and the more-apps list "ads"), served as it is with 200; an unknown package gets a
 * 404 error JSON, which SplashScreen handles as a failed fetch.
 *
 * Start: java stubs/server/ConfigServer.java [port]   (from the project root; JDK only)
 * Port: the first argument, else 8091 (RetrofitClient's default base URL, http://127.0.0.1:8091/). Data directory: the system property "config.data.dir", else
 * stubs/server/data. In-process (tests): ConfigServer.start(port), then stop(0) on the result.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConfigServer {
    public static final int DEFAULT_PORT = 8091;
    public static final String PATH = "/apps/detail";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("config server on http://127.0.0.1:" + server.getAddress().getPort() + PATH
                + " serving " + dataDir().toAbsolutePath());
    }

    /**
     * Starts the server on 127.0.0.1 at port (0 picks a free one: read it from getAddress()).
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ConfigServer::handle);
        server.start();
        return server;
    }

    static Path dataDir() {
        return Paths.get(System.getProperty("config.data.dir", "stubs/server/data"));
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            if (!PATH.equals(exchange.getRequestURI().getPath())) {
                send(exchange, 404, "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String packageName = queryParameter(exchange.getRequestURI().getRawQuery(), "package_name");
            Path file = packageName != null ? dataDir().resolve(packageName + ".json") : null;
            if (file == null || !Files.isRegularFile(file)) {
                send(exchange, 404, "{\"error\":\"unknown package\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, Files.readAllBytes(file));
        } finally {
            exchange.close();
        }
    }

    static String queryParameter(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (key.equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
