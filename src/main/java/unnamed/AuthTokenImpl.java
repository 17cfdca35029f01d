package unnamed;

/**
 * Plain auth token; {@link #save()} sets the expiry one validity period after the time of saving.
 */
public class AuthTokenImpl implements AuthToken {
    /** How long a server token is taken to be valid: 30 minutes. */
    public static final long VALIDITY_MS = 30 * 60 * 1000L;

    public String token;
    public long expiryTime;

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public long getExpiryTime() {
        return expiryTime;
    }

    @Override
    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    @Override
    public void save() {
        this.expiryTime = System.currentTimeMillis() + VALIDITY_MS;
    }
}
