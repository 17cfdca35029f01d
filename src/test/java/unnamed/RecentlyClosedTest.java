package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** New-tab page: recently closed sites, stored in the preference store, latest first, at most eight. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ControlApplication.class)
public class RecentlyClosedTest {

    private static ClosedSite site(String url, long time) {
        ClosedSite site = new ClosedSite();
        site.setUrl(url);
        site.setTitle(url);
        site.setTimeStamp(time);
        return site;
    }

    private static List<ClosedSite> stored() {
        List<ClosedSite> sites = new ArrayList<>(RecentlyClosedManager.getInstance().parseRecentlyClosed(
                ControlApplication.getInstance().getDaoService().getPreferenceStore().getValue("RECENTLY_CLOSED_SITES")));
        Collections.sort(sites);
        return sites;
    }

    @Test
    public void closingKeepsTheLatestEightAndReclosingMovesASiteToTheFront() {
        RecentlyClosedManager manager = RecentlyClosedManager.getInstance();
        for (int i = 1; i <= 9; i++) {
            manager.addRecentlyClosed(site("https://s" + i + ".example.test/", i));
        }
        List<ClosedSite> sites = stored();
        assertEquals(8, sites.size());
        assertEquals("https://s9.example.test/", sites.get(0).getUrl());
        assertEquals("https://s2.example.test/", sites.get(7).getUrl());

        manager.addRecentlyClosed(site("https://s2.example.test/", 0));
        assertEquals("https://s2.example.test/", stored().get(0).getUrl());

        manager.removeRecentlyClosed(site("https://s2.example.test/", 0));
        assertEquals(7, stored().size());
    }
}
