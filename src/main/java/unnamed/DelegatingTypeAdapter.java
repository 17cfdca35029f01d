/*
 * Gson type adapter that runs user-supplied JsonSerializer and JsonDeserializer callbacks through
 * the JSON tree model. When a callback is absent, it falls back to Gson's next adapter for the
 * type. That fallback is looked up lazily and cached. The Binding inner class gives the callbacks
 * a context that routes nested values back through the same Gson instance.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public final class DelegatingTypeAdapter<T> extends ChainedTask<T> {
  public final JsonSerializer<T> serializer;
  public final JsonDeserializer<T> deserializer;
  public final Gson gson;
  public final TypeToken<T> typeToken;
  public final TypeAdapterFactory factory;
  public final boolean nullSafeEnabled;
  /**
   * One Binding per adapter serves as both the serialization and the deserialization context for
   * the callbacks.
   */
  public final DelegatingTypeAdapter<T>.Binding binding = new Binding();
  /**
   * Volatile, so a delegate resolved on one thread is visible to others. It stays null until first
   * needed.
   */
  public volatile TypeAdapter<T> delegate;

  public DelegatingTypeAdapter(
      JsonSerializer<T> serializer,
      JsonDeserializer<T> deserializer,
      Gson gson,
      TypeToken<T> typeToken,
      TypeAdapterFactory factory,
      boolean nullSafe) {
    this.serializer = serializer;
    this.deserializer = deserializer;
    this.gson = gson;
    this.typeToken = typeToken;
    this.factory = factory;
    this.nullSafeEnabled = nullSafe;
  }

  @Override
  public T read(JsonReader in) throws IOException {
    if (this.deserializer == null) {
      return this.getDelegate().read(in);
    } else {
      // The whole value is parsed into a JsonElement first, because JsonDeserializer works on
      // trees rather than streams.
      JsonElement value = Streams.parse(in);
      // With null-safety on, a JSON null becomes a Java null without calling the deserializer.
      // With it off, the deserializer receives the JsonNull.
      if (this.nullSafeEnabled && value.isJsonNull()) {
        return null;
      } else {
        Type targetType = this.typeToken.getType();
        return this.deserializer.deserialize(value, targetType, this.binding);
      }
    }
  }

  @Override
  public void write(JsonWriter out, T value) throws IOException {
    if (this.serializer == null) {
      this.getDelegate().write(out, value);
    } else {
      // Mirrors read: with null-safety on, a null value is written as JSON null without calling
      // the serializer.
      if (this.nullSafeEnabled && value == null) {
        out.nullValue();
      } else {
        Type sourceType = this.typeToken.getType();
        JsonElement originator = this.serializer.serialize(value, sourceType, this.binding);
        Streams.write(originator, out);
      }
    }
  }

  public final TypeAdapter<T> getDelegate() {
    TypeAdapter<T> delegated = this.delegate;
    if (delegated == null) {
      // getDelegateAdapter skips the given factory when searching Gson's factories, so the adapter
      // found is the next one rather than this one again. Two threads may both resolve it, and
      // whichever result is stored last is kept.
      delegated = this.gson.getDelegateAdapter(this.factory, this.typeToken);
      this.delegate = delegated;
    }

    return delegated;
  }

  @Override
  public TypeAdapter<T> getNext() {
    // With a serializer present, this adapter has to stay in the chain. Otherwise the delegate
    // handles writes and can stand in directly.
    return this.serializer != null ? this : this.getDelegate();
  }

  public final class Binding implements JsonSerializationContext, JsonDeserializationContext {
    public Binding() {}

    @Override
    public JsonElement serialize(Object src) {
      return gson.toJsonTree(src);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc) {
      return gson.toJsonTree(src, typeOfSrc);
    }

    @Override
    public <R> R deserialize(JsonElement json, Type typeOfT) {
      return gson.fromJson(json, typeOfT);
    }
  }
}
