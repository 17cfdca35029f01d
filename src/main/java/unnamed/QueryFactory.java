/*
 * Creates a BlockedEventEntity from an account id, the last synced uid and a list of cached
 * AppInfo.
 */
package unnamed;

import java.util.List;

public interface QueryFactory {
    BlockedEventEntity createQuery(String accountId, String lastSyncedUid, List<AppInfo> cachedUids);
}
