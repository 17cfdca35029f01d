package unnamed;

import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.zalrenex.maas360.android.ipc.model.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's side of the agent's event broadcasts: only the agent's action with a known event
 * ordinal is read as an event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgentIpcTest {

    @Test
    public void broadcastOfAnotherActionOrUnknownEventIsNoEvent() {
        assertNull(CryptoUtils.getEventFromIntent(new Intent("MAAS360_BROADCAST_ACTION").putExtra("MAAS360_BROADCAST_EVENT", Event.values().length)));
        assertNull(CryptoUtils.getEventFromIntent(new Intent("OTHER").putExtra("MAAS360_BROADCAST_EVENT", 1)));
    }
}
