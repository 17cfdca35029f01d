/*
 * Deprecated callback with two no-argument hooks, onStart and onFinish.
 */
package unnamed;

@Deprecated
public interface UploadCallback {

  void onStart();

  void onFinish();

}
