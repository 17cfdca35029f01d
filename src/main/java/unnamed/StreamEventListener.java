/*
 * Callbacks for a transfer identified by a long id, covering its lifecycle, HTTP status, byte
 * range and progress.
 */
package unnamed;

public interface StreamEventListener {
	void onError(long id, Exception e);
	void onRetry(long id);
	void onStart(long id);
	void onFinish(long id);
	void onStatus(long id, int httpStatus, String message);
	void onPause(long id);
	void onCancel(long id);
	void onResume(long id);
	void onRange(long id, long fileOff, long fileLen);
	void onWait(long id);
	void onProgress(long id, long transfered);
}
