/*
 * Stands in for EventBusBuilder.installDefaultEventBus under Robolectric. Each call builds a bus
 * from this builder and writes it into EventBus's static defaultInstance field by reflection,
 * replacing any bus already there.
 */
package com.torlanix;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusBuilder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Robolectric gives every test a new Application but keeps static state, while Android gives a new
 * app a new process. TorlaNixApp installs its default event bus once per process, so here each
 * install replaces the one a previous test's app left, as a new process would start without it.
 * Registered for every test in robolectric.properties.
 */
@Implements(EventBusBuilder.class)
public class ShadowEventBusBuilder {

    @RealObject
    private EventBusBuilder builder;

    @Implementation
    protected EventBus installDefaultEventBus() throws ReflectiveOperationException {
        // Locking on EventBus.class matches the lock EventBus.getDefault takes, so a reader never
        // sees the field half swapped.
        synchronized (EventBus.class) {
            // The lookup depends on the library's private field name, and if it is not found the
            // error surfaces as a ReflectiveOperationException.
            Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
            defaultInstance.setAccessible(true);
            EventBus bus = builder.build();
            // The target is null because the field is static.
            defaultInstance.set(null, bus);
            return bus;
        }
    }
}
