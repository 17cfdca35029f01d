/*
 * Session2 implementation that wraps a fixed TrueConstant and returns it from getConfig; isOpen
 * always reports false, and toString keeps Object's default.
 */
package unnamed;

public final class TokenHolder implements Session2 {
    public final TrueConstant token;

    public TokenHolder(final TrueConstant token) {
        this.token = token;
    }

    @Override
	public boolean isOpen() {
        return false;
    }

    @Override
	public TrueConstant getConfig() {
        return this.token;
    }

    @Override
	public String toString() {
        return super.toString();
    }
}
