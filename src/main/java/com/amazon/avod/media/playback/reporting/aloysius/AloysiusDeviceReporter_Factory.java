/*
 * Builds an AloysiusDeviceReporter on demand by pulling one value from each of seven injected
 * providers and handing them to the reporter's constructor in a fixed order. The static create
 * method is a thin wrapper around the constructor, so callers can obtain the factory without
 * naming the concrete class. Each get call asks every provider again, so whether reporters share a
 * queue, context or identity depends on how those providers are scoped.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import android.content.Context;

import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.playback.capability.DeviceIdentity;
import com.amazon.avod.purchase.AssociateTagProviderProxy;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. Separate String providers supply the player name and the player SDK version.
 */
public final class AloysiusDeviceReporter_Factory implements Factory<AloysiusDeviceReporter> {
    private final Provider<MediaEventQueue> mediaEventQueueProvider;
    private final Provider<DeviceIdentity> deviceIdentityProvider;
    /**
     * The player name and SDK version providers have the same type, so only their position in the
     * constructor and in the get call keeps them apart; swapping them would compile and silently
     * exchange the two values.
     */
    private final Provider<String> playerNameProvider;
    private final Provider<String> playerSdkVersionProvider;
    private final Provider<RendererSchemeController> rendererSchemeControllerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<AssociateTagProviderProxy> associateTagProviderProxyProvider;

    public AloysiusDeviceReporter_Factory(
            final Provider<MediaEventQueue> mediaEventQueueProvider,
            final Provider<DeviceIdentity> deviceIdentityProvider,
            final Provider<String> playerNameProvider,
            final Provider<String> playerSdkVersionProvider,
            final Provider<RendererSchemeController> rendererSchemeControllerProvider,
            final Provider<Context> contextProvider,
            final Provider<AssociateTagProviderProxy> associateTagProviderProxyProvider) {
        this.mediaEventQueueProvider = mediaEventQueueProvider;
        this.deviceIdentityProvider = deviceIdentityProvider;
        this.playerNameProvider = playerNameProvider;
        this.playerSdkVersionProvider = playerSdkVersionProvider;
        this.rendererSchemeControllerProvider = rendererSchemeControllerProvider;
        this.contextProvider = contextProvider;
        this.associateTagProviderProxyProvider = associateTagProviderProxyProvider;
    }

    /**
     * Builds a new reporter on each call, with arguments in exactly the constructor's parameter
     * order; any provider that throws makes the whole call fail.
     */
    @Override
    public AloysiusDeviceReporter get() {
        // The SDK version is only used for the "Android Player SDK" name.
        return 
                new AloysiusDeviceReporter(mediaEventQueueProvider.get(), deviceIdentityProvider.get(), playerNameProvider.get(), playerSdkVersionProvider.get(), rendererSchemeControllerProvider.get(), contextProvider.get(), associateTagProviderProxyProvider.get());
    }
    
    /**
     * Stores the providers unchanged; no provider is called until get runs.
     */
    public static Factory<AloysiusDeviceReporter> create(
            final Provider<MediaEventQueue> mediaEventQueueProvider,
            final Provider<DeviceIdentity> deviceIdentityProvider,
            final Provider<String> playerNameProvider,
            final Provider<String> playerSdkVersionProvider,
            final Provider<RendererSchemeController> rendererSchemeControllerProvider,
            final Provider<Context> contextProvider,
            final Provider<AssociateTagProviderProxy> associateTagProviderProxyProvider) {
        return new AloysiusDeviceReporter_Factory(mediaEventQueueProvider, deviceIdentityProvider, playerNameProvider, playerSdkVersionProvider, rendererSchemeControllerProvider, contextProvider, associateTagProviderProxyProvider);
    }
}
