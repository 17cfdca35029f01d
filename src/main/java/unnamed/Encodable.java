package unnamed;

/**
 * A resource that takes over the values of an object parsed from a JSON response.
 */
public interface Encodable {
    <T> void copyGsonObject(T from);
}
