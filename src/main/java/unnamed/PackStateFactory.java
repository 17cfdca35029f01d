package unnamed;

/**
 * Turns the status the asset pack service reports for a pack into the status the app sees.
 */
public interface PackStateFactory {
    int translateStatus(int status, String packName);
}
