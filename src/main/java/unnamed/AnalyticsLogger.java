package unnamed;

/**
 * Each method builds an event, logs it, then puts it on the SDK queue. No failure reaches the
 * caller.
 */
public class AnalyticsLogger {
    public static final String TAG = "f3";

    public static void logNetworkDownload(long timestamp, long dataUsage) {
        try {
            AnalyticsEvent event = AnalyticsUtils.networkDataDownloadEvent(timestamp, dataUsage);
            // The label reads bytesUploaded here too, but the value is the download amount.
            Logger.infoWithDetails(TAG, "Log event: ", UsageEventType.NETWORK_DATA_DOWNLOAD.name(), ", bytesUploaded: " + dataUsage, ", epochTime: " + timestamp + " " + TimestampFormatter2.formatGmt(timestamp));
            // put may block until the queue accepts the event. Interruption is only logged.
            AnalyticsSdk.getInstance().getEventQueue().put(event);
        } catch (InterruptedException e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while putting network http data download in queue");
        } catch (IllegalAccessException e) {
            Logger.errorWithDetails(TAG, "Northwind Analytics SDK not Initialized putting network http data download in queue");
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while capturing network http data download");
        }
    }

    public static void logNetworkUpload(long timestamp, long dataUsage) {
        try {
            AnalyticsEvent event = AnalyticsUtils.networkDataUploadEvent(timestamp, dataUsage);
            Logger.infoWithDetails(TAG, "Log event: ", UsageEventType.NETWORK_DATA_UPLOAD.name(), ", bytesUploaded: " + dataUsage, ", epochTime: " + timestamp + " " + TimestampFormatter2.formatGmt(timestamp));
            AnalyticsSdk.getInstance().getEventQueue().put(event);
        } catch (InterruptedException e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while putting network http data upload in queue");
        } catch (IllegalAccessException e) {
            Logger.errorWithDetails(TAG, "Northwind Analytics SDK not Initialized putting network http data upload in queue");
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while capturing network http data upload");
        }
    }

    public static void logNetworkRequest(long timestamp) {
        try {
            AnalyticsEvent event = AnalyticsUtils.networkHttpRequestEvent(timestamp);
            Logger.infoWithDetails(TAG, "Log event: ", UsageEventType.NETWORK_HTTP_REQUEST.name(), ", epochTime: " + timestamp + " " + TimestampFormatter2.formatGmt(timestamp));
            AnalyticsSdk.getInstance().getEventQueue().put(event);
        } catch (InterruptedException e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while putting network http count in queue");
        } catch (IllegalAccessException e) {
            Logger.errorWithDetails(TAG, "Northwind Analytics SDK not Initialized putting network http request in queue");
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while capturing network http count");
        }
    }

    public static void logSessionStart(long timestamp) {
        try {
            AnalyticsEvent event = AnalyticsUtils.sessionStartCountEvent(timestamp);
            Logger.infoWithDetails(TAG, "Log event: ", UsageEventType.SESSION_START_COUNT.name(), ", epochTime: " + timestamp + " " + TimestampFormatter2.formatGmt(timestamp));
            AnalyticsSdk.getInstance().getEventQueue().put(event);
        } catch (InterruptedException e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while putting session count in queue");
        } catch (IllegalAccessException e) {
            Logger.errorWithDetails(TAG, "Northwind Analytics SDK not Initialized putting session count in queue");
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while capturing session count");
        }
    }

    /**
     * length is treated as the session end time. For example, timestamp 1000 and length 61000 give
     * a duration of 60000, and the event is stamped at 61000.
     */
    public static void logSessionLength(long timestamp, long length) {
        long duration = length - timestamp;
        try {
            AnalyticsEvent event = AnalyticsUtils.sessionLengthEvent(length, duration);
            Logger.infoWithDetails(TAG, "Log event: ", UsageEventType.SESSION_LENGTH.name(), ", length: " + duration, ", epochTime: " + length + " " + TimestampFormatter2.formatGmt(length));
            AnalyticsSdk.getInstance().getEventQueue().put(event);
        } catch (InterruptedException e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while putting session length in queue");
        } catch (IllegalAccessException e) {
            Logger.errorWithDetails(TAG, "Northwind Analytics SDK not Initialized putting session length in queue");
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while capturing session length");
        }
    }

    public static void logUncaughtCrash() {
        try {
            // Stamped with the current time at the moment of logging, not at the moment of the
            // crash.
            long now = System.currentTimeMillis();
            AnalyticsEvent event = AnalyticsUtils.crashUncaughtExceptionEvent(now);
            Logger.infoWithDetails(TAG, "Log event: ", UsageEventType.CRASH_UNCAUGHT_EXCEPTION.name(), ", epochTime: " + now + " " + TimestampFormatter2.formatGmt(now));
            AnalyticsSdk.getInstance().getEventQueue().put(event);
        } catch (InterruptedException e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while putting uncaught exception in queue");
        } catch (IllegalAccessException e) {
            Logger.errorWithDetails(TAG, "Northwind Analytics SDK not Initialized putting uncaught exception in queue");
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while capturing uncaught exception");
        }
    }
}
