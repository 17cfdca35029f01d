package unnamed;

import android.content.Intent;

/**
 * Downloads the persona policy from the agent (PersonaPolicyHandler), as
 * ControlApplication.getPersonaPolicyDownloadService hands it out.
 */
public interface PersonaPolicyDownloadService {

    /**
     * Downloads the policy the marker names.
     */
    void forceDownload(String marker);

    void onDownloadComplete(Intent intent);
}
