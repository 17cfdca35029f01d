/*
 * Cache built on LruCacheBase that keeps its nodes in a HashMap keyed by the cache key. put reuses
 * an existing node and swaps its value, or else creates a node and maps it. remove goes through
 * the base class before dropping the map entry.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class SimpleCache<K,V> extends LruCacheBase<K,V> {
  public HashMap<K,CacheNode<K, V>> entries;

  public SimpleCache() {
    super();
    this.entries = new HashMap<K,CacheNode<K,V>>();
  }

  @Override
  public V put(K key, V value) {
    V oldValue = null;
    CacheNode<K,V> node = findNode(key);
    if (node != null) {
      oldValue = node.value;
      node.value = value;
    }
    else {
      CacheNode<K,V> nextNode = createNode(key, value);
      entries.put(key, nextNode);
    }

    return(oldValue);
  }

  @Override
  public V remove(K key) {
    V oldValue = super.remove(key);
    entries.remove(key);
    return(oldValue);
  }

  // use java.util.Map.Entry<K,V> to serve as a return object
  public Map.Entry<K,V> getEntry(K key) {
    Map.Entry<K,V> result = null;
    if (contains(key)) {
      CacheNode<K,V> node = (CacheNode<K,V>)entries.get(key);
      // Hands back the node's linkedEntry, or null when the key is absent.
      result = node.linkedEntry;
    }
    return(result);
  }

  @Override
  public CacheNode<K, V> findNode(K key) {
    return(entries.get(key));
  }

  public boolean contains(K key) {
    return(entries.containsKey(key));
  }
}
