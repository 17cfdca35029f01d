/*
 * Runs a local NioService listener and keeps named server rules that are matched against request
 * strings, all through one shared static instance. checkVersion creates the service with two SSL
 * contexts, binds a port and returns it; load stops the service and resets the port to -1. Rules
 * are stored by name in rulesById and copied into the rules list, which findServer and findServers
 * scan with allowed and blocked regex patterns. The SSL contexts and the server certificate are
 * built once and cached in static fields; the other setters only store listeners, certificates and
 * credentials.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ProxyManagerImpl implements ClientApi {
    public static ClientApi instance;
    public static X509Certificate serverCertificate;
    /**
     * A value of -1 means no bound port; checkVersion and load read it together with server to
     * tell whether the listener is running.
     */
    public int port = -1;
    public NioService server = null;
    public boolean enabled;
    public boolean started;
    public ConnectListener requestHandler = null;
    public StateListener errorHandler = null;
    public ServerEventListener statusListener = null;
    public ClientType statusCallback;
    /**
     * Guards rulesById and the swap of rules; readers take the list reference under the lock but
     * iterate it outside the lock.
     */
    public final Object lock = new Object();
    public List<ServerInfo> rules = new ArrayList<ServerInfo>(0);
    public Map<String, ServerInfo> rulesById = new HashMap<String, ServerInfo>(10);
    public List<X509Certificate> serverCertificates = new ArrayList<X509Certificate>();
    public List<X509Certificate> clientCertificates = new ArrayList<X509Certificate>();
    public String username;
    public String password;
    public static SSLContext clientSslContext;
    public static SSLContext pkcs12SslContext;
    public static SSLContext defaultSslContext;

    static {
        ProxyManagerImpl.instance = new ProxyManagerImpl();
    }

    /**
     * Uses the platform default context only when the enabled flag is off and no username/password
     * pair is set. Otherwise it builds a PKCS12 context through HttpClientSupport from the
     * credentials and the flag. Each kind is cached on first use, so a later change of credentials
     * reuses a context of that kind that is already built.
     */
    public final SSLContext getPkcs12OrDefaultSslContext() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        SSLContext sslContext = null;
        boolean hasCredentials = this.hasCredentials();
        boolean enabled = this.enabled;
        if (!enabled && !hasCredentials) {
            if (ProxyManagerImpl.defaultSslContext == null) {
                ProxyManagerImpl.defaultSslContext = SSLContext.getDefault();
            }
            sslContext = ProxyManagerImpl.defaultSslContext;
        } else {
            if (ProxyManagerImpl.pkcs12SslContext == null) {
                ProxyManagerImpl.pkcs12SslContext = HttpClientSupport.createSslContext("PKCS12", this.username, this.password, enabled, enabled);
            }
            sslContext = ProxyManagerImpl.pkcs12SslContext;
        }
        return sslContext;
    }

    public Collection<ServerInfo> getRules() {
        Object lock = this.lock;
        synchronized (lock) {
            return this.rules;
        }
    }

    /**
     * Builds, once, a TLS context whose key managers come from a PKCS12 keystore decoded from
     * base64 app data with the app keystore password. The trust managers and random source are
     * null, so the platform defaults apply.
     */
    public final SSLContext createTlsSslContext() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        if (ProxyManagerImpl.clientSslContext == null) {
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            final KeyManagerFactory instance = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            final KeyStore instance2 = KeyStore.getInstance("PKCS12");
            final char[] charArray = AppInfoUtils.getKeystorePassword().toCharArray();
            final byte[] decode = Base64.decode(AppInfoUtils.getKeystoreData(), 0);
            final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decode);
            // Empty decoded data passes a null stream, which makes KeyStore.load create an empty
            // keystore.
            instance2.load(decode.length == 0 ? null : byteArrayInputStream, charArray);
            instance.init(instance2, charArray);
            sslContext.init(instance.getKeyManagers(), null, null);
            ProxyManagerImpl.clientSslContext = sslContext;
        }
        return ProxyManagerImpl.clientSslContext;
    }

    /**
     * Binds the service to the given port, or passes a null address when n is -1, and records the
     * bound local port. A failure on a specific port is logged and returned as false so the caller
     * can retry with -1; a failure with -1 is rethrown.
     */
    public final boolean startServer(final int n) throws IOException {
        InetSocketAddress address;
        if (-1 != n) {
            address = new InetSocketAddress(n);
        } else {
            address = null;
        }
        try {
            this.port = this.server.listen(address).getServerSocket().getLocalPort();
            return true;
        } catch (Exception ex) {
            Logger.errorWithCauseAndDetails("MaaS360GatewaySDKImpl", ex, "Error in starting server on port" + n);
            if (-1 != n) {
                return false;
            }
            throw ex;
        }
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // The assignment inside the condition stores the flag and branches on it: true registers
        // the cert pinning notifier, and false unregisters its static instance.
        if ((this.enabled = enabled)) {
            AppContextManager.getInstance().register(CertPinningNotifier.getInstance());
        } else {
            AppContextManager.getInstance().unregister(CertPinningNotifier.instance);
        }
    }

    /**
     * Returns the first rule, in list order, that has an allowed pattern matching the whole input
     * and no blocked pattern matching it. A blocked match clears the candidate, and the scan moves
     * on to the next rule; null input, or no rule that passes, gives null.
     */
    @Override
    public ServerInfo findServer(final String input) {
        if (input == null) {
            return null;
        }
        ServerInfo serverInfo = null;
        for (final ServerInfo serverInfo2 : this.getRules()) {
            for (final Pattern pattern : serverInfo2.allowedPatterns) {
                if (pattern.matcher(input).matches()) {
                    serverInfo = serverInfo2;
                    break;
                }
            }
            if (serverInfo != null) {
                for (final Pattern pattern : serverInfo2.blockedPatterns) {
                    if (pattern.matcher(input).matches()) {
                        Logger.debugWithDetails("MaaS360GatewaySDK", "Request blocked by proxy list: ", input);
                        serverInfo = null;
                        break;
                    }
                }
            }
            if (serverInfo != null) {
                return serverInfo;
            }
        }
        return serverInfo;
    }

    /**
     * Adds or replaces entries by name, so a later entry with the same name wins, and entries
     * missing from the list are kept. The rules list is then rebuilt as a new list, so readers
     * holding the old one see no change.
     */
    @Override
    public void setServers(final List<ServerInfo> list) {
        final Object lock = this.lock;
        synchronized (lock) {
            for (final ServerInfo serverInfo : list) {
                this.rulesById.put(serverInfo.name, serverInfo);
                Logger.infoWithDetails("MaaS360GatewaySDK", "Setting proxy connection params for identifier: ", serverInfo.name);
            }
            this.rebuildRules();
        }
    }

    @Override
    public void setCertificates(final List<X509Certificate> clientCertificates) {
        this.clientCertificates = clientCertificates;
        AppContextManager.getInstance().reloadCertPinningInfo();
    }

    /**
     * Stops and drops the service and resets the port to -1, only logging a failed stop. A bound
     * port with no service object leaves everything unchanged.
     */
    @Override
    public void load() {
        Logger.infoWithDetails("MaaS360GatewaySDK", "Stopping Gateway SDK proxy");
        if (-1 != this.port || this.server != null) {
            final NioService server = this.server;
            if (server != null) {
                try {
                    server.stop();
                } catch (Exception ex) {
                    Logger.warnWithCauseAndDetails("MaaS360GatewaySDKImpl", ex, "Error during NIOService shutdown");
                }
                this.port = -1;
                this.server = null;
            }
        }
    }

    /**
     * Works like findServer but collects every passing rule in list order; null input gives an
     * empty list.
     */
    @Override
    public List<ServerInfo> findServers(final String input) {
        final List<ServerInfo> list = new ArrayList<ServerInfo>();
        if (input == null) {
            return list;
        }
        for (final ServerInfo serverInfo : this.getRules()) {
            boolean allowed = false;
            for (final Pattern pattern : serverInfo.allowedPatterns) {
                if (pattern.matcher(input).matches()) {
                    allowed = true;
                    break;
                }
            }
            if (allowed) {
                for (final Pattern pattern : serverInfo.blockedPatterns) {
                    if (pattern.matcher(input).matches()) {
                        Logger.debugWithDetails("MaaS360GatewaySDK", "Request blocked by proxy list: ", input);
                        allowed = false;
                        break;
                    }
                }
            }
            if (allowed) {
                list.add(serverInfo);
            }
        }
        return list;
    }

    /**
     * Starts or refreshes the listener and returns its port, or -1 if no port could be bound. With
     * a bound port and a service, only the SSL contexts are replaced. Otherwise the service is
     * created and started if missing, the requested port is tried and then any port; if the port
     * is still unbound, the service is stopped and dropped. This path then calls stop, which sets
     * started.
     */
    @Override
    public int checkVersion(final int i) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        Logger.infoWithDetails("MaaS360GatewaySDK", "Starting Gateway SDK proxy");
        if (-1 != this.port && this.server != null) {
            Logger.infoWithDetails("MaaS360GatewaySDK", "Refreshing Gateway SDK SSL context");
            this.server.setSslContexts(this.createTlsSslContext(), this.getPkcs12OrDefaultSslContext());
            return this.port;
        }
        if (this.server == null) {
            (this.server = new NioService(this.createTlsSslContext(), this.getPkcs12OrDefaultSslContext())).start();
        }
        // For example, if i = 8080 is taken, the first call returns false and the second binds
        // with -1, setting port. With i = -1, a bind failure throws instead.
        if (!this.startServer(i) && -1 != i) {
            this.startServer(-1);
        }
        if (-1 == this.port) {
            this.server.stop();
            this.server = null;
        }
        this.stop();
        return this.port;
    }

    @Override
    public X509Certificate getCertificate() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // Takes the first certificate in the chain under the keystore's first alias, loaded from
        // the same base64 data and password as the TLS context, and caches it for the process.
        if (ProxyManagerImpl.serverCertificate == null) {
            final KeyStore instance = KeyStore.getInstance("PKCS12");
            final char[] charArray = AppInfoUtils.getKeystorePassword().toCharArray();
            final byte[] decode = Base64.decode(AppInfoUtils.getKeystoreData(), 0);
            final ByteArrayInputStream stream = new ByteArrayInputStream(decode);
            instance.load(stream, charArray);
            ProxyManagerImpl.serverCertificate = (X509Certificate) instance.getCertificateChain((String) instance.aliases().nextElement())[0];
        }
        return ProxyManagerImpl.serverCertificate;
    }

    @Override
    public ServerInfo getServer(final String s) {
        for (final ServerInfo serverInfo : this.getRules()) {
            if (serverInfo.name.equals(s)) {
                return serverInfo;
            }
        }
        return null;
    }

    @Override
    public void setTrustedCertificates(final List<X509Certificate> serverCertificates) {
        this.serverCertificates = serverCertificates;
        AppContextManager.getInstance().reloadCertPinningInfo();
    }

    @Override
    public void setStateListener(final StateListener errorHandler) {
        this.errorHandler = errorHandler;
    }

    public final void rebuildRules() {
        // Copies the values into a fresh list instead of clearing the old one, so a list already
        // returned by getRules stays stable while it is iterated.
        this.rules = new ArrayList<ServerInfo>(this.rulesById.values());
    }

    /**
     * Both fields must be non-empty; they are set through setHost and removeServer respectively.
     */
    public final boolean hasCredentials() {
        return !TextUtils.isEmpty(this.username) && !TextUtils.isEmpty(this.password);
    }

    @Override
    public List<X509Certificate> getCertificates() {
        return this.clientCertificates;
    }

    /**
     * Returns the list without taking the lock, unlike getRules.
     */
    @Override
    public List<ServerInfo> getServers() {
        return this.rules;
    }

    @Override
    public void setConnectListener(final ConnectListener requestHandler) {
        // A null argument is ignored, so an installed handler cannot be cleared here.
        if (requestHandler != null) {
            this.requestHandler = requestHandler;
        }
    }

    @Override
    public ServerEventListener getEventListener() {
        return this.statusListener;
    }

    @Override
    public void setClientType(final ClientType statusCallback) {
        this.statusCallback = statusCallback;
    }

    @Override
    public void reset() {
        this.started = false;
    }

    @Override
    public ConnectListener getConnectListener() {
        return this.requestHandler;
    }

    @Override
    public StateListener getStateListener() {
        return this.errorHandler;
    }

    /**
     * Reports the flag stored by setEnabled.
     */
    @Override
    public boolean isRunning() {
        return this.enabled;
    }

    @Override
    public boolean isConnected() {
        return this.started;
    }

    /**
     * Sets started to true; reset clears it, and isConnected reports it.
     */
    @Override
    public void stop() {
        this.started = true;
    }

    @Override
    public List<X509Certificate> getTrustedCertificates() {
        return this.serverCertificates;
    }

    /**
     * Stores the argument as the password that hasCredentials checks.
     */
    @Override
    public void removeServer(final String password) {
        this.password = password;
    }

    @Override
    public void setEventListener(final ServerEventListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Stores the argument as the username that hasCredentials checks.
     */
    @Override
    public void setHost(final String username) {
        this.username = username;
    }

    @Override
    public ClientType getClientType() {
        return this.statusCallback;
    }


}
