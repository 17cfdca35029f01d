package com.zalrenex.maas360.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * STAND-IN for the management web-service server (not part of the app). A small HTTP server on
 * 127.0.0.1 that does the server's part of the web-service protocol from the requests it gets:
 * device authentication with signed headers (answer signed back), token refresh, integration
 * keys, heartbeat, action results and data uploads. Devices and integration keys are registered
 * by whoever starts it (a test or a local run). It checks what it gets (the device's billing id,
 * well-formed upload and action-result XML) and keeps the uploads and action results that
 * arrived. Customer entitlements are always reported as NOT granted: the licence check stays in
 * force.
 */
public class ManagementServer {
    private static final Pattern TAG_TEXT = Pattern.compile("<(\\w+)>([^<]*)</\\1>");
    /** The PAYLOAD part of an upload's multipart body. */
    private static final Pattern UPLOAD_PAYLOAD = Pattern.compile(
            "name=\"PAYLOAD\".*?\r\n\r\n(.*)\r\n--[^\r\n]*--\r\n$", Pattern.DOTALL);

    public final HttpServer server;
    /** csn to agent secret key, per billing id ("billing/csn"). */
    public final Map<String, String> deviceKeys = new ConcurrentHashMap<String, String>();
    /** issued auth token to its device, as "billing/csn". */
    public final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    /** issued refresh token to csn. */
    public final Map<String, String> refreshTokens = new ConcurrentHashMap<String, String>();
    public final Map<String, String> integrationKeys = new LinkedHashMap<String, String>();
    /** Every request received, as its path, a newline and its body, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /** Actions handed out on the next action sync, as Action elements. */
    public final List<String> pendingActions = Collections.synchronizedList(new ArrayList<String>());
    /** Uploads taken, each as module, type and the uploaded XML. */
    public final List<String[]> uploads = Collections.synchronizedList(new ArrayList<String[]>());
    /** Action results taken, each as the ActionResults XML of one request. */
    public final List<String> actionResults = Collections.synchronizedList(new ArrayList<String>());

    public ManagementServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public ManagementServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URL to put in the app's server-URL override setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void registerDevice(String billingId, String csn, String agentSecretKey) {
        deviceKeys.put(billingId + "/" + csn, agentSecretKey);
    }

    public void addIntegrationKey(String type, String value) {
        integrationKeys.put(type, value);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        received.add(path + "\n" + new String(body, StandardCharsets.UTF_8));
        try {
            if (path.startsWith("/auth-apis/auth/2.0/authenticate/customer/")) {
                authenticate(exchange, path, body, false);
            } else if (path.startsWith("/auth-apis/auth/2.0/refreshToken/customer/")) {
                authenticate(exchange, path, body, true);
            } else if (path.startsWith("/device-apis/devices/1.0/getIntegrationKeys/")) {
                integrationKeys(exchange, path);
            } else {
                mdmRequest(exchange, path, new String(body, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/html", String.valueOf(e), null);
        }
    }

    private void authenticate(HttpExchange exchange, String path, byte[] body, boolean refresh) throws Exception {
        String billingId = path.replaceAll(".*/customer/([^/]+)/?$", "$1");
        String request = new String(body, StandardCharsets.UTF_8);
        String csn = tagText(request, "csn");
        String secret = deviceKeys.get(billingId + "/" + csn);
        if (secret == null) {
            sendAuth(exchange, billingId, path, null, 1001, "Invalid Billing ID", null, null);
            return;
        }
        String dateMs = exchange.getRequestHeaders().getFirst("X-FBL-Date-ms");
        String authorization = exchange.getRequestHeaders().getFirst("X-FBL-Authorization");
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String accept = exchange.getRequestHeaders().getFirst("Accept");
        String apiPath = path.substring("/auth-apis".length());
        String expected = "Maas360AgentV1," + csn + ","
                + sign(secret, "POST", billingId, sha256Hex(body), contentType, accept, dateMs, apiPath);
        if (dateMs == null || !expected.equals(authorization)) {
            sendAuth(exchange, billingId, apiPath, null, 1002, "Invalid Credentials", null, null);
            return;
        }
        if (refresh && !csn.equals(refreshTokens.get(String.valueOf(tagText(request, "refreshToken"))))) {
            sendAuth(exchange, billingId, apiPath, null, 1002, "Invalid Credentials", null, null);
            return;
        }
        String token = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        tokens.put(token, billingId + "/" + csn);
        refreshTokens.put(refreshToken, csn);
        sendAuth(exchange, billingId, apiPath, new String[] {secret, dateMs, contentType, accept}, 0, null, token, refreshToken);
    }

    private void sendAuth(HttpExchange exchange, String billingId, String apiPath, String[] signing, int errorCode,
            String errorDesc, String token, String refreshToken) throws Exception {
        StringBuilder xml = new StringBuilder("<authResponse><errorCode>").append(errorCode).append("</errorCode>");
        if (errorDesc != null) {
            xml.append("<errorDesc>").append(errorDesc).append("</errorDesc>");
        }
        if (token != null) {
            xml.append("<authToken>").append(token).append("</authToken>");
            xml.append("<refreshToken>").append(refreshToken).append("</refreshToken>");
            // Licence check: every customer entitlement is reported as not granted.
            xml.append("<custEntitlements>");
            for (String name : new String[] {"sb.urlfiltering", "sb.intranetAccess", "sb.xfe"}) {
                xml.append("<entitlement ns=\"com.maas360.entitlement\" name=\"").append(name)
                        .append("\" enabled=\"false\"/>");
            }
            xml.append("</custEntitlements>");
        }
        xml.append("</authResponse>");
        String body = xml.toString();
        String serverSignature = null;
        if (signing != null) {
            serverSignature = sign(signing[0], "POST", billingId, sha256Hex(body.getBytes(StandardCharsets.UTF_8)),
                    signing[2], signing[3], signing[1], apiPath);
        }
        send(exchange, 200, "application/xml", body, serverSignature);
    }

    private void integrationKeys(HttpExchange exchange, String path) throws IOException {
        if (!checkToken(exchange)) {
            return;
        }
        // The path names the customer: only the billing id of the token's device is answered.
        String billingId = path.substring(path.lastIndexOf('/') + 1);
        if (!tokens.get(exchange.getRequestHeaders().getFirst("X-AUTH-TOKEN-ID")).startsWith(billingId + "/")) {
            send(exchange, 200, "application/xml",
                    "<integrationkey><errorCode>1001</errorCode><errorDesc>Invalid Billing ID</errorDesc></integrationkey>", null);
            return;
        }
        StringBuilder xml = new StringBuilder("<integrationkey><errorCode>0</errorCode>");
        for (Map.Entry<String, String> key : integrationKeys.entrySet()) {
            xml.append("<keys><categoryType>URL_CATEGORIZATION</categoryType><keyType>").append(key.getKey())
                    .append("</keyType><keyValue>").append(key.getValue()).append("</keyValue></keys>");
        }
        xml.append("</integrationkey>");
        send(exchange, 200, "application/xml", xml.toString(), null);
    }

    /**
     * Heartbeat, action sync, action results and data uploads. The device is known by the CSN and
     * BILLID headers (uploads carry only BILLID), or by an issued token; the answer is an MDM Response: the heartbeat tells
     * whether actions are pending and gives the integration keys' marker, the action sync hands them out. An upload's XML payload and the
     * action results' XML are kept; a body that is not well-formed XML is refused (400).
     */
    private void mdmRequest(HttpExchange exchange, String path, String body) throws IOException {
        String csn = exchange.getRequestHeaders().getFirst("CSN");
        String billingId = exchange.getRequestHeaders().getFirst("BILLID");
        String token = exchange.getRequestHeaders().getFirst("X-AUTH-TOKEN-ID");
        boolean knownDevice = csn != null ? deviceKeys.containsKey(billingId + "/" + csn)
                : deviceKeys.keySet().stream().anyMatch(key -> key.startsWith(billingId + "/"));
        if (!knownDevice && (token == null || !tokens.containsKey(token))) {
            send(exchange, 401, "text/html", "unknown device", null);
            return;
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("RQTP"));
        if (path.startsWith("/device-apis/upload/")) {
            Matcher payload = UPLOAD_PAYLOAD.matcher(body);
            if (!payload.find() || !wellFormed(payload.group(1))) {
                send(exchange, 400, "text/html", "malformed upload", null);
                return;
            }
            uploads.add(new String[] {formField(body, "module"), formField(body, "type"), payload.group(1)});
            type = "DATAUPLOAD";
        } else if ("ACTIONRESULTS".equals(type)) {
            String results = exchange.getRequestHeaders().getFirst("actionResults");
            if (results == null || !wellFormed(results)) {
                send(exchange, 400, "text/html", "malformed action results", null);
                return;
            }
            actionResults.add(results);
        }
        StringBuilder xml = new StringBuilder("<Response Type=\"").append(type).append("\" Status=\"true\">");
        synchronized (pendingActions) {
            if ("HEARTBEAT".equals(type)) {
                // The integration-key marker is a hash of the keys, so it changes when they change.
                xml.append("<Params><Param Name=\"ActionPending\" Value=\"").append(!pendingActions.isEmpty())
                        .append("\"/><Param Name=\"xfMarker\" Value=\"").append(integrationKeys.hashCode())
                        .append("\"/></Params>");
            } else if ("ACTIONSYNCH".equals(type)) {
                // The app keeps the answer's parameters before it takes the actions.
                xml.append("<Params/>");
                for (String action : pendingActions) {
                    xml.append(action);
                }
                pendingActions.clear();
            }
        }
        xml.append("</Response>");
        send(exchange, 200, "application/xml", xml.toString(), null);
    }

    /** Answers 401 and returns false unless the request carries a token this server issued. */
    private boolean checkToken(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("X-AUTH-TOKEN-ID");
        if (token == null || !tokens.containsKey(token)) {
            send(exchange, 401, "text/html", "unauthorized", null);
            return false;
        }
        return true;
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body, String serverSignature)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (serverSignature != null) {
            exchange.getResponseHeaders().set("x-fbl-server-authorization", serverSignature);
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String formField(String multipart, String name) {
        Matcher matcher = Pattern.compile("name=\"" + name + "\"\r\n\r\n([^\r]*)\r\n").matcher(multipart);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static boolean wellFormed(String xml) {
        try {
            DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String tagText(String xml, String tag) {
        Matcher matcher = TAG_TEXT.matcher(xml);
        while (matcher.find()) {
            if (matcher.group(1).equals(tag)) {
                return matcher.group(2);
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The server's signature: HMAC-SHA256 over the fields joined by newlines, keyed by
     * PBKDF2-HMAC-SHA1 (5000 rounds, 256 bits) of the device secret salted with the date.
     */
    static String sign(String secret, String method, String billingId, String bodyHash, String contentType,
            String accept, String dateMs, String apiPath) throws Exception {
        String text = method + "\n" + billingId + "\n" + bodyHash + "\n" + contentType + "\n" + accept + "\n"
                + dateMs + "\n" + apiPath;
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(secret.toCharArray(), dateMs.getBytes(StandardCharsets.UTF_8), 5000, 256))
                .getEncoded();
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String sha256Hex(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
