package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Only requestInfo and requestDownload return an Task; the other methods return nothing.
 */
public interface AssetPackCallbackService {
    void reportStatus(int updateId, String options);

    void onNotify(int updateId, String text, String prevText, int irreversible);

    void reset();

    Task requestInfo(Map packInfo);

    void requestRemoval(List packNames);

    void actionComplete(int updateId);

    Task requestDownload(int resumeFrom, String packLocation, String bytesStatus, int maxValue);

}
