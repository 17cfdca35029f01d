/*
 * Reads a policy property list and sets two browser flags from its entitlement entries.
 * applyPolicy walks the "PolicyData" array and stops at the first payload whose identifier is the
 * entitlement identifier. It passes each entitlement's "ns" and "enabled" values to
 * applyEntitlement, which sets urlFilteringEnabled or gatewayEnabled. applyPolicy never clears the
 * flags itself, so a namespace missing from a later policy keeps its old value unless reset is
 * called first.
 */
package unnamed;

public class BrowserFilteringPolicy implements PageConfig.FilterCheck {
    public static final String TAG = "eb1";

    public boolean urlFilteringEnabled;
    public boolean gatewayEnabled;

    public BrowserFilteringPolicy() {

    }

    @Override
    public void reset() {
        urlFilteringEnabled = false;
        gatewayEnabled = false;
    }

    @Override
    public boolean applyPolicy(PropertyListObject object)   {
        // The casts are unchecked: a non-dictionary argument throws ClassCastException, and a
        // missing "PolicyData" key leaves array null, so getTerms throws NullPointerException.
        final LocaleMessage dict = (LocaleMessage) object;
        // Expect "PolicyData" key in the dict
        final PropertyListObject propertyListObject = dict.get("PolicyData");
        final ArrayTerm array = (ArrayTerm) propertyListObject;
        PropertyListObject[] items = array.getTerms();
        // First check if Maas360 payload is applied
        for (PropertyListObject item : items) {
            final LocaleMessage payload = (LocaleMessage) item;

            // Get PayloadIdentifier
            PolicyString payloadIdentifierObject = (PolicyString) payload.get("PayloadIdentifier");
            if (payloadIdentifierObject != null && "com.maas360.entitlement".equals(payloadIdentifierObject.getString())) {
                Logger.debugWithDetails(TAG, payloadIdentifierObject.getString() + " payload found.");
                // Entitlement payload found, get "Entitlements" key
                PropertyListObject entitlementPropertyListObject = payload.get("Entitlements");
                final ArrayTerm entitlements = (ArrayTerm) entitlementPropertyListObject;
                PropertyListObject[] entitlementsItems = entitlements.getTerms();
                for (PropertyListObject e : entitlementsItems) {
                    final LocaleMessage entitlement = (LocaleMessage) e;
                    final PolicyBoolean enabled = (PolicyBoolean) entitlement.get("enabled");
                    final PolicyString namespace = (PolicyString) entitlement.get("ns");
                    applyEntitlement(namespace, enabled);
                }
                // Only the first matching payload is applied, and both exits return true, so the
                // result never says whether an entitlement payload was found.
                return true;
            }
        }
        return true;
    }

    public final void applyEntitlement(PolicyString namespace, PolicyBoolean enabled) {
        if (namespace == null) {
            return;
        }
        if ("sb.urlfiltering".equals(namespace.getString())) {
            // A missing "enabled" value switches the feature off instead of leaving it unchanged;
            // any other namespace is ignored.
            urlFilteringEnabled = enabled != null ? enabled.getBoolean() : false;

        } else if ("sb.intranetAccess".equals(namespace.getString())) {
            gatewayEnabled = enabled != null ? enabled.getBoolean() : false;
        }
    }

    @Override
    public boolean isUrlFilteringEnabled() {
        return urlFilteringEnabled;
    }

    @Override
    public String toString() {
        return "isBrowserUrlFilteringEnabled:" + urlFilteringEnabled +
                ", isBrowserGatewayEnabled:" + gatewayEnabled;
    }
}
