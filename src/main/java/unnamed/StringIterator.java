/*
 * Iterator over Object values that also declares nextString, which returns a String.
 */
package unnamed;

import java.util.Iterator;

public interface StringIterator extends Iterator<Object> {
  String nextString();

  @Override
  boolean hasNext();
}
