package unnamed;

import java.util.List;

/**
 * The uploads the server has confirmed (table completed_upload), with the checksum of each module's
 * and type's last upload.
 */
public interface CompletedUploadDao {
    void clear();

    void insertAll(List<CompletedUpload> payloads);

    long getCrc(String messageModule, String messageType);
}
