package com.amazon.avod.events.proxy;

import java.lang.reflect.Proxy;

/**
 * Builds interface proxies that record every call made on them until
 * {@link EventListenerProxy#startDispatchingEvents} runs, then replay the recorded calls, in order,
 * to the listeners added by then, and pass later calls straight through on the caller's thread.
 */
public final class RetroactiveEventListenerProxyFactory {
    private RetroactiveEventListenerProxyFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T createProxy(final Class<T> theInterface) {
        // The proxy implements only the given interface, and each proxy gets its own
        // EventListenerProxy, so recorded calls are never shared.
        return (T) Proxy.newProxyInstance(theInterface.getClassLoader(),
                new Class<?>[]{theInterface},
                new EventListenerProxy<T>());
    }
}
