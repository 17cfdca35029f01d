/*
 * Persists authentication state as strings in the settings store: device, user and AD tokens each
 * under their own key, three raw refresh tokens, user groups, group bits and entitlements. Each
 * token is serialized to a JSON object holding its token and expiry and parsed back on read, while
 * groups and entitlements become JSON arrays through the nested Encoder. Terminated-customer
 * handling switches a global network block in ConnectionOpener on, and the cleanup call switches
 * it off again.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthStorage implements AuthStore {
    public static final String TAG;
    /**
     * Looked up from the application singleton when the object is built, so ControlApplication
     * must already have an instance by then.
     */
    public final SettingsStore2 storage = ControlApplication.getInstance().getDaoService().getSettingsStore();
    public final AuthStorage.Encoder encoder = new AuthStorage.Encoder();

    public AuthStorage() {
    }

    /**
     * Produces a single object such as {"token":"abc","expiry":1700}; if a put fails, the fields
     * added before the failure are still returned.
     */
    public static String tokenToJson(AuthToken token) {
        JSONObject object = new JSONObject();

        try {
            object.put("token", token.getToken());
            object.put("expiry", token.getExpiryTime());
        } catch (JSONException e) {
        }

        return object.toString();
    }

    /**
     * A null or empty string yields null. Any other input always yields a token object; if parsing
     * fails partway, only the fields set before the failure are filled in.
     */
    public static AuthToken tokenFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            AuthTokenImpl token = new AuthTokenImpl();

            try {
                JSONObject object = new JSONObject(json);
                token.setToken(object.getString("token"));
                token.setExpiryTime(object.getLong("expiry"));
            } catch (JSONException e) {
            }

            return token;
        }
    }

    @Override
    public void storeDeviceAuthToken(AuthToken token) {
        this.storeToken("deviceAuthToken", token);
    }

    @Override
    public void clearDeviceAuthToken() {
    }

    @Override
    public AuthToken getDeviceAuthToken() {
        return this.getToken("deviceAuthToken");
    }

    @Override
    public void storeMaasUserAuthToken(AuthToken token) {
        this.storeToken("userAuthToken", token);
    }

    @Override
    public void storeAdUserAuthToken(AuthToken token) {
        this.storeToken("aDAuthToken", token);
    }

    @Override
    public void clearAdAuthToken() {
    }

    @Override
    public void storeGroups(Set<String> groups) {
        String encoded = this.encoder.encodeUserGroups(groups);
        this.storage.putString("authGroups", encoded);
    }

    @Override
    public void storeUserGroupBits(String json) {
        this.storage.putString("authUserGroups", json);
    }

    @Override
    public void storeEntitlements(HashSet<Entitlement> entitlements) {
        String encoded = this.encoder.encodeEntitlements(entitlements);
        this.storage.putString("authEntitlements", encoded);
    }

    @Override
    public void storeAdUserRefreshToken(String token) {
        this.storage.putString("REFRESH_AD_USER_AUTH_TOKEN", token);
    }

    @Override
    public void storeMaasUserRefreshToken(String token) {
        this.storage.putString("REFRESH_MAAS_USER_AUTH_TOKEN", token);
    }

    @Override
    public void storeDeviceRefreshToken(String token) {
        this.storage.putString("REFRESH_DEVICE_AUTH_TOKEN", token);
    }

    /**
     * Integration keys are fetched with the device token.
     */
    @Override
    public AuthToken getIntegrationKeysAuthToken() {
        return this.getDeviceAuthToken();
    }

    /**
     * The server reported the customer account as terminated: no further network calls.
     */
    @Override
    public void handleTerminatedCustomer() {
        ConnectionOpener.setBlockNetworkCall(true);
    }

    @Override
    public void cleanUpTerminatedCustomer() {
        // Reverses handleTerminatedCustomer by lifting the global network block.
        ConnectionOpener.setBlockNetworkCall(false);
    }

    /**
     * Shared by the three token setters; getToken reads the same key back through tokenFromJson.
     */
    public final void storeToken(String key, AuthToken token) {
        this.storage.putString(key, tokenToJson(token));
    }

    public final AuthToken getToken(String key) {
        // A missing or empty stored value comes back as a null token rather than an empty one.
        return tokenFromJson(this.storage.getString(key));
    }

    public static String getTag() {
        return TAG;
    }

    static {
        // Used as the log tag by the Encoder when entitlement encoding fails.
        TAG = "p7";
    }

    /**
     * Turns group sets and entitlement sets into JSON array strings for storage; element order
     * follows the set's iteration order.
     */
    public static class Encoder {
        public String encodeUserGroups(Set<String> groups) {
            return this.encodeGroups(groups);
        }

        /**
         * A set {"a","b"} becomes ["a","b"], and an empty set becomes [].
         */
        public final String encodeGroups(Set<String> groups) {
            JSONArray jsonArray = new JSONArray();

            for (String group : groups) {
                jsonArray.put(group);
            }

            return jsonArray.toString();
        }

        public String encodeEntitlements(HashSet<Entitlement> entitlements) {
            JSONArray jsonArray = new JSONArray();

            for (Entitlement entitlement : entitlements) {
                jsonArray.put(this.encodeEntitlement(entitlement));
            }

            return jsonArray.toString();
        }

        /**
         * Each entitlement becomes an object with ns, name and isEnabled. A JSONException is only
         * logged, and the partly filled object is still added to the array.
         */
        public final JSONObject encodeEntitlement(Entitlement entitlement) {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("ns", entitlement.getNs());
                jsonObject.put("name", entitlement.getName());
                jsonObject.put("isEnabled", entitlement.isEnabled());
            } catch (JSONException e) {
                Logger.debugWithDetails(AuthStorage.getTag(), "Failed encoding entitlement");
            }

            return jsonObject;
        }
    }
}
