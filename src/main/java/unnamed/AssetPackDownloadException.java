package unnamed;

/** Exception thrown when errors occur in a asset pack downloading process. */
public class AssetPackDownloadException extends BaseError2 {
  public final int errorCode;

  public AssetPackDownloadException(int errorCode) {
    super(String.format("Asset Pack Download Error(%d): %s",
        errorCode, ErrorMessages.getMessage(errorCode)));
    // The call to super must come first, so the message is built before a code of 0 is rejected.
    if (errorCode == 0) {
      throw new IllegalArgumentException("errorCode should not be 0.");
    }
    this.errorCode = errorCode;
  }
}
