/*
 * Callback for compliance changes, with an enum of violation kinds; allValues builds a new array
 * in declaration order on each call.
 */
package unnamed;

public interface RootStatusListener {


  public void onComplianceChanged(boolean ooc);

  public enum ViolationType {
    ROOTED, SB_SERVICE_DISABLED, MAAS_APP_OOC, MAAS_APP_SELECTIVE_WIPE_ENFORCED, ;


    public static ViolationType[] allValues() {
      return new ViolationType[] { ROOTED, SB_SERVICE_DISABLED, MAAS_APP_OOC, MAAS_APP_SELECTIVE_WIPE_ENFORCED };
    }
  }


}
