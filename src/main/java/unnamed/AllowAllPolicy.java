package unnamed;

import org.apache.http.conn.ssl.AbstractVerifier;

public class AllowAllPolicy extends AbstractVerifier {
  /**
   * Accepts every host: verifying does nothing with the host, common names or subject alternatives.
   */
  @Override
  public final void verify(String s, String[] advisedPermissions, String[] rejectedPermissions) {
  }

  @Override
  public final String toString() {
    return "ALLOW_ALL";
  }
}
