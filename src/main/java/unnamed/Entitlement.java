package unnamed;

/**
 * One customer entitlement reported by the server: namespace, name and whether it is granted.
 */
public interface Entitlement {
    String getNs();

    String getName();

    boolean isEnabled();
}
