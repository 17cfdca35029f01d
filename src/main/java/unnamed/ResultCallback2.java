package unnamed;

public interface ResultCallback2 {
    /**
     * Receives the task that produced the result.
     */
    void onResult(Task taskResult);
}
