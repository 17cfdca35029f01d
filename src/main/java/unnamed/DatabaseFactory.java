/*
 * Builds a telemetry logging client from the Play services library, configured only with the api
 * field taken from the given options; createDefault is a shorthand that passes ApiOptions.DEFAULT.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.internal.TelemetryLogging;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

public class DatabaseFactory {

  /**
   * Uses ApiOptions.DEFAULT. Each call builds a new client.
   */
  public static TelemetryLoggingClient createDefault(Context context) {
    ApiOptions options = ApiOptions.DEFAULT;
    return create(context, options);
  }

  public static TelemetryLoggingClient create(Context context, ApiOptions options) {
    return TelemetryLogging.getClient(context, TelemetryLoggingOptions.builder().setApi(options.api).build());
  }

}
