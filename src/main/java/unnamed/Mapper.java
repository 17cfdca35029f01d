package unnamed;

/**
 * Pairs a lookup by key with a write under that same key.
 */
public interface Mapper {

    mm map(y7 key);

    void write(y7 key, mm credentials);
}
