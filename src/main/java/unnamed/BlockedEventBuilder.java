/*
 * Builds the record of a blocked page load. It checks the policy for an exception URL and for
 * blocked categories. When either applies, it fills a BlockedEventEntity with the URL, the time,
 * category names, the embedding page, the domain and the stored user name. A lazily created shared
 * instance is handed out through getInstance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BlockedEventBuilder implements QueryFactory {

    public static QueryFactory instance;

    /**
     * Creates the instance on first call. The lock is an interned string literal, so any code
     * synchronizing on the same literal shares this lock.
     */
    public static QueryFactory getInstance() {
        synchronized ("BLOCKED_EVENT_SERVICE_LOCK") {
            if (instance==null) {
                instance = new BlockedEventBuilder();
            }
        }
        return instance;
    }
    @Override
    public BlockedEventEntity createQuery(String blockedUrl, String embeddingPage, List<AppInfo> matchedAppInfoList) {
        BlockedEventEntity blockedEventEntity = new BlockedEventEntity();
        String exceptionUrl = SecureBrowserPolicy.getInstance().findExceptionUrl(blockedUrl);
        Set<String> matchedSet = new HashSet<String>();
        // Unless the URL has an exception entry or a matched app is in a blocked category, the
        // entity is returned with no fields set.
        if (exceptionUrl!=null || matchesBlockedApp(matchedAppInfoList)) {
            blockedEventEntity.setBlockedUrl(blockedUrl);
            blockedEventEntity.setBlockedAtTime(WebViewUtils.getCurrentIsoTimestamp());
            for (AppInfo appInfo : matchedAppInfoList) {
                // Category names from all matched codes go into a set, so a name shared by two
                // apps appears once; the set does not keep the list order.
                List<String> categories = CodeMappings.reverseLookup(appInfo.getCode());
                matchedSet.addAll(categories);
            }
            if (matchedSet.size() > 0) {
                List<String> categoryNames = new ArrayList<String>(matchedSet);
                blockedEventEntity.setCategories(AppInfo.joinNames(categoryNames));
            }else{
                // When no code maps back to a name, the matched apps' own categories are joined
                // instead.
                blockedEventEntity.setCategories(AppInfo.joinCategories(matchedAppInfoList));
            }
            blockedEventEntity.setEmbeddedInPage(null != embeddingPage?embeddingPage:"");
            blockedEventEntity.setBlockedDomain(WebViewUtils.extractDomain(blockedUrl));
            DataFacadeApi dataFacade = DataFacade.getInstance();
            blockedEventEntity.setUserName(dataFacade.getStringOrDefault("Username", ""));
        }
        return blockedEventEntity;
    }

    /**
     * Returns true at the first blocked category from the policy that is in the matched list,
     * compared with AppInfo's equals.
     */
    public final boolean matchesBlockedApp(List<AppInfo> matchedAppInfoList) {
        List<AppInfo> blockedTrackCategories = SecureBrowserPolicy.getInstance().getBlockedTrackCategories();
        for (AppInfo appInfo:blockedTrackCategories) {
            if (matchedAppInfoList.contains(appInfo)) {
                return true;
            }
        }
        return false;
    }
}
