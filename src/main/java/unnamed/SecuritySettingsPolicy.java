/*
 * Reads two yes/no switches from a policy payload. It finds the entry whose PayloadIdentifier is
 * "othersecuritysettings" in the PolicyData array, then scans that entry's
 * advancedConfigurationDetailsSettings list for two named settings. secureBrowserRestrictImport
 * sets the flag reported by isManagedSessionEnabled, and updateSBSecurityProvider sets the one
 * reported by isPersonaPolicyEnabled. A value of "Yes" in any letter case turns a flag on, while
 * any other or missing value turns it off. applyPolicy returns true whether or not the payload is
 * found.
 */
package unnamed;

public class SecuritySettingsPolicy implements PageConfig.SecurityCheck {

    public static final String TAG = "vt0";

    public boolean restrictImportEnabled;

    public boolean updateProviderEnabled;

    @Override
    public boolean applyPolicy(PropertyListObject policyData) {
        LocaleMessage dict = (LocaleMessage) policyData;

        // Precondition: the payload must contain a PolicyData array, because getTerms is called on
        // the result without a null check.
        ArrayTerm ary = (ArrayTerm) dict.get("PolicyData");

        PropertyListObject[] dicts = ary.getTerms();
        LocaleMessage dict1;
        PolicyString payload;

        for (int i = 0; i < dicts.length; i++) {
            dict1 = (LocaleMessage) dicts[i];
            payload = (PolicyString) dict1.get("PayloadIdentifier");
            if (payload != null && "othersecuritysettings".equals(payload.getString())) {
                Logger.debugWithDetails(TAG, payload.getString() + " payload found.");
                processConfigurationDetails(dict1);
                // Stops at the first matching entry, so any later entry with the same identifier
                // is ignored.
                return true;
            }
        }

        Logger.debugWithDetails(TAG, this.toString());
        return true;
    }

    public final void parseAdvancedSettings(ArrayTerm settings) {
        if(null == settings) {
            return;
        }
        PropertyListObject[] dicts1 = settings.getTerms();
        LocaleMessage dict1;
        PolicyString name1;
        // Entries are applied in order, so when a name repeats, the last entry with that name sets
        // the flag.
        for (int i = 0; i < dicts1.length; i++) {
            dict1 = (LocaleMessage) dicts1[i];
            name1 = (PolicyString) dict1.get("name");
            if (name1 != null && name1.getString().equals("secureBrowserRestrictImport")) {
                PolicyString restrictValue = (PolicyString) dict1.get("value");
                String value = (restrictValue != null) ? restrictValue.getString() : null;
                if (value != null && value.equalsIgnoreCase("Yes")) {
                    restrictImportEnabled = true;
                } else {
                    restrictImportEnabled = false;
                }
            } else if (name1 != null && name1.getString().equals("updateSBSecurityProvider")) {
                PolicyString settingValue = (PolicyString) dict1.get("value");
                String value =
                        (settingValue != null)
                            ? settingValue.getString()
                            : null;
                // Example: "yes" or "YES" gives true; "No", an empty string or a missing value
                // gives false.
                updateProviderEnabled = (value != null && value.equalsIgnoreCase("Yes"));
            }
        }
    }

    public final void processConfigurationDetails(LocaleMessage privacySettingsDict) {
        if(null == privacySettingsDict) {
            return;
        }

        ArrayTerm advancedSettings =  (ArrayTerm) privacySettingsDict.get("advancedConfigurationDetailsSettings");

        if(null != advancedSettings) {
            parseAdvancedSettings(advancedSettings);
        }
    }

    @Override
    public void reset() {
        this.restrictImportEnabled = false;
    }

    @Override
    public boolean isManagedSessionEnabled() {
        return this.restrictImportEnabled;
    }

    @Override
    public boolean isPersonaPolicyEnabled() {
        return this.updateProviderEnabled;
    }
}
