package com.amazon.avod.experiments;

import com.amazon.avod.util.InitializationLatch;
import com.google.common.base.Preconditions;

import java.util.concurrent.TimeUnit;

/**
 * Provider for the {@link WeblabClientProxy} instance, held as a lazily created singleton
 * using the initialization-on-demand holder idiom.
 */
public class WeblabClientProxyProvider {

    /**
     * Initialization state comes from the latch, not from mClientProxy, so isInitialized turns
     * true only after the proxy is stored.
     */
    private final InitializationLatch mInitLatch = new InitializationLatch(this);
    private WeblabClientProxy mClientProxy;
    private final Object mClientProxyLock = new Object();

    WeblabClientProxyProvider() {

    }

    public static WeblabClientProxyProvider getInstance() {
        return WeblabClientProxyProvider.Holder.INSTANCE;
    }

    /**
     * @return the client proxy instance, or null if the provider has not been initialized yet
     */
    public WeblabClientProxy getClientProxy() {
        synchronized (mClientProxyLock) {
            return mClientProxy;
        }
    }

    /**
     * Takes a {@link WeblabClientProxy} implementation to initialize the client proxy provider
     * with.
     *
     * @param clientProxy The client proxy implementation to use. Cannot be null.
     */
    public void initialize(final WeblabClientProxy clientProxy) {
        // The latch starts before the null check, so a null argument throws after start and
        // complete never runs.
        mInitLatch.start(30L, TimeUnit.SECONDS);
        synchronized (mClientProxyLock) {
            mClientProxy = Preconditions.checkNotNull(clientProxy, "clientProxy");
        }
        // Completing after the assignment lets callers that see isInitialized true read a non-null
        // proxy.
        mInitLatch.complete();
    }

    public boolean isInitialized() {
        return mInitLatch.isInitialized();
    }

    /**
     * Holder class defers construction until the first getInstance call, with thread-safe class
     * initialization.
     */
    private static final class Holder {
        static final WeblabClientProxyProvider INSTANCE
                = new WeblabClientProxyProvider();
    }
}
