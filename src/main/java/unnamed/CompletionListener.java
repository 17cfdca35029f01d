package unnamed;

/**
 * Callback that receives a task once it has completed. TResult is the task's result type.
 */
public interface CompletionListener<TResult> {

	/**
	 * Receives the completed task.
	 *
	 * @param task the task that has completed
	 */
	void onComplete(Task<TResult> task);
}
