package com.zalrenex.maas360.stubs.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN for the enterprise gateway server (not part of the app). A small HTTP server on
 * 127.0.0.1 that does the gateway's part from the requests it gets: it takes the app's POST with
 * the gateway headers, checks the gateway auth token, decrypts the chunked body (AES/CTR with the
 * session key and init vector of the gateway session, counter offset from MEG-GW-IV-OFFSET), sends
 * the inner request on to the intranet host it names (hosts are mapped to local addresses by
 * whoever starts it) and returns that host's answer encrypted the same way.
 */
public class GatewayServer {
    private final HttpServer server;
    private final byte[] sessionKey;
    private final byte[] initVector;
    private final String authToken;
    private final Map<String, InetSocketAddress> intranetHosts = new ConcurrentHashMap<>();
    /** The inner request lines it relayed, in order. */
    public final List<String> relayed = Collections.synchronizedList(new ArrayList<String>());

    public GatewayServer(byte[] sessionKey, byte[] initVector, String authToken) throws IOException {
        this.sessionKey = sessionKey;
        this.initVector = initVector;
        this.authToken = authToken;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Makes an intranet host name reachable through this gateway. */
    public void addIntranetHost(String host, InetSocketAddress address) {
        intranetHosts.put(host, address);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())
                    || !"PROXY".equals(exchange.getRequestHeaders().getFirst("MEG-REQUEST-TYPE"))) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            if (!authToken.equals(exchange.getRequestHeaders().getFirst("MEG-GW-AUTH-TOKEN"))) {
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            long offset = Long.parseLong(exchange.getRequestHeaders().getFirst("MEG-GW-IV-OFFSET"));
            byte[] inner = cipher(Cipher.DECRYPT_MODE, offset).doFinal(readAll(exchange.getRequestBody()));
            byte[] answer = relay(inner);
            exchange.getResponseHeaders().add("MEG-GW-SERVICED-BY", "stand-in");
            exchange.getResponseHeaders().add("MEG-GW-SERVICED-AT-TIMESTAMP", Long.toString(System.currentTimeMillis()));
            if (answer == null) {
                exchange.getResponseHeaders().add("MEG-GW-ERROR-CODE", "1002");
                exchange.sendResponseHeaders(502, -1);
                return;
            }
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(cipher(Cipher.ENCRYPT_MODE, offset).doFinal(answer));
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** Sends the inner request to its host and returns the whole answer, or null for an unknown host. */
    private byte[] relay(byte[] inner) throws IOException {
        String text = new String(inner, StandardCharsets.ISO_8859_1);
        int headerEnd = text.indexOf("\r\n\r\n");
        String host = null;
        for (String line : text.substring(0, headerEnd).split("\r\n")) {
            if (line.regionMatches(true, 0, "Host:", 0, 5)) {
                host = line.substring(5).trim();
            }
        }
        relayed.add(text.substring(0, text.indexOf("\r\n")));
        InetSocketAddress address = host == null ? null : intranetHosts.get(host);
        if (address == null) {
            return null;
        }
        try (Socket socket = new Socket(address.getAddress(), address.getPort())) {
            OutputStream out = socket.getOutputStream();
            out.write(text.substring(0, headerEnd).getBytes(StandardCharsets.ISO_8859_1));
            out.write("\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.write(inner, headerEnd + 4, inner.length - headerEnd - 4);
            out.flush();
            return readAll(socket.getInputStream());
        }
    }

    private Cipher cipher(int mode, long offset) throws Exception {
        byte[] iv = new byte[16];
        System.arraycopy(initVector, 0, iv, 0, Math.min(16, initVector.length));
        ByteBuffer.wrap(iv, 8, 8).putLong(ByteBuffer.wrap(iv, 8, 8).getLong() + offset);
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(mode, new SecretKeySpec(sessionKey, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
