/*
 * Gson factory that makes a map adapter for any Map type. For other types it returns null so Gson
 * tries its other factories. Keys use adapterFor and values use the Gson instance's adapter, and
 * both are wrapped with their declared types. Reading accepts either a JSON object or an array of
 * [key, value] pairs. Writing uses object form unless complexMapKeys is set and some key
 * serializes to an array or object.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Streams;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapt Maps.
 *
 */
public final class MapTypeAdapterFactory implements SslAdapterFactory {
    public final ConstructorConstructor constructorConstructor;
    /**
     * When false, write turns keys into names with String.valueOf and never calls the key adapter.
     * Reading is the same either way.
     */
    public final boolean complexMapKeys;

    public MapTypeAdapterFactory(ConstructorConstructor ConstructorFactory,
                                 boolean complexMapKeys) {
        this.constructorConstructor = ConstructorFactory;
        this.complexMapKeys = complexMapKeys;
    }

    @Override
    public <T> TypeAdapter<T> createAdapter(Gson gsonConfig, TypeToken<T> typeToken) {
        Type type = typeToken.getType();
        Class<? super T> rawType = typeToken.getRawType();
        if (!Map.class.isAssignableFrom(rawType)) {
            return null;
        }

        // Index 0 is the key type and index 1 is the value type.
        Type[] keyAndValueTypes = $Gson$Types.getMapKeyAndValueTypes(type, rawType);
        // Boolean keys use TypeAdapters.BOOLEAN_AS_STRING instead of the adapter from gsonConfig. Values always
        // use gsonConfig.
        TypeAdapter<?> keyAdapter = adapterFor(gsonConfig, keyAndValueTypes[0]);
        TypeAdapter<?> valueAdapter = gsonConfig.getAdapter(TypeToken.get(keyAndValueTypes[1]));
        // Creates a fresh concrete map instance for each read.
        ObjectConstructor<T> constructor = constructorConstructor.get(typeToken);

        @SuppressWarnings({"unchecked", "rawtypes"}) // we don't define a type parameter for the key or value types
                TypeAdapter<T> result = new MapTypeAdapter(gsonConfig, keyAndValueTypes[0], keyAdapter,
                keyAndValueTypes[1], valueAdapter, constructor);
        return result;
    }

    /**
     * JSON object names are always strings, so a boolean key arrives as text such as "true".
     * BOOLEAN_AS_STRING reads and writes it in that form.
     */
    public final TypeAdapter<?> adapterFor(Gson gsonConfig, Type type) {
        return (type == boolean.class || type == Boolean.class)
                ? TypeAdapters.BOOLEAN_AS_STRING
                : gsonConfig.getAdapter(TypeToken.get(type));
    }

    public final class MapTypeAdapter<K, V> extends TypeAdapter<Map<K, V>> {
        public final TypeAdapter<K> keyAdapter;
        public final TypeAdapter<V> valueAdapter;
        public final ObjectConstructor<? extends Map<K, V>> constructor;

        public MapTypeAdapter(Gson gsonConfig,
                              Type keyType, TypeAdapter<K> keyAdapter,
                              Type valueType, TypeAdapter<V> valueAdapter,
                              ObjectConstructor<? extends Map<K, V>> constructor) {
            this.keyAdapter =
                    new RuntimeTypeWrapper<K>(gsonConfig, keyAdapter, keyType);
            this.valueAdapter =
                    new RuntimeTypeWrapper<V>(gsonConfig, valueAdapter, valueType);
            this.constructor = constructor;
        }

        @Override
        public Map<K, V> read(JsonReader in) throws IOException {
            // The first token picks the format: NULL returns null, BEGIN_ARRAY means entry pairs,
            // and anything else is read as an object.
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            Map<K, V> map = constructor.construct();

            // Example: [[1,"a"],[2,"b"]] reads as a map of 1 to "a" and 2 to "b".
            if (token == JsonToken.BEGIN_ARRAY) {
                in.beginArray();
                while (in.hasNext()) {
                    in.beginArray(); // entry array
                    K key = keyAdapter.read(in);
                    V value = valueAdapter.read(in);
                    // Duplicates are caught through put's return value, so a repeated key is
                    // detected only when its earlier value was non-null.
                    V replaced = map.put(key, value);
                    if (replaced != null) {
                        throw new WrappedRuntimeException("duplicate key: " + key);
                    }
                    in.endArray();
                }
                in.endArray();
            } else {
                in.beginObject();
                while (in.hasNext()) {
                    // Lets the key adapter read the property name as an ordinary value token. For
                    // example, the name "5" read by an Integer adapter becomes the key 5.
                    JsonReaderInternalAccess.INSTANCE.promoteNameToValue(in);
                    K key = keyAdapter.read(in);
                    V value = valueAdapter.read(in);
                    V replaced = map.put(key, value);
                    if (replaced != null) {
                        throw new WrappedRuntimeException("duplicate key: " + key);
                    }
                }
                in.endObject();
            }
            return map;
        }

        @Override
        public void write(JsonWriter out, Map<K, V> map) throws IOException {
            if (map == null) {
                out.nullValue();
                return;
            }

            // Simple mode: key 5 is written as "5" and a null key as "null", and each value goes
            // through the value adapter.
            if (!complexMapKeys) {
                out.beginObject();
                for (Map.Entry<K, V> entry : map.entrySet()) {
                    out.name(String.valueOf(entry.getKey()));
                    valueAdapter.write(out, entry.getValue());
                }
                out.endObject();
                return;
            }

            List<JsonElement> keys = new ArrayList<>(map.size());
            List<V> values = new ArrayList<>(map.size());
            for (Map.Entry<K, V> entry : map.entrySet()) {
                // Keys are turned into trees first so the output format can be decided after
                // inspecting every key.
                JsonElement keyElement = keyAdapter.toJsonTree(entry.getKey());
                keys.add(keyElement);
                values.add(entry.getValue());
            }

            // i keeps each value paired with its key, because both lists were filled in the same
            // entrySet order.
            int i = 0;
            boolean useObjects = false;
            for (JsonElement keyElement : keys) {
                // A single array or object key switches the whole map to array-of-pairs form.
                useObjects |= keyElement.isJsonArray() || keyElement.isJsonObject();
            }
            if (useObjects) {
                out.beginArray();
                for (JsonElement keyElement : keys) {
                    out.beginArray(); // entry array
                    // Example: a key serializing to [1,2] with value "x" is written as
                    // [[[1,2],"x"]].
                    Streams.write(keyElement, out);
                    valueAdapter.write(out, values.get(i));
                    out.endArray();
                    i++;
                }
                out.endArray();
            } else {
                out.beginObject();
                for (JsonElement keyElement : keys) {
                    out.name(keyToString(keyElement));
                    valueAdapter.write(out, values.get(i));
                    i++;
                }
                out.endObject();
            }
        }

        /**
         * Numbers become String.valueOf of the number, booleans become "true" or "false", strings
         * pass through unchanged and JsonNull becomes "null". Array and object keys never reach
         * here, because they force array form.
         */
        public final String keyToString(JsonElement keyElement) {
            if (keyElement.isJsonPrimitive()) {
                JsonPrimitive primitive = keyElement.getAsJsonPrimitive();
                if (primitive.isNumber()) {
                    return String.valueOf(primitive.getAsNumber());
                } else if (primitive.isBoolean()) {
                    return Boolean.toString(primitive.getAsBoolean());
                } else if (primitive.isString()) {
                    return primitive.getAsString();
                } else {
                    throw new AssertionError();
                }
            } else if (keyElement.isJsonNull()) {
                return "null";
            } else {
                throw new AssertionError();
            }
        }
    }
}
