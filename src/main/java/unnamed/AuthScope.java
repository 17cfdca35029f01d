package unnamed;

import org.apache.http.HttpHost;

import java.util.Locale;

public class AuthScope {

	/** The <tt>null</tt> value represents any host. */
	public static final String ANY_HOST = null;

	/** The <tt>-1</tt> value represents any port. */
	public final static int ANY_PORT = -1;

	/** The <tt>null</tt> value represents any realm. */
	public final static String ANY_REALM = null;

	/** The <tt>null</tt> value represents any authentication scheme. */
	public final static String ANY_SCHEME = null;

	/** AuthScope that matches any other AuthScope */
	public final static AuthScope ANY = new AuthScope(ANY_HOST, ANY_PORT, ANY_REALM, ANY_SCHEME);

	/** The authentication scheme the credentials apply to. */
	public final String scheme;

	/** The authentication realm the credentials apply to. */
	public final String realm;

	/** The host the credentials apply to. */
	public final String host;

	/** The port the credentials apply to. */
	public final int port;

	public AuthScope(final HttpHost host, final String realm, final String schemeName) {
		this(host.getHostName(), host.getPort(), realm, schemeName);
	}

	public AuthScope(final String host, final int port, final String realm) {
		this(host, port, realm, ANY_SCHEME);
	}

	/**
	 * Host is lower-cased and scheme upper-cased with the English locale, so case does not affect
	 * matching. Realm stays case-sensitive. Any negative port becomes ANY_PORT.
	 */
	public AuthScope(final String host, final int port,
			final String realm, final String schemeName) {
		super();
		this.host = host == null ? ANY_HOST : host.toLowerCase(Locale.ENGLISH);
		this.port = port < 0 ? ANY_PORT : port;
		this.realm = realm == null ? ANY_REALM : realm;
		this.scheme = schemeName == null ? ANY_SCHEME: schemeName.toUpperCase(Locale.ENGLISH);
	}

	/**
	 * @param that
	 * @return match factor, or -1 if the scopes do not match
	 */
	public int matchScore(final AuthScope that) {
		int m = 0;

		if (HashUtils.objectEquals(this.scheme, that.scheme)) {
			m++;
		} else if (this.scheme != ANY_SCHEME && that.scheme != ANY_SCHEME) {
			return -1;
		}

		if (HashUtils.objectEquals(this.realm, that.realm)) {
			m += 2;
		} else if (this.realm != ANY_REALM && that.realm != ANY_REALM) {
			return -1;
		}

		if (this.port == that.port) {
			m += 4;
		} else if (this.port != ANY_PORT && that.port != ANY_PORT) {
			return -1;
		}

		if (HashUtils.objectEquals(this.host, that.host)) {
			m += 8;
		} else if (this.host != ANY_HOST && that.host != ANY_HOST) {
			return -1;
		}

		return m;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == null) {
			return false;
		}

		if (o == this) {
			return true;
		}

		if (!(o instanceof AuthScope)) {
			// Falls back to Object.equals, which is false here since o is not this.
			return super.equals(o);
		}

		final AuthScope that = (AuthScope) o;
		return HashUtils.objectEquals(this.host, that.host)
					 && this.port == that.port
					 && HashUtils.objectEquals(this.realm, that.realm)
					&& HashUtils.objectEquals(this.scheme, that.scheme);
	}

	@Override
	public int hashCode() {
		// Combines the same four fields that equals compares.
		int hash = 17;
		hash = HashUtils.hashObject(hash, this.host);
		hash = HashUtils.combineHash(hash, this.port);
		hash = HashUtils.hashObject(hash, this.realm);
		hash = HashUtils.hashObject(hash, this.scheme);
		return hash;
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		if (this.scheme != null) {
			buffer.append(this.scheme.toUpperCase(Locale.ENGLISH));
			buffer.append(' ');
		}
		if (this.realm != null) {
			buffer.append('\'');
			buffer.append(this.realm);
			buffer.append('\'');
		} else {
			buffer.append("<any realm>");
		}
		if (this.host != null) {
			buffer.append('@');
			buffer.append(this.host);
			// The port is printed only with a host and only when it is not ANY_PORT.
			if (this.port >=0) {
				buffer.append(':');
				buffer.append(this.port);
			}
		}
		return buffer.toString();
	}

}
