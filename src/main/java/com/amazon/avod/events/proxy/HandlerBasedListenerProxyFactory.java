/*
 * Builds dynamic proxies for a listener interface whose calls are recorded by an
 * EventListenerProxy and fanned out to registered receivers through a Handler, with shortcuts that
 * use the main looper. The returned proxies only queue calls until
 * EventListenerProxy.startDispatchingEvents is called on them.
 */
package com.amazon.avod.events.proxy;

import android.os.Handler;
import android.os.Looper;

import com.google.common.base.Preconditions;

import java.lang.reflect.Proxy;

public class HandlerBasedListenerProxyFactory {
    private final Handler mMainThreadHandler;

    public HandlerBasedListenerProxyFactory() {
        this.mMainThreadHandler = new Handler(Looper.getMainLooper());
    }
    
    /** 
     * Creates a proxy EventListener that might post its method to another handler's queue if that Handler is
     * not on the current thread. {@code callbackHandler} must not be null.
     */
    public static <T> T createProxy(final Class<T> theInterface, final Handler callbackHandler) {
        // A null handler fails here with a NullPointerException, so the caller-thread mode of
        // EventListenerProxy is never reached through this factory.
        Preconditions.checkNotNull(callbackHandler);
        return (T) Proxy.newProxyInstance(theInterface.getClassLoader(),
                                    new Class<?>[]{theInterface}, 
                                    new EventListenerProxy<T>(callbackHandler));
    }

    public <T> T createProxy(final Class<T> theInterface, final T receiver, final Handler callbackHandler) {
        final T proxyListener = createProxy(theInterface, callbackHandler);
        EventListenerProxy.addListener(proxyListener, receiver);
        return proxyListener;

    }

    public <T> T createUiProxy(final Class<T> theInterface) {
        return createProxy(theInterface, mMainThreadHandler);
    }

    public <T> T createUiProxy(final Class<T> theInterface, final T receiver) {
        return createProxy(theInterface, receiver, mMainThreadHandler);
    }
}
