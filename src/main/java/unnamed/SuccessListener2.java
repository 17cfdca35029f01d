package unnamed;

/**
 * Told the result of a task that succeeded.
 */
public interface SuccessListener2<TResult> {
    void onSuccess(TResult result);
}
