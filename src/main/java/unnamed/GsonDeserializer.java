/*
 * Parses JSON from a stream with one shared Gson instance and hands the parsed object to the
 * target's copyGsonObject. That instance writes nulls when serialising. It skips every class and
 * field annotated with ExcludeFromGsonDeSerialization, both when reading and when writing.
 */
package unnamed;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalrenex.maas360.android.webservices.annotations.ExcludeFromGsonDeSerialization;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GsonDeserializer implements StreamLoader {
    public static Gson gson = new GsonBuilder().serializeNulls().setExclusionStrategies(new AnnotationExclusionStrategy()).create();

    public static class AnnotationExclusionStrategy implements ExclusionStrategy {
        @Override
        public boolean shouldSkipClass( Class<?> clazz) {
            return clazz.getAnnotation(ExcludeFromGsonDeSerialization.class) != null;
        }

        @Override
        public boolean shouldSkipField( FieldAttributes field) {
            return field.getAnnotation(ExcludeFromGsonDeSerialization.class) != null;
        }
    }

    @Override
    public <T extends Encodable> void parseStream(T t, InputStream inputStream, Class<?> cls) {
         // The reader decodes with the platform default charset because no charset is passed to
         // InputStreamReader.
         BufferedReader bufferedReader = new  BufferedReader(new InputStreamReader( inputStream));
        t.copyGsonObject( gson.fromJson( bufferedReader, cls));
    }

    @Override
    public <T extends Encodable> void parseStreamSimple(T t, InputStream inputStream) {
         BufferedReader bufferedReader = new  BufferedReader(new InputStreamReader( inputStream));
         Gson gson2 = gson;
        // Parses into the target's own runtime class, whereas parseStream takes the class to parse
        // as an argument.
        t.copyGsonObject( gson2.fromJson( bufferedReader, t.getClass()));
    }
}
