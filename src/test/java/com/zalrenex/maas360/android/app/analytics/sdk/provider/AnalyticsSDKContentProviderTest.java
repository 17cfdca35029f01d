package com.zalrenex.maas360.android.app.analytics.sdk.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import com.zalrenex.maas360.android.control.AgentHost;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsInitializer;
import unnamed.AnalyticsLogger;
import unnamed.AnalyticsSdk;
import unnamed.AnalyticsStorage;
import unnamed.EventStore;

/** L4/P5: usage events are stored by the analytics SDK and pulled, then deleted, by the MDM agent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsSDKContentProviderTest {
    static final String BASE = "content://com.zalrenex.maas360.android.securebrowser.analytics.sdk.provider/";
    static final String PULL = BASE + "PULL_APP_ANALYTICS_DATA";
    static final String DELETE = BASE + "DELETE_ALL_EVENT_DATA_BEFORE_LAST_RESPONSE_TIME";
    static final String AGENT = "com.zalrenex.maas360.android.control";
    static final int AGENT_UID = 10777;
    Application app;
    ContentResolver resolver;

    @Before
    public void setUp() {
        AnalyticsStorage.instance = null;
        AnalyticsSdk.sInstance = null;
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        AgentHost.install(app);
        shadowOf(app.getPackageManager()).setPackagesForUid(AGENT_UID, AGENT);
        ShadowBinder.setCallingUid(AGENT_UID);
    }

    @After
    public void tearDown() {
        if (AnalyticsSdk.sInstance != null) {
            AnalyticsSdk.sInstance.setState(40);
        }
    }

    private void storeEventsAt(long... times) {
        EventStore store = AnalyticsStorage.getInstance(app).getEventStore();
        for (long time : times) {
            store.insertEvent(new AnalyticsEvent(time, "SESSION_START_COUNT", 1, 0L, ""));
        }
    }

    private int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void sessionLoggedByTheAppIsPulledByTheAgent() throws Exception {
        AnalyticsInitializer.initialize(app, "client-id", "client-secret");
        for (int i = 0; i < 100 && !AnalyticsSdk.getInstance().isCollecting(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AnalyticsLogger.logSessionStart(1234L);

        Cursor events = null;
        for (int i = 0; i < 100 && (events == null || events.getCount() == 0); i++) {
            Thread.sleep(20);
            events = resolver.query(Uri.parse(PULL + "?version=6100"), null, null, null, null);
        }
        assertTrue(events.moveToFirst());
        assertEquals(1234L, events.getLong(events.getColumnIndex("epoch_time")));
        assertEquals("SESSION_START_COUNT", events.getString(events.getColumnIndex("name")));
    }

    @Test
    public void agentPullsItsWindowThenDeletesWhatItReceived() {
        storeEventsAt(1000L, 2000L, 3000L);

        assertEquals(2, count(resolver.query(Uri.parse(PULL + "?version=6100"), null, "epoch_time > ?", new String[] {"1500"}, null)));
        assertEquals(2, resolver.delete(Uri.parse(DELETE), "epoch_time <= ?", new String[] {"2000"}));
        assertEquals(1, count(resolver.query(Uri.parse(PULL), null, null, null, null)));
    }

    @Test
    public void newerAgentsGetASegmentationRowFirst() {
        storeEventsAt(1000L);
        Cursor events = resolver.query(Uri.parse(PULL + "?version=6200"), null, "epoch_time > ? AND name != ? AND name != ?",
                new String[] {"0", "a", "b"}, null);
        assertEquals(2, events.getCount());
        assertTrue(events.moveToFirst());
        assertTrue(events.getString(events.getColumnIndex("segmentation")).startsWith(app.getPackageName()));
    }

    @Test
    public void otherOperationsAndCallersAreRefused() {
        storeEventsAt(1000L);
        try {
            resolver.query(Uri.parse(DELETE), null, null, null, null);
            fail("delete operation answered a query");
        } catch (UnsupportedOperationException expected) {
        }
        shadowOf(app.getPackageManager()).setPackagesForUid(AGENT_UID, "com.example.other");
        try {
            resolver.delete(Uri.parse(DELETE), null, null);
            fail("another app deleted analytics data");
        } catch (UnsupportedOperationException expected) {
        }
    }
}
