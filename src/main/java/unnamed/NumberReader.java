/*
 * Strategy for reading one number from a Gson JsonReader; stream failures surface as IOException.
 */
package unnamed;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public interface NumberReader {

    Number read(JsonReader s) throws IOException;
}
