/*
 * Stores one persona policy as XML under the storage key "policy.persona.data". loadPolicyDetails
 * parses that XML into PersonaPolicyDetails. loadPolicy then parses the details' data as a
 * property list and hands it to a PageConfig with the policy id, name and version. applyPolicy
 * compares an incoming policy with the stored one by name and version, and writes the new XML
 * unless both match.
 */
package unnamed;

import android.text.TextUtils;

import com.zalrenex.maas360.android.coresdk.Dao.model.agentpolicies.personapolicies.PersonaPolicyDetails;

import java.io.ByteArrayInputStream;

public class PersonaPolicyHelper {
    public static final String TAG                              = "ww0";
    public static final ControlApplication core = ControlApplication.getInstance();

    public enum ApplyResult {
        APPLY, ALREADY_EXIST, REPLACE, INVALID
    }

    public static PersonaPolicyDetails loadPolicyDetails() {
        String data = core.getDaoService().getStorage().getString("policy.persona.data");
        // A missing or empty value means no policy is stored, and null is returned so callers can
        // tell.
        if (data == null || TextUtils.isEmpty(data)) {
            return null;
        }

        PersonaPolicyDetails policyDetails = new PersonaPolicyDetails();
        try {
            // If parsing throws, the error is logged and the details object is still returned.
            policyDetails.parserXML(new ByteArrayInputStream(data.getBytes()));
        } catch (Exception e) {
            Logger.errorWithDetails(TAG, "Error parsing Persona Policy data: " + data);
        }
        return policyDetails;
    }

    public static void loadPolicy(PageConfig pageConfig) {
        PersonaPolicyDetails policyDetails = loadPolicyDetails();
        if (policyDetails == null) {
            Logger.errorWithDetails(TAG, "Persona Policy not found in database.");
            return;
        }

        LocaleMessage dict = null;
        try {
            Logger.debugWithDetails(TAG, "Loading Policy : " + policyDetails.getData());
            // If parsing fails or yields null, dict stays null and evaluate below is still called
            // with it.
            dict = (LocaleMessage) PropertyListParser.parseBytes(policyDetails.getData().getBytes());
            if (dict == null) {
                throw new Exception();
            }
        } catch (Exception e) {
            Logger.errorWithDetails(TAG, "Error parsing persona policy : " + policyDetails.getData());
        }
        String pgName = policyDetails.getPolicyName();
        pageConfig.evaluate(dict, policyDetails.getPolicyId(), pgName,
                policyDetails.getPolicyVersion());
    }

    public static ApplyResult applyPolicy(PersonaPolicyDetails policyDetails) {
        ApplyResult result = ApplyResult.INVALID;
        try {
            PersonaPolicyDetails oldPolicyDetails = loadPolicyDetails();
            if (oldPolicyDetails != null && policyDetails != null) {
                Logger.infoWithDetails(TAG, "Previous policy " + oldPolicyDetails.getPolicyName()
                        + " " + oldPolicyDetails.getPolicyVersion());
                // Same name (by compareTo) and same version counts as the same policy, and storage
                // is left untouched.
                if (oldPolicyDetails.getPolicyName().compareTo(policyDetails.getPolicyName()) == 0
						&& oldPolicyDetails.getPolicyVersion() == policyDetails.getPolicyVersion()) {
					Logger.infoWithDetails(TAG, "Policy already applied on the device "
							+ oldPolicyDetails.getPolicyName() + " " + oldPolicyDetails.getPolicyVersion());
                    return ApplyResult.ALREADY_EXIST;
                }
            }
            if (policyDetails != null) {
                // REPLACE when a policy was stored before, APPLY when none was; a null argument
                // leaves the result INVALID.
                result = oldPolicyDetails == null ? ApplyResult.APPLY : ApplyResult.REPLACE;
                core.getDaoService().getStorage().putString("policy.persona.data",
                        policyDetails.toXML());
            }
        } catch (Exception e) {
            Logger.errorWithCause(TAG, e);
        }

        return result;
    }

}
