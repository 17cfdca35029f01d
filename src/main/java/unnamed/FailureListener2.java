package unnamed;

/**
 * Told the exception of a task that failed.
 */
public interface FailureListener2 {
    void onFailure(Exception e);
}
