/*
 * EventProvider whose getEvent returns the fixed upgrade event constant.
 */
package unnamed;

import com.zalrenex.maas360.android.ipc.model.Event;

public class UpgradeEventProvider extends EventProvider {

    @Override
    public Event getEvent() {
        return Event.MAAS_UPGRADE;
    }

}
