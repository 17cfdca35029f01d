package unnamed;

import java.util.List;

public interface ItemStore {
    void clear();

    void add(UploadMessage taskMsg);

    void insert(String packName, String userToken, String fileId);

    List<UploadMessage> getAll();

    List<UploadMessage> getUnsynced();

    /**
     * Whether a message of this type and module is queued; its creation time plays no part.
     */
    boolean contains(String messageType, String messageModule);

    void remove(UploadMessage taskMsg);
}
