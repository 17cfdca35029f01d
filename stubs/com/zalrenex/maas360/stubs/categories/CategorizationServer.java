package com.zalrenex.maas360.stubs.categories;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the URL categorization service (not part of the app), whose URL and key the
 * management server hands out as the integration keys XF_API_URL and XF_API_KEY. A small HTTP
 * server on 127.0.0.1: GET &lt;base URL&gt;/&lt;host&gt; with "Authorization: Bearer &lt;key&gt;"
 * answers {"categories": [...]} with the categories it was given for that host (none for another
 * host); a wrong key gets 401.
 */
public class CategorizationServer {
    private static final String PATH = "/categories/";
    private final HttpServer server;
    private final String apiKey;
    private final Map<String, List<String>> categories = new ConcurrentHashMap<>();
    /** The hosts it was asked about, in order. */
    public final List<String> asked = Collections.synchronizedList(new ArrayList<String>());

    public CategorizationServer(String apiKey) throws IOException {
        this.apiKey = apiKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** The value for XF_API_URL. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH.substring(0, PATH.length() - 1);
    }

    public void addHost(String host, String... categoryIds) {
        categories.put(host, Arrays.asList(categoryIds));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!("Bearer " + apiKey).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
            return;
        }
        String host = exchange.getRequestURI().getPath().substring(PATH.length());
        asked.add(host);
        StringBuilder json = new StringBuilder("{\"categories\":[");
        for (String category : categories.getOrDefault(host, Collections.<String>emptyList())) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append('"').append(category).append('"');
        }
        byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
