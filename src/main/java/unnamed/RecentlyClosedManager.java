/*
 * Keeps up to eight closed sites as a JSON array string in a single preference entry. Every change
 * reads and rewrites the whole list. addRecentlyClosed and removeRecentlyClosed parse the stored
 * string, edit the resulting HashSet and write it back through serializeRecentlyClosed, while
 * fromJson and toJson convert single entries. Both mutators are synchronized on the shared
 * instance from getInstance, so their read-modify-write cycles do not interleave.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Manages the recently closed sites and corresponding operations
 */
public class RecentlyClosedManager {

    public static final String TAG = "v41";

    //Shared preference variable for storing recently closed sites
    private final static String RECENTLY_CLOSED_SITES = "RECENTLY_CLOSED_SITES";
    //Maximum number we will keep in store
    private final static int MAX_STORED_RECENTLY_CLOSED = 8;

    // Singleton instance
    public static volatile RecentlyClosedManager instance = null;

    // Locking object
    public static Object lock = new Object();

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from both creating one.
     */
    public static RecentlyClosedManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RecentlyClosedManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns an empty set for null or empty input. If decoding throws partway, the error is
     * logged and the sites decoded so far are returned. Entries that fromJson cannot read come
     * back null and are skipped one by one.
     */
    public HashSet<ClosedSite> parseRecentlyClosed(String sites) {
        HashSet<ClosedSite> result = new HashSet<ClosedSite>();
        if (!TextUtils.isEmpty(sites)) {
            try {
                JSONArray jsonEntitlements = new JSONArray(sites);
                for (int i = 0; i < jsonEntitlements.length(); i++) {
                    ClosedSite site = fromJson(jsonEntitlements.getJSONObject(i));
                    if (site != null) {
                        result.add(site);
                    }
                }
            } catch (Exception e) {
                Logger.errorWithCauseAndDetails(TAG,
                        e,
                        "Failed decoding recently closed list");
            }
        }
        return result;
    }

    public final String serializeRecentlyClosed(HashSet<ClosedSite> recentSites) {
        JSONArray jsonRecentlyClosed = new JSONArray();
        for (ClosedSite site : recentSites) {
            jsonRecentlyClosed.put(toJson(site));
        }

        return jsonRecentlyClosed.toString();
    }

    /**
     * These keys must match the ones fromJson reads, or entries already stored stop decoding. If a
     * put fails, the partly filled object is still returned.
     */
    public final JSONObject toJson(ClosedSite site) {
        JSONObject json = new JSONObject();
        try {
            json.put("mTitle", site.getTitle());
            json.put("url", site.getUrl());
            json.put("mTimeStamp", site.getTimeStamp());
        } catch (Exception e) {
            Logger.errorWithDetails(TAG, "Failed encoding entitlement");
        }
        return json;
    }

    public synchronized void addRecentlyClosed(ClosedSite site) {
        PreferenceStore s = ControlApplication.getInstance().getDaoService().getPreferenceStore();
        HashSet<ClosedSite> recentSites = parseRecentlyClosed(s.getValue(RECENTLY_CLOSED_SITES));

        if (!recentSites.contains(site)) {
            // Evicts only when the set holds exactly eight, which makes room so that the add below
            // keeps the count at eight.
            if (recentSites.size() == MAX_STORED_RECENTLY_CLOSED) {
                // remove an oldest entry from list
                evictOldest(recentSites);
            }
            recentSites.add(site);
        } else {
            // refresh the stored entry
            site.markClosed();
            // HashSet.add keeps an existing equal element and ignores the new one, so the old
            // entry is removed first to store this refreshed object.
            recentSites.remove(site);
            recentSites.add(site);
        }
        s.setValue(RECENTLY_CLOSED_SITES, serializeRecentlyClosed(recentSites));
    }

    /**
     * Sorts a copy in reverse natural order, which needs ClosedSite to be Comparable, then removes
     * the first element, which is the greatest one. An empty set would throw on get(0).
     */
    public final void evictOldest(HashSet<ClosedSite> recentSites) {
        ArrayList<ClosedSite> list = new ArrayList<>(recentSites);
        Collections.sort(list, Collections.reverseOrder());

        // remove the first entry in reverse order from the set
        recentSites.remove(list.get(0));
    }

    /**
     * Writes back only when the site was present, so removing an unknown site leaves the stored
     * string untouched.
     */
    public synchronized void removeRecentlyClosed(ClosedSite site) {
        PreferenceStore s = ControlApplication.getInstance().getDaoService().getPreferenceStore();
        HashSet<ClosedSite> recentSites = parseRecentlyClosed(s.getValue(RECENTLY_CLOSED_SITES));
        if (recentSites.contains(site)) {
            recentSites.remove(site);
            s.setValue(RECENTLY_CLOSED_SITES,
                    serializeRecentlyClosed(recentSites));
        }
    }

    public final ClosedSite fromJson(JSONObject json) {
        ClosedSite site = null;
        try {
            String title = json.getString("mTitle");
            String url = json.getString("url");
            long timeStamp = json.getLong("mTimeStamp");

            site = new ClosedSite();
            site.setTitle(title);
            site.setUrl(url);
            site.setTimeStamp(timeStamp);
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG,
                    e,
                    "Failed decoding recentSite json");
        }
        return site;
    }
}
