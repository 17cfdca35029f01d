/*
 * Gson type adapter that also exposes a next adapter for the same type.
 */
package unnamed;

import com.google.gson.TypeAdapter;

public abstract class ChainedTask<T> extends TypeAdapter<T> {

  public abstract TypeAdapter<T> getNext();
}
