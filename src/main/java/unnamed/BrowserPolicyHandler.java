package unnamed;

/**
 * The browser lets the SDK enforce every agent restriction itself.
 */
public enum BrowserPolicyHandler implements PolicyHandler {
    INSTANCE;

    @Override
    public boolean isAutoEnforced() {
        return true;
    }

    @Override
    public boolean isSelectiveWipeAutoEnforced() {
        return true;
    }

    @Override
    public boolean isRestrictDeviceWipeEnabled() {
        return true;
    }

    @Override
    public boolean isEnforcementEnabled() {
        return true;
    }

    @Override
    public boolean isMaskingRequired() {
        return true;
    }
}
