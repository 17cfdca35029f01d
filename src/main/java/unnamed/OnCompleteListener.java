package unnamed;

/**
 * Implementations receive the finished Task in onComplete.
 */
public interface OnCompleteListener<TResult> {

    /**
     * Called when the task completes.
     *
     * @param task The completed task.
     */
    public void onComplete(Task task);
}
