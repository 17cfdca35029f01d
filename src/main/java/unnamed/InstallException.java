/*
 * Install error carrying a nonzero code; the message joins the code with its InstallErrors
 * description, and 0 is rejected with IllegalArgumentException.
 */
package unnamed;

public class InstallException extends BaseError2 {

  public final int errorCode;

  public InstallException(int errorCode) {
    super(String.format("Install Error(%d): %s", errorCode, InstallErrors.getErrorDescription(errorCode)));
    if (errorCode == 0) {
      throw new IllegalArgumentException("errorCode should not be 0.");
    }
    this.errorCode = errorCode;
  }
}
