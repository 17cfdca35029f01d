package unnamed;

/**
 * An auth token handed out by the web-service server, with the time it expires.
 */
public interface AuthToken {
    String getToken();

    void setToken(String token);

    long getExpiryTime();

    void setExpiryTime(long expiryTime);

    /**
     * Marks the token as received now: it expires one validity period later.
     */
    void save();
}
