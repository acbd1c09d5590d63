/*
 * The app's event bus (greenrobot EventBus 2): events reach subscribers' onEventMainThread(T)
 * methods on the main thread.
 */
package cn.dorsalia.yolo.iov.app.sys.eventbus;

import java.lang.reflect.Method;

import de.greenrobot.event.EventBus;

public final class EventBusManager {

    private EventBusManager() {
    }

    public static EventBus global() {
        return EventBus.getDefault();
    }

    /**
     * Registers the subscriber when it has an onEvent method; EventBus 2 refuses one that has none.
     */
    public static void register(Object subscriber) {
        for (Method m : subscriber.getClass().getMethods()) {
            if (m.getName().startsWith("onEvent") && m.getParameterTypes().length == 1) {
                if (!global().isRegistered(subscriber)) {
                    global().register(subscriber);
                }
                return;
            }
        }
    }

    public static void unregister(Object subscriber) {
        if (global().isRegistered(subscriber)) {
            global().unregister(subscriber);
        }
    }
}
