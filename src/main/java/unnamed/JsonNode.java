/*
 * Base type for JSON tree nodes. Each type test is an instanceof check against one concrete node
 * class, and each getAs method casts only after that check passes. toString serializes the node
 * through JsonElementWriters into a Gson JsonWriter.
 */
package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

public abstract class JsonNode {
  @Deprecated public JsonNode() {}

  public boolean isJsonArray() {
    return this instanceof JsonArrayNode;
  }

  public boolean isJsonNull() {
    return this instanceof UnitValue;
  }

  public boolean isJsonObject() {
    return this instanceof JsonMap;
  }

  public boolean isJsonPrimitive() {
    return this instanceof JsonPrimitive;
  }

  /**
   * A call on the wrong node type throws IllegalStateException, and its message embeds this node's
   * full toString serialization.
   */
  public JsonArrayNode getAsJsonArray() {
    if (isJsonArray()) {
      return (JsonArrayNode) this;
    } else {
      throw new IllegalStateException("Not a JSON Array: " + this);
    }
  }

  public JsonMap getAsJsonObject() {
    if (isJsonObject()) {
      return (JsonMap) this;
    } else {
      throw new IllegalStateException("Not a JSON Object: " + this);
    }
  }

  public JsonPrimitive getAsJsonPrimitive() {
    if (isJsonPrimitive()) {
      return (JsonPrimitive) this;
    } else {
      throw new IllegalStateException("Not a JSON Primitive: " + this);
    }
  }

  @Override
  public String toString() {
    // Output goes to an in-memory StringWriter, so any IOException is rethrown as an
    // AssertionError rather than declared.
    try {
      StringWriter returnString = new StringWriter();
      JsonWriter jsonWriter = new JsonWriter(returnString);
      // A non-empty indent makes JsonWriter emit multi-line, pretty-printed JSON.
      jsonWriter.setIndent("  ");
      JsonElementWriters.write(this, jsonWriter);
      return returnString.toString();
    } catch (IOException e) {
      throw new AssertionError(e);
    }
  }
}
