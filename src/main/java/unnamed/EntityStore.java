package unnamed;

import java.util.List;

public interface EntityStore {
  int getVersion();

  HeaderItem getSnapshot();

  void save(Record record, StoreOptions options) throws StoreException;

  boolean exists(Record record, StoreOptions options);

  List<HeaderItem> fetchAll(List<Record> ids);

  List<Record> fetchByParent(HeaderItem parent, StoreOptions options)
      throws ProcessingException;
}
