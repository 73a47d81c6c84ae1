package com.prisario.videoeditor.Event;

import com.prisario.videoeditor.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The app's event bus (EventBus default bus). register is idempotent, and an object without any
 * {@code @Subscribe} method is simply not registered instead of failing; unregister of an object
 * that is not registered does nothing.
 */
public final class AppBus {

    private static final AppBus INSTANCE = new AppBus();

    private final EventBus bus = EventBus.getDefault();

    private AppBus() {
    }

    public static AppBus getInstance() {
        return INSTANCE;
    }

    public static AppBus get() {
        return INSTANCE;
    }

    public static AppBus getDefault() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        if (subscriber == null || bus.isRegistered(subscriber)) {
            return;
        }
        try {
            bus.register(subscriber);
        } catch (EventBusException e) {
            // Thrown for a class that has no @Subscribe method: there is nothing to deliver to it.
            LogUtils.d("AppBus", "not registered: " + e.getMessage());
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber != null && bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public boolean isRegistered(Object subscriber) {
        return subscriber != null && bus.isRegistered(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }

    public void postSticky(Object event) {
        bus.postSticky(event);
    }
}
