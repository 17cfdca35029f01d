package unnamed;

public class AllowAllPolicy extends PolicyBase {
  /**
   * Applying this policy does nothing with the advised or rejected permissions.
   */
  @Override
  public final void onPolicyApplied(String s, String[] advisedPermissions, String[] rejectedPermissions) {
  }

  @Override
  public final String toString() {
    return "ALLOW_ALL";
  }
}
