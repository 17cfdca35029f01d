/*
 * Interface for a source that returns PinnedCertificates items and accepts a query string.
 */
package unnamed;

import java.util.List;

public abstract interface HistorySource
{
  public abstract List<PinnedCertificates> getItems();

  public abstract void setQuery(String query);
}
