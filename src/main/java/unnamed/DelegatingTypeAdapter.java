package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

public final class DelegatingTypeAdapter<T> extends ChainedTask<T> {
  public final Serializer<T> serializer;
  public final Deserializer<T> deserializer;
  public final Gson gson;
  public final TypeToken<T> typeToken;
  public final SslAdapterFactory factory;
  public final boolean nullSafeEnabled;
  public final DelegatingTypeAdapter<T>.Binding binding = new Binding();
  public volatile AbstractTask<T> delegate;

  public DelegatingTypeAdapter(
      Serializer<T> serializer,
      Deserializer<T> deserializer,
      Gson gson,
      TypeToken<T> typeToken,
      SslAdapterFactory factory,
      boolean nullSafe) {
    this.serializer = serializer;
    this.deserializer = deserializer;
    this.gson = gson;
    this.typeToken = typeToken;
    this.factory = factory;
    this.nullSafeEnabled = nullSafe;
  }

  @Override
  public T read(InputSource2 in) throws IOException {
    if (this.deserializer == null) {
      return this.getDelegate().read(in);
    } else {
      JsonNode value = JsonStreams.parse(in);
      if (this.nullSafeEnabled && value.isJsonNull()) {
        return null;
      } else {
        Type targetType = this.typeToken.getType();
        return this.deserializer.deserialize(value, targetType, this.binding);
      }
    }
  }

  @Override
  public void write(JsonSink out, T value) throws IOException {
    if (this.serializer == null) {
      this.getDelegate().write(out, value);
    } else {
      if (this.nullSafeEnabled && value == null) {
        out.writeNull();
      } else {
        Type sourceType = this.typeToken.getType();
        JsonNode originator = this.serializer.serialize(value, sourceType, this.binding);
        JsonStreams.write(originator, out);
      }
    }
  }

  public final AbstractTask<T> getDelegate() {
    AbstractTask<T> delegated = this.delegate;
    if (delegated == null) {
      delegated = this.gson.getDelegateAdapter(this.factory, this.typeToken);
      this.delegate = delegated;
    }

    return delegated;
  }

  @Override
  public AbstractTask<T> nullSafe() {
    return this.serializer != null ? this : this.getDelegate();
  }

  public final class Binding implements SerializationBinding, DeserializationBinding {
    public Binding() {}
  }
}
