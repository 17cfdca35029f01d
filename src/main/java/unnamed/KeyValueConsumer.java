/*
 * Callback that receives a key and a value together, returning nothing.
 */
package unnamed;

public interface KeyValueConsumer<K, V> {
    void accept(K k, V v);
}
