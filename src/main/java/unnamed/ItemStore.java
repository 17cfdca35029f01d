package unnamed;

import java.util.List;

public interface ItemStore {
    void clear();

    void add(UploadMessage taskMsg);

    void insert(String packName, String userToken, String fileId);

    List<UploadMessage> getAll();

    List<UploadMessage> getUnsynced();

    /**
     * Matches on pack name and user token only; a file id plays no part.
     */
    boolean contains(String packName, String userToken);

    void remove(UploadMessage taskMsg);
}
