/*
 * Carries one client HTTP request to its upstream and relays the response to the paired channel.
 * It works in one of three modes: directly, as a raw byte tunnel, or, when the inherited encrypted
 * flag is set, wrapped in an encrypted chunked POST to a gateway. The constructor either takes a
 * pooled transport from SessionManager or opens a new plain or TLS connection, and it prebuilds
 * the request bytes. sendRequest sends them once the connection is usable; handleInput then steps
 * a state machine through the status line, the headers, and a fixed-length, chunked or
 * close-delimited body. In gateway mode, error statuses and error headers from the gateway become
 * built HTML error responses. finishResponse ends each exchange, returning the transport to the
 * pool when allowed, and notifies the paired channel.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.net.ssl.SSLException;

import unnamed.ClientApi.ConnectListener;
import unnamed.ClientApi.ServerEventListener;
import unnamed.ClientApi.ServerInfo;
import unnamed.ClientApi.StateListener;
import unnamed.SessionManager.PoolKey;

/**
 * The inherited state, peer, pairedChannel, lineBuffer, headers, keepAlive and cipher calls are
 * the state these methods share; lineBuffer is reused for each line built or parsed, so each user
 * clears it when done.
 */
public class GatewayHttpConnection extends ProxyChannel<ProxyChannel.ChannelState,ProxyChannel.ReadState>
{
    /**
     * A zero-size chunk followed by an empty trailer section, which ends a chunked body;
     * buildRequest appends it when the whole request is available at construction.
     */
    public static final byte[] LAST_CHUNK = "0\r\n\r\n".getBytes();
    /**
     * Matched case-insensitively by isFramingHeader and stripped from forwarded chunk trailers by
     * removeFramingHeaders.
     */
    public static final List<String> FRAMING_HEADERS = Arrays.asList("Content-Length","Transfer-Encoding","Trailer");
    /**
     * onConnect passes this to onWrite; in encrypted mode an empty write is framed as "0\r\n\r\n".
     */
    public static final byte[] EMPTY = new byte[0];

    /**
     * True only for a raw tunnel opened by openTunnel; sendRequest then relays every response byte
     * without parsing.
     */
    public boolean tunneling;
    /**
     * Prepared by buildRequest, then offered and set to null by sendRequest, so it goes out once.
     */
    public byte[] requestBytes;
    /**
     * The key the transport was looked up under and is returned with. It is set to null when the
     * response is not HTTP/1.1 or carries Connection: close, which makes finishResponse disconnect
     * instead of pooling.
     */
    public PoolKey poolKey;
    /**
     * Stays -1 until handleInitialLine parses a status line; in gateway mode it is the gateway's
     * own status.
     */
    public int statusCode = -1;
    /**
     * Set when SessionManager returned a pooled transport, so the constructor sends at once
     * instead of waiting for a connect.
     */
    public boolean fromCache = false;
    /**
     * When true, the listeners are not told about gateway error codes 3001 and 3002; the 401
     * notification in handleInitialLine does not check it.
     */
    public boolean suppressNotifications;

    /**
     * Set only in gateway mode and used to tag log lines.
     */
    public String requestId;
    /**
     * Filled by hostPort and passed to onCredentialsRequired.
     */
    public String requestHost;
    /**
     * Set only for a plain-mode HEAD request, so nextReadState expects no body.
     */
    private boolean headRequest;
    /**
     * The tunnel target without its ":port", used in certificate error pages and in untrusted-site
     * checks; it stays null on the raw tunnel path or without a tunnel target.
     */
    public String host;

    public GatewayHttpConnection(ProxyChannel<ReadState, ChannelState> pairedChannel, String[] initialLine, String tunnelTarget, URI location, byte[] content, boolean lastChunk, boolean suppressNotifications)
            throws IOException
    {
        super(pairedChannel);
        this.tunneling = false;
        this.suppressNotifications = suppressNotifications;
        // A null location means a raw tunnel with no request to build. Otherwise a non-null
        // tunnelTarget gives the host:port to reach, and its presence also selects TLS in plain
        // mode.
        if(null == location)
        {
            openTunnel(tunnelTarget);
        }
        else
        {
            openConnection(location, tunnelTarget);
            buildRequest(initialLine, tunnelTarget, content, lastChunk);
            host = tunnelTarget;
            // Example: "intranet.local:443" becomes "intranet.local"; a value without a colon is
            // kept as it is.
            if((host != null) && host.contains(":"))
            {
                host = host.substring(0, host.indexOf(":"));
            }
        }

        // A pooled transport is already connected, so its handler is rebound to this channel and
        // the request is sent immediately, skipping checkHandshake.
        if(fromCache)
        {
            peer.setHandler(this);
            setState(ChannelState.CONNECTED);
            pairedChannel.peer.updateActivity();
            sendRequest();
            Logger.infoWithDetails("MaaS360GatewaySDK", "Found a connection from cache.");
        }
        else
            Logger.infoWithDetails("MaaS360GatewaySDK", "Connection cache miss. Creating a new connection.");
    }

    public final void openConnection(URI location, String tunnelTarget)
            throws IOException
    {
        // keepAlive doubles as the use-TLS flag: in gateway mode it follows the gateway URI
        // scheme, in plain mode it is true exactly when a tunnel target exists. It must be set
        // before addressOf, which picks the default port from it, and before the PoolKey, so TLS
        // and plain transports to one address are pooled apart.
        boolean secure = false;
        if(encrypted)
            secure = "https".equalsIgnoreCase(serverInfo.uri.getScheme());
        else if(tunnelTarget != null)
            secure = true;
        this.keepAlive = secure;

        // Plain mode with a tunnel target connects to that host:port. Gateway mode always connects
        // to the gateway URI, and plain mode without a target connects to the request URI.
        if(!encrypted && null != tunnelTarget)
            remoteAddress = parseAddress(tunnelTarget, secure);
        else
            remoteAddress = addressOf(encrypted ? serverInfo.uri : location);

        this.poolKey = new PoolKey(addressKey(remoteAddress), keepAlive);
        this.peer = SessionManager.getInstance().acquire(poolKey);

        if(null != peer)
        {
            fromCache = true;
            return;
        }

        // New connections wait in WAITING_CONNECTION until checkHandshake runs; only the TLS
        // branch stores the returned transport in peer.
        if(!keepAlive)
            eventLoop.connect(remoteAddress,this);
        else
            peer = eventLoop.connectSsl(eventLoop.getClientSslContext().createSSLEngine(), remoteAddress, this);
        pairedChannel.peer.setWriteTimeout();
        setState(ChannelState.WAITING_CONNECTION);
    }

    public final void openTunnel(String tunnelTarget)
            throws IOException
    {
        Logger.infoWithDetails("MaaS360GatewaySDK", "Request route: TUNNELING");
        Logger.infoWithDetails("MaaS360GatewaySDK", "Request host: ", tunnelTarget);
        tunneling = true;
        // With no port given, the tunnel target defaults to 443. The connect below is always the
        // plain eventLoop.connect.
        remoteAddress = parseAddress(tunnelTarget,true);
        // openTunnel does not set keepAlive, so the key takes whatever keepAlive already holds.
        poolKey = new PoolKey(addressKey(remoteAddress), keepAlive);
        peer = SessionManager.getInstance().acquire(poolKey);

        if(null != peer)
        {
            fromCache = true;
            return;
        }

        eventLoop.connect(remoteAddress,this);
        pairedChannel.peer.setWriteTimeout();
        setState(ChannelState.WAITING_CONNECTION);
    }

    /**
     * In gateway mode this builds an outer POST header block, then the client's request line and
     * content encrypted as one chunk. In plain mode it builds the rewritten request line followed
     * by the content unchanged.
     */
    public final void buildRequest(String[] initialLine, String tunnelTarget, byte[] content, boolean lastChunk)
    {
        Logger.infoWithDetails("MaaS360GatewaySDK", "Request route: ", encrypted ? "PROXY" : "DIRECT");
        List<byte[]> parts = new ArrayList<byte[]>(10);
        if(encrypted)
        {
            lineBuffer.append("POST ").append(normalizeUri(serverInfo.uri).toString()).append(" ").append("HTTP/1.1").append("\r\n");
            lineBuffer.append("Host").append(": ").append(serverInfo.uri.getHost()).append("\r\n");
            lineBuffer.append("Transfer-Encoding").append(": ").append("Chunked").append("\r\n");
            lineBuffer.append("Content-Type").append(": ").append("application/octet-stream").append("\r\n");
            lineBuffer.append("Accept").append(": ").append("*/*").append("\r\n");
            lineBuffer.append("User-Agent").append(": ").append("MaaS36Gateway/1.0").append("\r\n");
            lineBuffer.append("MEG-REQUESTOR-TYPE").append(": ").append(ProxyManagerImpl.instance.getClientType().name()).append("\r\n");
            lineBuffer.append("Connection").append(": ").append("keep-alive").append("\r\n");

            if(serverInfo.webDav)
            {
                lineBuffer.append("MEG-GATEWAY-WEBDAV-REQ").append(": ").append("1").append("\r\n");
            }
            lineBuffer.append("MEG-REQUEST-TYPE").append(": ").append("PROXY").append("\r\n");

            if(tunnelTarget != null)
            {
                lineBuffer.append("MEG-USE-SSL").append(": ").append("1").append("\r\n");
            }
            // The suffix is the clock in milliseconds modulo 10,000,000, i.e. its last seven
            // digits. For example, session "abc" at 98765432109 ms gives "abc-5432109".
            requestId = serverInfo.sessionId + "-" + (System.currentTimeMillis() % 10000000);
            lineBuffer.append("MEG-REQ-ID").append(": ").append(requestId).append("\r\n");
            lineBuffer.append("MEG-DEVICE-ID").append(": ").append(serverInfo.sessionId).append("\r\n");
            if(serverInfo.kind == ServerInfo.RouteType.RELAY)
                lineBuffer.append("MEG-RL-AUTH-TOKEN").append(": ").append(serverInfo.username).append("\r\n");
            lineBuffer.append("MEG-GW-AUTH-TOKEN").append(": ").append(serverInfo.password).append("\r\n");
            lineBuffer.append("MEG-GW-IV-OFFSET").append(": ").append(java.lang.Long.toString(nonce)).append("\r\n");
            lineBuffer.append("MEG-PROTOCOL-VERSION").append(": ").append("5").append("\r\n");

            // hostWithoutPort is set only when the tunnel target has a port, so a target without a
            // colon is looked up as null. A match asks the gateway to accept that site's untrusted
            // certificate.
            if(serverInfo.aliases != null && serverInfo.aliases.size() != 0)
            {
                String hostWithoutPort = null;
                if((tunnelTarget != null) && tunnelTarget.contains(":"))
                {
                    hostWithoutPort = tunnelTarget.substring(0, tunnelTarget.indexOf(":"));
                }
                if(serverInfo.aliases.contains(hostWithoutPort))
                {
                    lineBuffer.append("MEG-GW-UNTRUST-CERT").append(": ").append("ACCEPT").append("\r\n");
                }
            }
            // Certificate authentication takes precedence; when neither flag is set, no
            // auth-method header is sent.
            if(serverInfo.secure)
            {
                lineBuffer.append("MEG-GW-AUTH-METHOD").append(": ").append("CERTIFICATE").append("\r\n");
            }
            else if(serverInfo.active)
            {
                lineBuffer.append("MEG-GW-AUTH-METHOD").append(": ").append("MAAS360AUTH").append("\r\n");
            }

            // The blank line ends the outer headers; the buffer is cleared because the request
            // line is built in it next.
            lineBuffer.append("\r\n");
            parts.add(lineBuffer.toByteArray());
            lineBuffer.clear();

            Logger.infoWithDetails("MaaS360GatewaySDK", "Request Gateway: ", serverInfo.uri.toString());
            Logger.infoWithDetails("MaaS360GatewaySDK", "Request Id: ", requestId);
        }

        String path = pathFromUrl(initialLine[1]);
        Logger.infoWithDetails("MaaS360GatewaySDK", "Request: ", initialLine[0], " ", path);
        requestHost = hostPort(initialLine[1], tunnelTarget);
        // In gateway mode the response parsed later is the gateway's reply to the POST, so HEAD
        // only matters in plain mode.
        headRequest = !encrypted && "HEAD".equalsIgnoreCase(initialLine[0]);
        Logger.infoWithDetails("MaaS360GatewaySDK", "Request host: ", requestHost);
        lineBuffer.append(initialLine[0]).append(" ").append(path).append(" ").append(initialLine[2]).append("\r\n");
        byte[] firstLine = lineBuffer.toByteArray();
        lineBuffer.clear();

        if(encrypted)
        {
            // The request line and content are encrypted together. cipherFinish is appended only
            // when lastChunk is set; otherwise later body bytes go through onRead, and onConnect
            // finishes the cipher.
            byte[] encryptedData = cipherUpdate(BufferUtils.concat(firstLine,content));
            if(lastChunk)
                encryptedData = BufferUtils.concat(encryptedData,cipherFinish());
            // Example: 300 ciphertext bytes are framed as "12c\r\n", the bytes, then "\r\n". Empty
            // cipher output adds nothing, so no early zero-size chunk is sent.
            if(null != encryptedData && encryptedData.length > 0)
            {
                parts.add(Integer.toHexString(encryptedData.length).getBytes(US_ASCII));
                parts.add(CRLF);
                parts.add(encryptedData);
                parts.add(CRLF);
            }
            // With lastChunk set, the terminating chunk travels in the same buffer and closes the
            // POST body.
            if(lastChunk)
                parts.add(LAST_CHUNK);
        }
        else
        {
            parts.add(firstLine);
            if(null != content)
                parts.add(content);
        }

        requestBytes = BufferUtils.join(parts);
    }

    public final String formatTime(final String time)
    {
        // Any parse failure returns an empty string, including a missing header passed as null, so
        // the service-time log lines still print.
        try
        {
            long timestamp = Long.parseLong(time);
            Date serviceTime = new Date(timestamp);

            return serviceTime.toLocaleString();
        }
        catch(Exception ex)
        {
            return "";
        }
    }

    public final InetSocketAddress parseAddress(String value, boolean secure)
            throws UnknownHostException
    {
        // The value is split at its first colon; the host part goes to resolveHost, and a
        // non-numeric port throws NumberFormatException. Without a colon the port defaults to 443
        // when secure and to 80 otherwise, so "intranet.local" with secure becomes port 443.
        int colon = value.indexOf(':');
        if(-1 != colon)
            return new InetSocketAddress(resolveHost(value.substring(0, colon)), Integer.parseInt(value.substring(colon + 1)));
        return new InetSocketAddress(value, secure ? 443 : 80);
    }

    public final String addressKey(InetSocketAddress address)
    {
        // The shared lineBuffer is cleared both before and after, so callers find it empty. The
        // key uses the resolved IP, so different names for one address share a pool entry.
        lineBuffer.clear();
        lineBuffer.append(address.getAddress().getHostAddress()).append(":").append(java.lang.Integer.toString(address.getPort()));
        String result = lineBuffer.toString();
        lineBuffer.clear();
        return result;
    }

    public final InetSocketAddress addressOf(URI location)
            throws UnknownHostException
    {
        // With no explicit port in the URI, keepAlive picks 443 or 80, so keepAlive must already
        // be set.
        int port = location.getPort();
        if(-1 == port)
        {
            if(keepAlive)
                port = 443;
            else
                port = 80;
        }
        return new InetSocketAddress(resolveHost(location.getHost()), port);
    }

    public final InetAddress resolveHost(String host)
            throws UnknownHostException
    {
        return InetAddress.getByName(host);
    }

    @Override
    public void onConnect()
    {
        // Ends the outgoing body: cipher output still held back is flushed as a chunk, then the
        // empty write sends "0\r\n\r\n" in gateway mode. Plain mode just offers an empty array.
        byte[] flushed = cipherFinish();
        if(null != flushed && flushed.length > 0)
            onWrite(flushed);
        onWrite(EMPTY);
    }

    @Override
    public void onStart()
    {
        // Sends the prebuilt request once the TLS handshake started in checkHandshake has
        // finished.
        sendRequest();
    }

    @Override
    public void checkHandshake()
            throws SSLException
    {
        switch(state)
        {
            case WAITING_CONNECTION:
                setState(ChannelState.CONNECTED);
                pairedChannel.peer.updateActivity();
                // With TLS the handshake must run first, and sendRequest follows from onStart. A
                // plain connection sends at once.
                if(keepAlive)
                    ((SslTransport) peer).startHandshake();
                else
                    sendRequest();
                return;
            default:
                // Only valid from WAITING_CONNECTION; a second call finds CONNECTED or a later
                // state and throws.
                throw new RuntimeException("Invalid state for checkHandshake: " + state);
        }
    }

    @Override
    public void onRead(byte[] incoming)
    {
        // Bytes from the paired channel that are heading upstream pass through cipherUpdate. They
        // are written only when output is non-empty; bytes the cipher holds back leave later
        // through cipherFinish in onConnect.
        byte[] decrypted = cipherUpdate(incoming);
        if(null != decrypted && decrypted.length > 0)
            onWrite(decrypted);
    }

    @Override
    public void onWrite(byte[] incoming)
    {
        // With a missing or closed transport the data is dropped without error.
        if(null == peer || !peer.isOpen())
            return;

        // Data may not be relayed in the states with these ordinals
        switch(state.ordinal())
        {
            case 0:
            case 11:
            case 12:
            case 13:
                throw new RuntimeException("Invalid state for respond: "+state);
            default:
                // Each write becomes one chunk of the POST body; for example, 4096 bytes get the
                // size line "1000".
                if(encrypted)
                {
                    peer.offer(BufferUtils.concatAll(new byte[][]{Integer.toHexString(incoming.length).getBytes(US_ASCII), CRLF, incoming, CRLF}));
                }
                else
                    peer.offer(incoming);
                break;
        }
    }

    public static String hostPort(String value, String host)
    {
        if(null != host)
            return host;

        try
        {
            URI uri = new URI(value);
            String result = uri.getHost();
            int port = uri.getPort();
            if(port != -1)
                result = result + ":" + port;
            return result;
        }
        catch(URISyntaxException e)
        {
            throw new RuntimeException("Error in parsing URI "+value,e);
        }
    }

    public final void sendRequest()
    {
        // Runs only once the transport is usable, from onStart, checkHandshake or the pooled path
        // in the constructor.
        peer.offer(requestBytes);
        requestBytes = null;
        // A tunnel relays bytes at once. A normal request starts in SKIP_CONTROL_CHARS, where
        // handleInput calls startPayload and moves to READ_INITIAL. onPaired then hands this
        // channel to its pair.
        setState(tunneling ? ChannelState.READ_VARIABLE_LENGTH_CONTENT : ChannelState.SKIP_CONTROL_CHARS);
        pairedChannel.onPaired(this);
    }

    public final void writeErrorResponse(String responseLine, String errorBody)
    {
        lineBuffer.clear();
        lineBuffer.append(responseLine).append("\r\n");
        lineBuffer.append("Content-Type").append(": ").append("text/html; charset=UTF-8").append("\r\n");
        // Content-Length counts UTF-8 bytes, not characters, so localized text stays correctly
        // framed; for example, "é" counts as 2. The response is left in lineBuffer, and callers
        // clear it afterwards.
        lineBuffer.append("Content-Length").append(": ").append(String.valueOf(errorBody.getBytes(StandardCharsets.UTF_8).length)).append("\r\n");
        lineBuffer.append("\r\n").append(errorBody);
        pairedChannel.onWrite(lineBuffer.toString().getBytes(StandardCharsets.UTF_8));
    }

    public final boolean handleInitialLine(InputBuffer buffer)
    {
        // Returns false until a full line of at most 8000 bytes is buffered, leaving the state
        // unchanged for the next input.
        if(!readLine(lineBuffer, buffer, 8000))
            return false;

        String errorTitle = Strings.getString("webpageNotAvailable", "Webpage not available");
        String errorXhtml = "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
                "<title>" + errorTitle + "</title>" +
                "</head>" +
                "<body>" +
                "<h2>" + errorTitle + "</h2>" +
                "<p>" + Strings.getString("webpageLoadFailed", "The webpage could not be loaded because:") + "</p>" +
                "<p>";

        // "HTTP/1.1 504 Gateway Timeout" splits into version, "504" and reason. Fewer than three
        // parts, or a non-numeric status, throws.
        String[] initialLine = splitRequestLine(lineBuffer.toString());
        if(initialLine.length < 3)
            throw new RuntimeException("Invalid initialLine: "+initialLine);
        this.statusCode = Integer.valueOf(initialLine[1]);

        // Responses with any other protocol version are never returned to the pool.
        if(!"HTTP/1.1".equalsIgnoreCase(initialLine[0]))
            poolKey = null;

        // The state is set before the switch so that finishResponse(false) in the error branches
        // can still force WAITING_DISCONNECT, after which handleInput discards the rest of the
        // reply.
        setState(ChannelState.READ_HEADERS);
        // In gateway mode the gateway's own status line is never forwarded. Statuses other than
        // 200 and 502 are answered at once with a built page.
        if(encrypted)
        {
            switch(statusCode)
            {
                case 200:
                    break;
                case 401:
                    // Return MAAS360 auth error page.
                    Logger.warnWithDetails("MaaS360GatewaySDK", "Request Id: " + requestId, " received error: " + statusCode);
                    String responseLine = "HTTP/1.1 401 Unauthorized Gateway";
                    String msg;
                    String title = "Authentication Timed Out";
                    msg = Strings.getString("gatewayUnauthErrorBody", "Authentication Timed Out. Enter your Corporate credentials to authenticate again.");
                    String urlErrorXhtml = "<html>" +
                            "<head>" +
                            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
                            "<title>" + title + "</title>" +
                            "</head>" +
                            "<body>" +
                            "<h2>" + "Webpage not available" + "</h2><p>The webpage could not be loaded because:</p><p>" +
                            msg +
                            "</p></body></html>";
                    writeErrorResponse(responseLine, urlErrorXhtml);
                    finishResponse(false);
                    ConnectListener connectListener = ProxyManagerImpl.instance.getConnectListener();
                    if (connectListener != null)
                    {
                        connectListener.onAuthFailure(serverInfo.address, 401);
                    }
                    break;
                case 502:
                    // The gateway error details are handled once the headers are read
                    break;
                case 504:
                    // Return URL error page.
                    Logger.warnWithDetails("MaaS360GatewaySDK", "Request Id: " + requestId, " received error: " + statusCode);
                    responseLine = "HTTP/1.1 504 Gateway Timeout";
                    msg = Strings.getString("gatewayTimeoutBody", "Unable to reach Enterprise Gateway. Try again. If the problem persists, contact your IT Administration for assistance.");
                    urlErrorXhtml = errorXhtml + msg + "</p></body></html>";
                    writeErrorResponse(responseLine, urlErrorXhtml);
                    finishResponse(false);
                    break;
                default:
                    Logger.warnWithDetails("MaaS360GatewaySDK", "Request Id: " + requestId, " received error: " + statusCode);
                    // Example: status 403 yields the line "HTTP/1.1 403 Failed".
                    responseLine = "HTTP/1.1 ";
                    responseLine += statusCode;
                    responseLine += " Failed";
                    msg = Strings.getString("unknownErrorBody", "Unknown Gateway Error. Try again. If the problem persists, contact your IT Administration for assistance.");
                    urlErrorXhtml = errorXhtml + msg + "</p></body></html>";
                    writeErrorResponse(responseLine, urlErrorXhtml);
                    finishResponse(false);
                    break;
            }
        }
        else
        {
            // In plain mode the status line is forwarded unchanged, with CRLF appended back.
            lineBuffer.append("\r\n");
            pairedChannel.onRead(lineBuffer.toByteArray());
        }

        lineBuffer.clear();
        return true;
    }

    @Override
    public boolean readHeaders(InputBuffer buffer)
            throws IOException
    {
        // Returns false while super.readHeaders has not finished the header block.
        if(!super.readHeaders(buffer))
            return false;
        String errorTitle = Strings.getString("webpageNotAvailable", "Webpage not available");
        String errorXhtml = "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
                "<title>" + errorTitle + "</title>" +
                "</head>" +
                "<body>" +
                "<h2>" + errorTitle + "</h2>" +
                "<p>" + Strings.getString("webpageLoadFailed", "The webpage could not be loaded because:") + "</p>" +
                "<p>";
        String ntlmErrorXhtml = "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
                "<title>" + "NTLM Failure" + "</title>" +
                "</head>" +
                "<body>" +
                "<p>" +
                Strings.getString("ntlmAuthFailure", "Authentication in progress. Please wait...") +
                "</p>" +
                "</body></html>";
        // A Connection: close reply removes the pool key, so finishResponse disconnects.
        if(poolKey != null)
        {
            String connectionToken = headers.get("Connection");
            if(null != connectionToken && "close".equalsIgnoreCase(connectionToken))
                poolKey = null;
        }

        if(encrypted)
        {
            final String servicedBy = headers.get("MEG-GW-SERVICED-BY");
            final String servicedAtTimeUTC = headers.get("MEG-GW-SERVICED-AT-TIMESTAMP");

            if(serverInfo.kind == ServerInfo.RouteType.RELAY)
            {
                final String rlServicedBy = headers.get("MEG-RL-SERVICED-BY");
                final String rlServicedAtTimeUTC = headers.get("MEG-RL-SERVICED-AT-TIMESTAMP");
                Logger.infoWithDetails("MaaS360GatewaySDK", "Request Id: " + requestId + " Serviced by Gateway node: " + servicedBy + " Relay node: " + rlServicedBy + " Relay Time: " + formatTime(rlServicedAtTimeUTC) + " Gateway Time: " + formatTime(servicedAtTimeUTC));
            }
            else
            {
                Logger.infoWithDetails("MaaS360GatewaySDK", "Request Id: " + requestId + " Serviced by Gateway node: " + servicedBy + " Gateway Time: " + formatTime(servicedAtTimeUTC));
            }

            switch(statusCode)
            {
                case 200:
                    int megErrCode = -1;
                    
                    try
                    {
                        // A missing or non-numeric value leaves is_compressed unchanged, because
                        // Integer.valueOf throws NumberFormatException for both null and bad text.
                        is_compressed = Integer.valueOf(headers.get("MEG-COMPRESSED")) == 1 ? true : false;
                        Logger.infoWithDetails("MaaS360GatewaySDK","Request Id: " + requestId + " Response compressed: " + String.valueOf(is_compressed));
                    }
                    catch(NumberFormatException e)
                    {
                        // Do nothing
                    }

                    try
                    {
                        megErrCode        = Integer.valueOf(headers.get("MEG-GW-ERROR-CODE"));
                    }
                    catch(NumberFormatException e)
                    {
                        // Do nothing
                    }

                    // 3001 only notifies the connect listener; the response then continues to the
                    // body handling below.
                    if(megErrCode == 3001)
                    {
                        Logger.warnWithDetails("MaaS360GatewaySDK", "Request Id: " + requestId, " received error: 3001");
                        ConnectListener connectListener = ProxyManagerImpl.instance.getConnectListener();
                        if (connectListener != null && !suppressNotifications)
                        {
                            connectListener.onAuthFailure(serverInfo.address, 200);
                        }
                    }
                    
                    // 3002 means the target site needs credentials. The listener gets the auth
                    // type, the realm and the subcode (0 when absent); the client gets a 401 page,
                    // and the exchange ends without pooling.
                    if(megErrCode == 3002)
                    {
                        int megErrSubcode = 0;
                        final String websiteAuthType    = headers.get("REQUIRED_USER_AUTH_TYPE");
                        final String websiteAuthRealm   = headers.get("REQUIRED_USER_REALM");
                        try
                        {
                            megErrSubcode = Integer.valueOf(headers.get("MEG-GW-ERROR-SUBCODE"));
                        }
                        catch(NumberFormatException e)
                        {
                            Logger.debugWithDetails("MaaS360GatewaySDK","Request Id: " + requestId," Sub error code not received");
                        }
                        Logger.debugWithDetails("MaaS360GatewaySDK","Request Id: " + requestId," WWW-Authenticate Value : " + headers.get("REQUIRED_WWW_AUTH_HEADER"));
                        Logger.debugWithDetails("MaaS360GatewaySDK","Request Id: " + requestId," Auth type : " + websiteAuthType);
                        Logger.debugWithDetails("MaaS360GatewaySDK","Request Id: " + requestId," Realm Value : " + websiteAuthRealm);
                        Logger.warnWithDetails("MaaS360GatewaySDK","Request Id: " + requestId," received error: 3002");
                        Logger.warnWithDetails("MaaS360GatewaySDK","Request Id: " + requestId," Sub error code: " + megErrSubcode);
                        ServerEventListener serverEventlistener = ProxyManagerImpl.instance.getEventListener();
                        if(serverEventlistener != null && suppressNotifications == false)
                        {
                            serverEventlistener.onCredentialsRequired(serverInfo.address, 200, requestHost, websiteAuthType, websiteAuthRealm, megErrSubcode);
                        }
                        writeErrorResponse("HTTP/1.1 401 Gateway website auth error" , ntlmErrorXhtml);
                        finishResponse(false);
                        lineBuffer.clear();
                        return true;
                    }
                    break;
                case 502:
                    // Return URL error page.
                    String responseLine = "HTTP/1.1 502 ";
                    // The gateway error code picks the reason phrase and page text; a missing code
                    // stays -1 and falls to "Unknown Error".
                    int megGatewayErrCode = -1;
                    try
                    {
                        megGatewayErrCode        = Integer.valueOf(headers.get("MEG-GW-ERROR-CODE"));
                    }
                    catch(NumberFormatException e)
                    {
                        // Do nothing
                    }
                    String megGatewayErrMsg  = headers.get("MEG-GW-ERROR-MSG");
                    Logger.warnWithDetails("MaaS360GatewaySDK", "Request Id: " + requestId + " received error: " + megGatewayErrCode + ", message: " + megGatewayErrMsg);
                    String msg;
                    switch(megGatewayErrCode)
                    {
                        case 1004:
                            responseLine += "Resource Timeout";
                            msg = Strings.getString("resourceTimeoutBody", "Unable to reach the Intranet website. Try again. If the problem persists, contact your IT Administration for assistance.");
                            errorXhtml += msg + "</p></body></html>";
                            break;
                        case 1002:
                            responseLine += "Unknown Host";
                            msg = Strings.getString("unknownHostErrorBody", "Unable to reach the Intranet website. Check if the specified URL is valid and try again. If the problem persists, contact your IT Administration for assistance.");
                            errorXhtml += msg + "</p></body></html>";
                            break;
                        case 1001:
                            responseLine += "Internal Error";
                            msg = Strings.getString("internalErrorBody", "Internal Gateway Error. Try again. If the problem persists, contact your IT Administration for assistance.");
                            errorXhtml += msg + "</p></body></html>";
                            break;
                        case 2000:
                            responseLine += "Proxy Error";
                            msg = Strings.getString("proxyErrorBody", "Proxy error occurred. Try again. If the problem persists, contact your IT Administration for assistance.");
                            errorXhtml += msg + "</p></body></html>";
                            break;
                        case 1003:
                            // For 1003 the certificate error code replaces megGatewayErrCode, so
                            // the checks below test that subcode. If the header is missing, the
                            // value stays 1003 and the generic SSL page is used.
                            try
                            {
                                megGatewayErrCode = Integer.valueOf(headers.get("MEG-GW-CERT-ERROR-CODE"));
                            }
                            catch(NumberFormatException e)
                            {
                                // Do nothing
                            }
                            String title = null;
                            boolean handleUntrustedCert = false;
                            try
                            {
                                // Boolean.valueOf returns false for null, so a missing header
                                // turns off the untrusted-site callback.
                                handleUntrustedCert = Boolean.valueOf(headers.get("MEG-GW-HANDLE-UNTRUSTED-CERT"));
                            }
                            catch(Exception ex)
                            {
                                // Do nothing
                            }
                            if(megGatewayErrCode >= 1 &&
                                    megGatewayErrCode <= 5)
                            {
                                title = "Website Certificate Not Trusted";
                                responseLine = "HTTP/1.1 502 ";
                                responseLine += "SSL Error";
                                msg = Strings.getString("sslUntrustedBody", "This webpage has been blocked as per corporate policy. The security certificate presented by the website is not valid. Please contact your IT administration for further assistance.");
                                errorXhtml = "<html>" +
                                        "<head>" +
                                        "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
                                        "<title>" + "SSL Error" + "</title>" +
                                        "</head>" +
                                        "<body>" +
                                        "<h2>" + title + "</h2><p>The webpage could not be loaded because:</p><p>" +
                                        msg +
                                        "</p></body></html>";
                            }
                            else
                            {
                                responseLine += "SSL Error";
                                title = "SSL Error";
                                msg = Strings.getString("sslErrorBody", "The certificate presented by the server is not valid. MaaS360 cannot guarantee that you are indeed communicating with ");
                                errorXhtml = "<html>" +
                                        "<head>" +
                                        "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
                                        "<title>" + title + "</title>" +
                                        "</head>" +
                                        "<body>" +
                                        "<h2>" + "Webpage not available" + "</h2><p>The webpage could not be loaded because:</p><p>" +
                                        msg +
                                        host +
                                        ".</p></body></html>";
                            }
                            // The callback needs a certificate code from 1 to 5, a non-empty host
                            // and the gateway's flag. A host found in the alias list, or a missing
                            // list, is only logged; any other host goes to the state listener.
                            if(megGatewayErrCode >= 1 &&
                                    megGatewayErrCode <= 5 &&
                                    !TextUtils.isEmpty(host) &&
                                    handleUntrustedCert)
                            {
                                Logger.warnWithDetails("MaaS360GatewaySDK", "Request Id: " + requestId, " received error: 1003", " gateway error code: " + megGatewayErrCode);
                                if (serverInfo.aliases == null || serverInfo.aliases.contains(host))
                                {
                                    Logger.errorWithDetails("MaaS360GatewaySDK", "Getting ssl untrusted error for trusted site: ", host, " for Request Id: " + requestId, " failed with SSL error: " + megGatewayErrCode);
                                }
                                else
                                {
                                    StateListener stateListener = ProxyManagerImpl.instance.getStateListener();
                                    if (stateListener != null)
                                    {
                                        stateListener.onUntrustedSite(host, megGatewayErrCode);
                                    }
                                }
                            }
                            break;
                        default:
                            responseLine += "Unknown Error";
                            msg = Strings.getString("unknownErrorBody", "Unknown Gateway Error. Try again. If the problem persists, contact your IT Administration for assistance.");
                            errorXhtml += msg + "</p></body></html>";
                            break;
                    }
                    // Every 502 ends here with a built page and no pooling, and the gateway's body
                    // is then discarded.
                    writeErrorResponse(responseLine, errorXhtml);
                    finishResponse(false);
                    lineBuffer.clear();
                    return true;
                default:
                    break;
            }
        }
        else
        {
            // Plain mode strips hop-by-hop headers and forwards the rest, with the closing blank
            // line, to the paired channel.
            prepareHeaders();
            lineBuffer.clear();
            HeaderSerializer.write(headers, lineBuffer);
            lineBuffer.append("\r\n");
            pairedChannel.onRead(lineBuffer.toByteArray());
        }

        // nextReadState reads headers, so it must run before headers is nulled. A reply without a
        // body ends here and may return to the pool.
        ChannelState nrs = nextReadState();
        headers = null;
        lineBuffer.clear();
        setState(nrs);

        if(nrs == ChannelState.WAITING_DISCONNECT)
            finishResponse(true);

        return true;
    }

    public final boolean handleChunkSize(InputBuffer buffer)
    {
        // A size line is limited to 20 bytes. In plain mode the size line is forwarded, so the
        // client sees the same chunking; in gateway mode only the chunk payload reaches the paired
        // channel.
        if(!readLine(lineBuffer, buffer, 20))
            return false;

        chunkRemaining = parseChunkSize(lineBuffer.toString());
        if(!encrypted)
        {
            lineBuffer.append("\r\n");
            pairedChannel.onRead(lineBuffer.toByteArray());
        }
        lineBuffer.clear();

        // Size zero marks the last chunk; the trailer section is read next.
        if(chunkRemaining == 0)
            setState(ChannelState.READ_CHUNK_FOOTER);
        else
            setState(ChannelState.READ_CHUNKED_CONTENT);
        return true;
    }

    public final boolean handleChunkedContent(InputBuffer buffer)
    {
        // Forwards at most what the buffer holds. With 26 bytes left and 10 available, 10 are
        // forwarded and the state stays, with 16 remaining.
        int readableBytes = Math.min(chunkRemaining,buffer.remaining());
        if(readableBytes > 0)
            pairedChannel.onRead(buffer.read(readableBytes));
        chunkRemaining -= readableBytes;
        if(chunkRemaining == 0)
            setState(ChannelState.READ_CHUNK_DELIMITER);
        return true;
    }

    public final boolean handleChunkDelimiter(InputBuffer buffer)
    {
        // Skips everything up to and including the line feed after the chunk data. It returns
        // false if the buffer runs out first, and the state stays so the next input continues the
        // scan. Plain mode forwards a CRLF in place of the skipped bytes.
        while(buffer.hasRemaining())
        {
            if(buffer.readByte() == '\n')
            {
                if(!encrypted)
                    pairedChannel.onRead(CRLF);
                setState(ChannelState.READ_CHUNK_SIZE);
                return true;
            }
        }

        return false;
    }

    public final boolean handleChunkFooter(InputBuffer buffer)
            throws IOException
    {
        // Trailers use the same header reader. In plain mode framing headers are dropped before
        // the trailers and the final blank line are forwarded.
        if(!super.readHeaders(buffer))
            return false;

        if(!encrypted)
        {
            removeFramingHeaders();
            lineBuffer.clear();
            HeaderSerializer.write(headers, lineBuffer);
            lineBuffer.append("\r\n");
            pairedChannel.onRead(lineBuffer.toByteArray());
        }

        lineBuffer = null;
        headers = null;
        finishResponse(true);
        return true;
    }

    public final void finishResponse(boolean keepAlive)
    {
        // Try to keep this alive for future connections
        if(keepAlive && poolKey != null)
        {
            setState(ChannelState.KEPT_ALIVE);
            peer.updateActivity();
            SessionManager.getInstance().release(poolKey, peer);
            peer = null;
        }
        else
            forceState(ChannelState.WAITING_DISCONNECT);

        // The reference is cleared after the call, so a later finish or close does not notify the
        // pair again.
        if(null != pairedChannel)
        {
            pairedChannel.onConnect();
            pairedChannel = null;
        }

    }

    @Override
    public void onConnected()
    {
        // Forces WAITING_DISCONNECT and passes onPairClosed to the paired channel, clearing the
        // reference so it is told once.
        forceState(ChannelState.WAITING_DISCONNECT);

        if(null != pairedChannel)
        {
            pairedChannel.onPairClosed();
            pairedChannel = null;
        }
    }

    @Override
    public void detach()
    {
        // Drops the paired channel without notifying it, then closes the transport; a transport
        // already released to the pool is untouched because peer is null.
        pairedChannel = null;
        if(null != peer)
        {
            peer.close();
        }
    }

    @Override
    public void onPairClosed()
    {
        // Only the state changes; the transport stays open, and handleInput discards any further
        // input.
        forceState(ChannelState.WAITING_DISCONNECT);
    }

    @Override
    public void handleInput(InputBuffer buffer)
           throws IOException
    {
        // Each call performs the step for the current state; the handlers' boolean results are not
        // used here.
        switch(state)
        {
            case SKIP_CONTROL_CHARS:
                startPayload(buffer, ChannelState.READ_INITIAL);
                break;
            case READ_INITIAL:
                handleInitialLine(buffer);
                break;
            case READ_HEADERS:
                readHeaders(buffer);
                break;
            case READ_VARIABLE_LENGTH_CONTENT:
                // Close-delimited and tunnel bodies have no end marker, so everything is forwarded
                // as it arrives.
                pairedChannel.onRead(buffer.readAll());
                break;
            case READ_FIXED_LENGTH_CONTENT:
                byte[] content = buffer.readAll();
                bytesRead += content.length;
                pairedChannel.onRead(content);
                // Example: Content-Length 1000 arriving as 600 and then 400 bytes ends the
                // response on the second read.
                if(bytesRead >= unusedCounter)
                    finishResponse(true);
                break;
            case READ_CHUNK_SIZE:
                handleChunkSize(buffer);
                break;
            case READ_CHUNKED_CONTENT:
                handleChunkedContent(buffer);
                break;
            case READ_CHUNK_DELIMITER:
                handleChunkDelimiter(buffer);
                break;
            case READ_CHUNK_FOOTER:
                handleChunkFooter(buffer);
                break;
            // After an exchange ends without pooling, the remaining bytes are dropped.
            case WAITING_DISCONNECT:
                buffer.discard();
                break;
            // The remaining states, such as WAITING_CONNECTION and KEPT_ALIVE, throw if input
            // arrives.
            default:
                throw new RuntimeException("Invalid state for packetReceived: " + state);
        }
    }

    public final boolean isBodyless()
    {
        // 1xx, 204, 205 and 304 responses carry no body under HTTP rules.
        if(statusCode >= 100 && statusCode < 200)
        {
            return true;
        }

        return statusCode == 204 ||
                statusCode == 205 ||
                statusCode == 304;
    }

    public final ChannelState nextReadState()
    {
        // Chunked encoding wins over Content-Length. A length of 0 ends the exchange at once, and
        // a missing length (-1) reads until close. The length is stored in unusedCounter, which
        // handleInput compares with bytesRead.
        if(isBodyless() || headRequest)
        {
            return ChannelState.WAITING_DISCONNECT;
        }

        if(headers.isChunked())
            return ChannelState.READ_CHUNK_SIZE;
        else
        {
            unusedCounter = headers.getContentLength(-1L);
            if(unusedCounter >= 0)
            {
                if(unusedCounter > 0)
                    return ChannelState.READ_FIXED_LENGTH_CONTENT;
                else
                    return ChannelState.WAITING_DISCONNECT;
            }
            return ChannelState.READ_VARIABLE_LENGTH_CONTENT;
        }
    }

    public static URI normalizeUri(URI uri)
    {
        try
        {
            String rawPath = uri.getPath();
            if(null == rawPath || rawPath.isEmpty())
                rawPath = "/";
            return new URI(null, uri.getUserInfo(), null, -1, rawPath, uri.getQuery(), uri.getFragment());
        }
        catch(URISyntaxException e)
        {
            throw new RuntimeException("Error in parsing URI "+ uri,e);
        }
    }

    public static String pathFromUrl(String url)
    {
        int pos = 0;
        try
        {
            URI uri = new URI(url);
            if(uri.getScheme() == null)
                return url;
            pos += uri.getScheme().length();
            pos += 3; // for ://
            pos += uri.getHost().length();
            if(uri.getPort() != -1)
            {
                pos += 1;
                pos += String.valueOf(uri.getPort()).length();
            }
        }
        catch(URISyntaxException e)
        {
            throw new RuntimeException("Error in parsing URI " + url, e);
        }

        String path = url.substring(pos);
        if(TextUtils.isEmpty(path))
            path = "/";
        return path;
    }

    public static final boolean isFramingHeader(String header)
    {
        for(String check : FRAMING_HEADERS)
        {
            // The match ignores case, so "content-length" matches too.
            if(check.equalsIgnoreCase(header))
                return true;
        }
        return false;
    }

    public final void removeFramingHeaders()
    {
        // Used only on chunk trailers before they are forwarded in plain mode.
        for(String name : headers.names())
        {
            if(isFramingHeader(name))
                headers.remove(name);
        }
    }

    public final void prepareHeaders()
    {
        // First remove all headers marked by the Connection header:
        if(headers.contains("Connection"))
        {
            for(String connHeader: headers.getAll("Connection"))
            {
                // Each comma-separated token is passed to remove exactly as split, without
                // trimming.
                String[] parts = connHeader.split(",");
                for(String part: parts)
                {
                    headers.remove(part);
                }
            }
        }

        // Now remove general hop-by-hop headers
        for(String name: headers.names())
        {
            if(isHopByHopHeader(name))
                headers.remove(name);
        }

        // A Date header with the current time is added when the upstream sent none.
        if(!headers.contains("Date"))
            headers.setDate(new Date());

        headers.normalize(true, false);
    }
}
