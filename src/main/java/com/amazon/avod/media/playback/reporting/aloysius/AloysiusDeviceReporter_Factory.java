package com.amazon.avod.media.playback.reporting.aloysius;

import android.content.Context;

import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.playback.capability.DeviceIdentity;
import com.amazon.avod.purchase.AssociateTagProviderProxy;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. A single String provider supplies both the player name and the player SDK
 * version.
 */
public final class AloysiusDeviceReporter_Factory implements Factory<AloysiusDeviceReporter> {
    private final Provider<MediaEventQueue> mediaEventQueueProvider;
    private final Provider<DeviceIdentity> deviceIdentityProvider;
    private final Provider<String> playerNameAndPlayerSdkVersionProvider;
    private final Provider<RendererSchemeController> rendererSchemeControllerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<AssociateTagProviderProxy> associateTagProviderProxyProvider;

    public AloysiusDeviceReporter_Factory(
            final Provider<MediaEventQueue> mediaEventQueueProvider,
            final Provider<DeviceIdentity> deviceIdentityProvider,
            final Provider<String> playerNameAndPlayerSdkVersionProvider,
            final Provider<RendererSchemeController> rendererSchemeControllerProvider,
            final Provider<Context> contextProvider,
            final Provider<AssociateTagProviderProxy> associateTagProviderProxyProvider) {
        this.mediaEventQueueProvider = mediaEventQueueProvider;
        this.deviceIdentityProvider = deviceIdentityProvider;
        this.playerNameAndPlayerSdkVersionProvider = playerNameAndPlayerSdkVersionProvider;
        this.rendererSchemeControllerProvider = rendererSchemeControllerProvider;
        this.contextProvider = contextProvider;
        this.associateTagProviderProxyProvider = associateTagProviderProxyProvider;
    }

    @Override
    public AloysiusDeviceReporter get() {
        // Both String arguments come from separate get() calls on the same provider. The SDK
        // version is only returned for the "Android Player SDK" name, so this only has an effect
        // when the provider yields that name.
        return 
                new AloysiusDeviceReporter(mediaEventQueueProvider.get(), deviceIdentityProvider.get(), playerNameAndPlayerSdkVersionProvider.get(), playerNameAndPlayerSdkVersionProvider.get(), rendererSchemeControllerProvider.get(), contextProvider.get(), associateTagProviderProxyProvider.get());
    }
    
    /**
     * Static entry point that wraps the given providers without calling any of them.
     */
    public static Factory<AloysiusDeviceReporter> create(
            final Provider<MediaEventQueue> mediaEventQueueProvider,
            final Provider<DeviceIdentity> deviceIdentityProvider,
            final Provider<String> playerNameAndPlayerSdkVersionProvider,
            final Provider<RendererSchemeController> rendererSchemeControllerProvider,
            final Provider<Context> contextProvider,
            final Provider<AssociateTagProviderProxy> associateTagProviderProxyProvider) {
        return new AloysiusDeviceReporter_Factory(mediaEventQueueProvider, deviceIdentityProvider, playerNameAndPlayerSdkVersionProvider, rendererSchemeControllerProvider, contextProvider, associateTagProviderProxyProvider);
    }
}
