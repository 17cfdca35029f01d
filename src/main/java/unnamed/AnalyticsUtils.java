/*
 * Reads first-run flags from the analytics SDK's stored preferences and builds usage events of
 * fixed types. Each reader starts from a default and returns it when anything in the getInstance,
 * getStorage, getPreferences chain throws, logging the exception instead of passing it on. The
 * event factories differ only in the event type name and in how the count and value arguments are
 * filled.
 */
package unnamed;

public class AnalyticsUtils {
   public static final String TAG = "nb0";

   public static long getFirstInitializationTime() {
      // Long.MIN_VALUE is returned when the lookup fails, so a caller can tell a failed read from
      // any real stored time.
      long time = Long.MIN_VALUE;

      try {
         time = AnalyticsSdk.getInstance()
            .getStorage()
            .getPreferences()
            .getLong("FIRST_INITIALIZATION_TIME");
      } catch (Exception e) {
         // Any exception in the chain lands here, not only an uninitialized SDK, and the default
         // above is kept.
         Logger.errorWithCauseAndDetails(TAG, e, "MaaS360 Analytics SDK not Initialized while getting first initialization time");
      }

      return time;
   }

   public static boolean isFirstTimeInitializationCompleted() {
      // False is both the stored default for a missing key and the result on failure, so callers
      // cannot tell these cases apart.
      boolean isFirstTimeCompleted = false;

      try {
         isFirstTimeCompleted = AnalyticsSdk.getInstance()
            .getStorage()
            .getPreferences()
            .getBoolean("FIRST_TIME_INITIALIZATION_COMPLETED", false);
      } catch (Exception e) {
         Logger.errorWithCauseAndDetails(
            TAG, e, "MaaS360 Analytics SDK not Initialized while checking first time initialization completed or not"
         );
      }

      return isFirstTimeCompleted;
   }

   public static boolean isWithWorkplace() {
      boolean isWithWorkplace = false;

      try {
         isWithWorkplace = AnalyticsSdk.getInstance()
            .getStorage()
            .getPreferences()
            .getBoolean("IS_WITH_WORKPLACE", false);
      } catch (Exception e) {
         Logger.errorWithCauseAndDetails(
            TAG, e, "MaaS360 Analytics SDK not Initialized while checking SDK is with workplace or not"
         );
      }

      return isWithWorkplace;
   }

   public static AnalyticsEvent networkDataDownloadEvent(long timestamp, long value) {
      // Amount events pass 0 as the third argument and the measured amount as the fourth; the
      // counting events below pass 1 and 0L instead, with an empty final string in every case.
      return new AnalyticsEvent(timestamp, UsageEventType.NETWORK_DATA_DOWNLOAD.name(), 0, value, "");
   }

   public static AnalyticsEvent networkDataUploadEvent(long timestamp, long value) {
      return new AnalyticsEvent(timestamp, UsageEventType.NETWORK_DATA_UPLOAD.name(), 0, value, "");
   }

   public static AnalyticsEvent networkHttpRequestEvent(long timestamp) {
      return new AnalyticsEvent(timestamp, UsageEventType.NETWORK_HTTP_REQUEST.name(), 1, 0L, "");
   }

   public static AnalyticsEvent sessionLengthEvent(long timestamp, long value) {
      return new AnalyticsEvent(timestamp, UsageEventType.SESSION_LENGTH.name(), 0, value, "");
   }

   public static AnalyticsEvent sessionStartCountEvent(long timestamp) {
      return new AnalyticsEvent(timestamp, UsageEventType.SESSION_START_COUNT.name(), 1, 0L, "");
   }

   public static AnalyticsEvent crashUncaughtExceptionEvent(long timestamp) {
      return new AnalyticsEvent(timestamp, UsageEventType.CRASH_UNCAUGHT_EXCEPTION.name(), 1, 0L, "");
   }
}
