/*
 * Fills a service request with device-authentication data read from the settings store: a
 * DeviceAuth resource with a nested RefreshDeviceAuth that carries the stored refresh token. Both
 * resources get the same identity fields. The request and the refresh resource are both given the
 * web service's auth-data storage manager.
 */
package unnamed;

import com.zalrenex.maas360.android.webservices.resources.v10.auth.DeviceAuth;
import com.zalrenex.maas360.android.webservices.resources.v10.auth.refresh.RefreshDeviceAuth;

public class AuthResourceConfigurer<T extends ServiceRequest> {

  public T configureAuth(T request) {

    ControlApplication app = ControlApplication.getInstance();
    ServiceManager service = app.getWebService();
    SettingsStore2 store = app.getDaoService().getSettingsStore();

    String csn = store.getString("CSN");
    // The cached device id serves as the app access key in both resources.
    String appAccessKey = DeviceIdCache.getDeviceId();
    String platformID = "5";
    String billingID = store.getString("BILLING_ID");
    String appId = "maas360";

    DeviceAuth authResource = new DeviceAuth();

    String agentSecKey = store.getString("SecurityKey");
    authResource.setAgentSecKey(agentSecKey);
    authResource.setAppAccessKey(appAccessKey);
    authResource.setAppId(appId);
    authResource.setAppVersion("1.0");
    authResource.setBillingId(billingID);
    authResource.setCsn(csn);
    authResource.setPlatformID(platformID);

    String refreshAuthToken = store.getString("REFRESH_DEVICE_AUTH_TOKEN");

    // The refresh resource copies every identity field of the main resource and adds the stored
    // refresh token.
    RefreshDeviceAuth refresh = new RefreshDeviceAuth();
    refresh.setCsn(csn);
    refresh.setAppAccessKey(appAccessKey);
    refresh.setAppId(appId);
    refresh.setAppVersion("1.0");
    refresh.setBillingId(billingID);
    refresh.setPlatformID(platformID);
    refresh.setRefreshToken(refreshAuthToken);
    authResource.setRefreshAuthResource(refresh);
    refresh.setAgentSecKey(agentSecKey);

    refresh.setAuthDataStorageManager(service.getAuthDataStorageManager());

    request.setAuthDataStorageManager(service.getAuthDataStorageManager());
    request.setAuthResource(authResource);

    return request;
  }
}
