/*
 * Returns the process-wide default EventBus, so posts and registrations made through it meet on
 * one instance.
 */
package eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands out the app's one event bus, so that posts reach the subscribers registered on it.
 */
public class EventBusHelper {
    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
