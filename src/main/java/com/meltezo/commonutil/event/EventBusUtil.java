/*
 * Singleton that forwards register, unregister and post to EventBus.getDefault(), so all callers
 * share that one default bus and only EventMessage objects are posted.
 */
package com.meltezo.commonutil.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one message bus, over the default EventBus.
 */
public class EventBusUtil {
    private static final EventBusUtil instance = new EventBusUtil();

    public static EventBusUtil getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(EventMessage message) {
        EventBus.getDefault().post(message);
    }
}
