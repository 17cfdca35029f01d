package unnamed;

import android.content.Context;

public class DatabaseFactory {

  /**
   * Uses ApiOptions.DEFAULT. Each call builds a new DatabaseImpl.
   */
  public static Database createDefault(Context context) {
    ApiOptions options = ApiOptions.DEFAULT;
    return create(context, options);
  }

  public static Database create(Context context, ApiOptions options) {
    return new DatabaseImpl(context, options);
  }

}
