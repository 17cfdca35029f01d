package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.BlockingQueue;

/**
 * AnalyticsSdk manages the lifecycle of the MaaS 360 Analytics Process on Android Devices.
 *
 */
public class AnalyticsSdk {
    public static final String TAG = "eh0";
    /**
     * Volatile so getInstance, which is not synchronized, sees the instance set by initialize2.
     */
    public static volatile AnalyticsSdk sInstance;
    public Context context;
    public String developerKey;
    public String licenseKey;
    /**
     * Volatile because isCollecting and isInitializing read it without holding the lock.
     */
    public volatile int state;
    public AnalyticsStorage storage;
    public EventQueueWorker dbThread = new EventQueueWorker();
    public EventHandlerRegistry analyzerController;
    public boolean isDebugBuild;
    public boolean firstTimeInitDone;

    public AnalyticsSdk() {
    }

    public AnalyticsSdk(Context context, String developerKey, String licenseKey,
                         AnalyticsConfig config, boolean isDebugBuild) {
        this();
        // Keeps the application context so the instance does not hold on to the caller's context.
        this.context = context.getApplicationContext();
        this.developerKey = developerKey;
        this.licenseKey = licenseKey;
        analyzerController = new EventHandlerRegistry(this.context, config);
        storage = AnalyticsStorage.create(this.context);
        this.isDebugBuild = isDebugBuild;

        // Only non-debug builds write log files. They go in a logs directory placed beside the
        // files directory.
        if (!this.isDebugBuild) {
            String logsDirPath = context.getFilesDir().getParentFile().getAbsolutePath() + File.separator
                    + "logs" + File.separator;
            final File logsDir = new File(logsDirPath);
            logsDir.mkdirs();

            // Encryption and file permissions are set before the file writers are started; writers
            // the SDK started already are stopped first, since the files are rewritten.
            Logger.stopLogFiles();
            LogFileUtils.enableLogEncryption();
            LogFileUtils.changeFilePermissions(logsDirPath, context);

            Logger.startFileWriters(
                    logsDirPath + "MaaS360SDK.log",
                    logsDirPath + "MaaS360SDK_X.log",
                    logsDirPath + "MaaS360SDK_upgrade.log",
                    logsDirPath + "MaaS360SDK_data_logs.log",
                    logsDirPath + "MaaS360SDK_policy.log",
                    logsDirPath + "MaaS360SDK_payload.log",
                    logsDirPath + "MaaS360SDK_portal_webservice.log",
                    logsDirPath + "MaaS360SDK_policy_update.log");
        }
    }

    /**
     * This static method is used to initialize the analytics service on this application.
     *
     * @param context          The Application Context.
     * @param developerKey     The Application Developer's Key.
     * @param licenseKey       The MaaS360 License Key for this Application.
     * @param config           The configuration settings for Analytics on this application.
     * @param isDebugBuild Used for enabling/disabling logging for this application.
     */
    public static synchronized void initialize2(final Context context,
                                               final String developerKey,
                                               final String licenseKey,
                                               final AnalyticsConfig config,
                                               final boolean isDebugBuild) {

        // Repeat calls are ignored while the state is 10, 15, 20 or 25. Any other state lets a new
        // instance replace the old one.
        if (sInstance != null) {
            if (sInstance.isInitializing()) {
                Logger.errorWithDetails(TAG, "MaaS360AnalyticsSDK first time initialization is in progress, "
                        + "Subsequent calls to initialize() are ignored");
                return;
            }

            if (sInstance.isCollecting()) {
                Logger.errorWithDetails(TAG, "MaaS360AnalyticsSDK already initialized and collecting data. "
                        + "Subsequent calls to initialize() are ignored.");
                return;
            }
        }

        Logger.infoWithDetails(TAG, "Initializing MaaS360AnalyticsSDK, Version no. 8400");

        if (context == null) {
            Logger.warnWithDetails(TAG, "MaaS360AnalyticsSDK cant be initialized, context is null");
            return;
        }

        if (context.getApplicationContext() == null) {
            Logger.warnWithDetails(TAG, "MaaS360AnalyticsSDK cant be initialized, application context is null");
            return;
        }

        if (TextUtils.isEmpty(developerKey)) {
            Logger.warnWithDetails(TAG, "MaaS360AnalyticsSDK cant be initialized, developer key is empty / null");
            return;
        }

        if (TextUtils.isEmpty(licenseKey)) {
            Logger.warnWithDetails(TAG, "MaaS360AnalyticsSDK cant be initialized, license key is empty / null");
            return;
        }
        // The instance is replaced only after every argument has passed its check. setState(0)
        // then starts the state machine on this thread.
        sInstance = new AnalyticsSdk(context, developerKey, licenseKey, config, isDebugBuild);
        sInstance.setState(0);
    }

    /**
     * This static method is used to retrieve the instance of the concrete AnalyticsSdk class.
     *
     * @return MaaS360AnalyticsSdk instance, if its been created.
     */
    public static AnalyticsSdk getInstance() throws IllegalAccessException {

        // Throws until initialize2 has succeeded once.
        if (sInstance == null) {
            throw new IllegalAccessException("MaaS360 Analytics SDK not Initialized");
        }
        return sInstance;

    }

    /**
     * Statemachine logic for MaaS 360 Analytics, based on the current state the analytics in a given state,
     * the next state is calculated & processed.
     *
     * @param state The current state of the MaaS 360 Analytics Process
     */
    public synchronized void setState(int state) {
        // States chain by recursive calls on the same thread, for example 0 to 5 to 15. The field
        // ends up holding the last state in the chain. The field is set before the action runs, so
        // an exception is logged and leaves that state in place.
        try {
            Logger.infoWithDetails(TAG, "State: " + state);
            this.state = state;

            switch (state) {

                case 0:
                    // initial state, moves straight on to the first time initialization check
                    setState(5);
                    break;

                case 5:
                    startCollectionIfReady();
                    break;

                case 10:
                    startInitializationCheck(state);
                    break;

                case 15:
                    startDbThread(state);
                    startInitializationCheck(state);
                    break;
                case 20:
                    startDbThread(state);
                    break;

                // States 25 and 30 only record the state and take no action.
                case 25:
                case 30:
                    break;

                // 35 stops and deletes stored data, while 40 and 45 stop but keep it.
                case 35:
                    stopCollection(state, true);
                    break;

                case 40:
                case 45:
                    stopCollection(state, false);
                    break;

                // Unknown values stop collection and delete data. The log shows state -1, but the
                // field keeps the unknown value.
                default:
                    stopCollection(-1, true);
                    break;
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while Analyzing state");
        }
    }

    public final void deleteAllData(int state) {
        Logger.infoWithDetails(TAG, "Deleting All Data: " + state);
        storage.getEventStore().deleteAllEvents();
        // KeyValueStore.isEnabled deletes every row of the key-value table.
        storage.getSessionStore().isEnabled();
    }

    /**
     * This method acts as the main entry point for starting Analytics Data Collection.
     * If the devices has undergone first time Initialization, data collection is started,
     * otherwise first time Initialization is started.
     */
    public final void startCollectionIfReady() {
        // Cached here because startInitializationCheck passes this value on to the check task.
        firstTimeInitDone = AnalyticsUtils.isFirstTimeInitializationCompleted();
        if (firstTimeInitDone) {
            final long firstInitializationTime = AnalyticsUtils.getFirstInitializationTime();
            Logger.infoWithDetails(TAG, "MaaS360AnalyticsSDK can start collecting data immediately, "
                    + "since first time initialization has been ", "completed: ",
                    TimestampFormatter2.formatGmt(firstInitializationTime));
            setState(15);
        } else {
            Logger.infoWithDetails(TAG, "MaaS360AnalyticsSDK cant start collecting data, "
                    + "since first time initialization has not completed");
            setState(10);
        }
    }

    public final synchronized void startDbThread(final int state) {
        startDbEntryThread(state);
    }

    public final synchronized void stopCollection(final int state, final boolean deleteData) {
        stopDbEntryThread(state);
        if (deleteData) {
            deleteAllData(state);
        }
    }

    public final synchronized void startDbEntryThread(final int state) {
        // A new worker is started only when none is alive. Events left in a dead worker's queue
        // are thrown away, and handlers are registered for each new worker.
        if ((dbThread == null) || !dbThread.isAlive()) {
            Logger.infoWithDetails(TAG, "Starting DB Entry Events Thread: " + state);
            if (dbThread != null) {
                dbThread.getQueue().clear();
            }
            dbThread = new EventQueueWorker();
            dbThread.start();
            analyzerController.registerEventHandlers();
        }
    }

    public final void startInitializationCheck(final int state) {
        Logger.infoWithDetails(TAG, "Starting Initialization Condition Check Process: " + state);
        // Runs on the AsyncTask thread pool, so it proceeds alongside the caller.
        new InitializationCheckTask(context, firstTimeInitDone, developerKey, licenseKey,
                isDebugBuild).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public final synchronized void stopDbEntryThread(final int state) {
        // Handlers are unregistered before the queue is cleared. The thread is asked to stop and
        // is not waited for.
        if ((dbThread != null) && dbThread.isAlive()) {
            Logger.infoWithDetails(TAG, "Stopping DB Entry Events Thread: " + state);
            analyzerController.unregisterEventHandlers();
            dbThread.setStopRequested(true);
            dbThread.getQueue().clear();
        }
    }

    /**
     * Gets the Storage Objects created by the SDK
     *
     * @return AnalyticsStorage object.
     */
    public AnalyticsStorage getStorage() {
        return storage;
    }

    /**
     * Gets the eventQueue instance associated with the instance.
     *
     * @return eventQueue.
     */
    public BlockingQueue<AnalyticsEvent> getEventQueue() {
        // After a restart this returns the new worker's queue, not the old one.
        return dbThread.getQueue();
    }

    public final boolean isCollecting() {
        return
                (state == 15) ||
                        (state == 20) ||
                        (state == 25);
    }

    public final boolean isInitializing() {
        return state == 10;
    }
}
