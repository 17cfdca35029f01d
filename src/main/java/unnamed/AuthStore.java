package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the auth tokens, refresh tokens, groups and entitlements that the auth resources receive.
 */
public interface AuthStore {
    void storeDeviceAuthToken(AuthToken token);

    void clearDeviceAuthToken();

    AuthToken getDeviceAuthToken();

    void storeMaasUserAuthToken(AuthToken token);

    void storeAdUserAuthToken(AuthToken token);

    void clearAdAuthToken();

    AuthToken getIntegrationKeysAuthToken();

    void storeGroups(Set<String> groups);

    void storeUserGroupBits(String userGroupBits);

    void storeEntitlements(HashSet<Entitlement> entitlements);

    void storeAdUserRefreshToken(String token);

    void storeMaasUserRefreshToken(String token);

    void storeDeviceRefreshToken(String token);

    void handleTerminatedCustomer();

    void cleanUpTerminatedCustomer();
}
