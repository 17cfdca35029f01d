package unnamed;

import com.zalrenex.maas360.android.ipc.model.Event;

/**
 * Gives the event a subclass stands for.
 */
public abstract class EventProvider {
    public abstract Event getEvent();
}
