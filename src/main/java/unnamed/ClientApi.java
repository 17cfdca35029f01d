/*
 * Declares the contract for a client that keeps a list of ServerInfo entries, client and trusted
 * certificate lists, three listener slots and a lifecycle of load, enable, reset and stop. Each
 * listener is set and read through a matching pair of methods, and servers can be looked up singly
 * or as a list by name.
 */
package unnamed;

import java.io.IOException;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

public interface ClientApi {

  enum ClientType {
    BROWSER,
    APPSDK,
    DOCSAPP
  }

  /**
   * Mutable record for one server: its address, aliases and URI, credentials and session, key
   * material as raw bytes, and allowed and blocked URL patterns.
   */
  class ServerInfo {
    public enum RouteType {
      RELAY,
      GATEWAY
    }
    public String name;
    public List<String> aliases;
    public String address;
    public boolean active;
    public boolean secure;
    public RouteType kind;
    public byte[] certificate;
    public byte[] privateKey;
    public List<Pattern> allowedPatterns;
    public List<Pattern> blockedPatterns;
    public URI uri;
    public boolean enabled;
    public String username;
    public String password;
    public String sessionId;
    public boolean webDav;

    /**
     * Starts at zero; AtomicLong lets several threads update the count without a lock.
     */
    public AtomicLong requestCount = new AtomicLong(0l);
  }

  public interface ConnectListener {
    void onAuthFailure(String address, int error);
  }

  public interface StateListener {
    void onUntrustedSite(String address, int hash);
  }

  public interface ServerEventListener {
    void onCredentialsRequired(String address, int port, String userName, String password,
        String realm, int hash);
  }

  void setConnectListener(ConnectListener listener);

  ConnectListener getConnectListener();

  void setStateListener(StateListener listener);

  StateListener getStateListener();

  void setEventListener(ServerEventListener listener);

  ServerEventListener getEventListener();

  void setServers(List<ServerInfo> servers);

  List<ServerInfo> getServers();

  ServerInfo getServer(String name);

  void setCertificates(List<X509Certificate> certs);

  List<X509Certificate> getCertificates();

  /**
   * Unlike the list getter, this one declares key store and certificate exceptions, so callers
   * must handle them.
   */
  X509Certificate getCertificate() throws IOException, KeyStoreException,
      NoSuchAlgorithmException, CertificateException;

  void setTrustedCertificates(List<X509Certificate> certs);

  List<X509Certificate> getTrustedCertificates();

  void load();

  void setEnabled(boolean enabled);

  boolean isRunning();

  boolean isConnected();

  void reset();

  void stop();

  void setHost(String router);

  void setClientType(ClientType type);

  ClientType getClientType();

  ServerInfo findServer(String name);

  List<ServerInfo> findServers(String name);

  /**
   * Takes a version number and returns an int; callers must handle both I/O failures and key store
   * or TLS setup failures.
   */
  int checkVersion(int latestVersion) throws IOException,
      KeyManagementException, 
      KeyStoreException, 
      NoSuchAlgorithmException,
      UnrecoverableKeyException, 
      CertificateException;

  void removeServer(String name);
}
