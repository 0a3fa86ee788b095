package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers that the app talks to, which can't be had: the channel SDK's own server
 * (ApiClient's report_login and report_pay), the server that the demo's CheckUserTask asks
 * (ac=auth_vtoken, over HTTPS, the login data as the request body) and the game server that SDK.java
 * asks (operation=CHECK_TOKEN). One small server on this machine's ports 80 (HTTP) and 443 (HTTPS,
 * with the JVM's default key store, javax.net.ssl.keyStore), reached through the app's
 * settings and stubs/hosts. A login session is valid when its data carries a token. Every request
 * that it took is kept in {@link #requests}, its parameters, path, query and scheme.
 */
public class PlatformServer {
    public static final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer server;
    private static HttpsServer secureServer;

    public static synchronized void start() throws IOException, GeneralSecurityException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/", PlatformServer::handle);
            server.start();
            secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            secureServer.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            secureServer.createContext("/", PlatformServer::handle);
            secureServer.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            secureServer.stop(0);
            secureServer = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String body = read(exchange.getRequestBody());
        if ("application/x-www-form-urlencoded".equals(exchange.getRequestHeaders().getFirst("Content-Type"))) {
            params.putAll(parse(body));
        }
        if ("auth_vtoken".equals(params.get("ac"))) {
            params.put("data", body);
        }
        params.put("path", exchange.getRequestURI().getPath());
        params.put("query", exchange.getRequestURI().getRawQuery());
        params.put("scheme", exchange instanceof HttpsExchange ? "https" : "http");
        requests.add(params);

        String answer;
        if ("auth_vtoken".equals(params.get("ac"))) {
            answer = isValidSession(params.get("data")) ? "{\"ret\":0,\"msg\":\"验证通过\"}"
                    : "{\"ret\":1,\"msg\":\"验证失败\"}";
        } else if ("CHECK_TOKEN".equals(params.get("operation"))) {
            answer = "{\"valid\":\"" + isValidSession(params.get("data")) + "\"}";
        } else {
            answer = "{\"ret\":0}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean isValidSession(String data) {
        try {
            return !new JSONObject(data).optString("token").isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
