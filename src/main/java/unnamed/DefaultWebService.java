package unnamed;

/**
 * The app's web-service layer: requests go to the MDM server named by {@link ServerUrls}, signed
 * in as this device (CSN and billing id from the settings), with tokens kept in {@link AuthStorage}.
 */
public class DefaultWebService implements ServiceManager {
    public static final String TAG = "DefaultWebService";
    public AuthStore authStore;
    public final ResultManager resultManager = new ResultManager();
    public final TicketEventBus eventBus = TicketEventBus.getInstance();
    public RequestManager requestManager;

    public DefaultWebService() {
        eventBus.setTicketResultDatastore(resultManager);
    }

    @Override
    public synchronized AuthStore getAuthDataStorageManager() {
        if (authStore == null) {
            authStore = new AuthStorage();
        }
        return authStore;
    }

    @Override
    public synchronized RequestManager getRequestManager() {
        if (requestManager == null) {
            SettingsStore2 settings = ControlApplication.getInstance().getDaoService().getSettingsStore();
            ConfigConverter converter = new ConfigConverter(settings.getString("CSN"), settings.getString("BILLING_ID"),
                    DeviceIdCache.getDeviceId());
            Config client = new ConfigBuilder().setName(ServerUrls.getMdmServerUrl()).setConverter(converter).build();
            Logger.infoWithDetails(TAG, "Web services at ", ServerUrls.getMdmServerUrl());
            requestManager = new RequestManager(client, resultManager, eventBus);
        }
        return requestManager;
    }

    @Override
    public TicketEventBus getEventSubscriptionManager() {
        return eventBus;
    }

    @Override
    public ResultManager getResultManager() {
        return resultManager;
    }
}
