/*
 * Callback that receives a list of SiteRecord results in one call.
 */
package unnamed;

import java.util.List;

public interface ResultListener {
    void onResults(List<SiteRecord> results);
}
