/*
 * Groups NamedEntry children under one named entry that always reports itself as a directory.
 * Children go in through addEntry, which records each name in a set so a repeated name is rejected
 * before the child joins the ordered list. Iteration and spliterator both walk that list in
 * insertion order.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Spliterator;

public class NamedEntryList extends NamedEntry implements Iterable<NamedEntry> {
  public final List<NamedEntry> entries = new ArrayList<>();

  public final Set<String> entryNames = new HashSet<>();

  public NamedEntryList(String name) {
    setName(name);
    setVersion(0);
    setMethod((byte) 1);
    setLength(0);
    setLevel((byte) 1);
  }

  public NamedEntryList(int metadataDestination, byte[] metadataSource, int metadataSrcInd) {
    super(metadataDestination, metadataSource, metadataSrcInd);
  }

  /**
   * The set is checked before either collection changes, so a rejected duplicate leaves both
   * untouched. Adding to the public fields directly bypasses this check.
   */
  public void addEntry(NamedEntry namedEntry) throws IOException {
    String name = namedEntry.getName();
    if (entryNames.contains(name))
      throw new IOException("Duplicate name \"" + name + "\"");
    entryNames.add(name);
    entries.add(namedEntry);
  }

  @Override
  public boolean isDirectory() {
    return true;
  }

  @Override
  public Iterator<NamedEntry> iterator() {
    return entryIterator();
  }

  public Iterator<NamedEntry> entryIterator() {
    return entries.iterator();
  }

  @Override
  public Spliterator<NamedEntry> spliterator() {
    return entries.spliterator();
  }
}
