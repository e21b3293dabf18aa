/*
 * Wraps a greenrobot EventBus and remembers its subscribers so they can be paused and resumed
 * together. A map value is true while the object is registered on the bus and false after
 * unregisterAll. unregister drops the object from the map entirely, so registerAll will not bring
 * it back.
 */
package com.wellara.sharedlibrary.eventbus;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The event bus wrapper for the sdk.
 */
public class EventBusWrapper {

    private EventBus eventBus;
    private final Map<Object, Boolean> registered;

    public EventBusWrapper() {
        // With no-subscriber logging and NoSubscriberEvent turned off, posting an event that
        // nobody listens for is silent.
        this.eventBus = EventBus.builder()
                .logNoSubscriberMessages(false)
                .sendNoSubscriberEvent(false)
                .build();

        this.registered = new HashMap<>();
    }

    public void register(Object object) {
        // Skips objects that are already registered, so a repeat call does not register twice on
        // the bus.
        if (!registered.containsKey(object) || !registered.get(object)) {
            eventBus.register(object);
            registered.put(object, true);
        }
    }

    public void unregister(Object object) {
        if (registered.containsKey(object) && registered.get(object)) {
            eventBus.unregister(object);
            registered.remove(object);
        }
    }

    public void post(Object obj) {
        eventBus.post(obj);
    }

    public void registerAll() {
        for (Map.Entry<Object, Boolean> entry : registered.entrySet()) {
            if (!entry.getValue()) {
                eventBus.register(entry.getKey());
                entry.setValue(true);
            }
        }
    }

    public void unregisterAll() {
        for (Map.Entry<Object, Boolean> entry : registered.entrySet()) {
            if (entry.getValue()) {
                eventBus.unregister(entry.getKey());
                entry.setValue(false);
            }
        }
    }
}
