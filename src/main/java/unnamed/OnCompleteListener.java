package unnamed;

/**
 * Implementations receive the finished Task2 in onComplete.
 */
public interface OnCompleteListener<TResult> {

    /**
     * Called when the task completes.
     *
     * @param task The completed task.
     */
    public void onComplete(Task2 task);
}
