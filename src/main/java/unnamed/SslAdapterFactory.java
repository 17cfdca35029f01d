/*
 * A single-method contract that creates a Gson TypeAdapter for a given type token.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

public interface SslAdapterFactory {

    <T> TypeAdapter<T> createAdapter(Gson context, TypeToken<T> type);
}
