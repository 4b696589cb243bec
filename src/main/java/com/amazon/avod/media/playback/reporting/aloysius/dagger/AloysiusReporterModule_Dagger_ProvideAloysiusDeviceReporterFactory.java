/*
 * Dagger factory that yields the module's AloysiusDeviceReporter under its concrete type. It goes
 * through the same cached provide method as the device event producer factory.
 */
package com.amazon.avod.media.playback.reporting.aloysius.dagger;

import android.content.Context;

import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusDeviceReporter;
import com.amazon.avod.media.playback.support.RendererSchemeController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AloysiusReporterModule_Dagger_ProvideAloysiusDeviceReporterFactory implements Factory<AloysiusDeviceReporter> {
    private final AloysiusReporterModule_Dagger module;
    
    private final Provider<MediaEventQueue> mediaEventQueueProvider;
    
    private final Provider<Context> contextProvider;
    
    private final Provider<RendererSchemeController> rendererSchemeControllerProvider;
    
    public AloysiusReporterModule_Dagger_ProvideAloysiusDeviceReporterFactory(
            AloysiusReporterModule_Dagger module, 
            Provider<MediaEventQueue> mediaEventQueueProvider, 
            Provider<Context> contextProvider,
            Provider<RendererSchemeController> rendererSchemeControllerProvider) {  
        this.module = module;  
        this.mediaEventQueueProvider = mediaEventQueueProvider;  
        this.contextProvider = contextProvider;  
        this.rendererSchemeControllerProvider = rendererSchemeControllerProvider;  
    }

    @Override
    public AloysiusDeviceReporter get() {
        // When both factories share one module, this returns the same instance as the event
        // producer factory, because both reach the module's cache. The providers are still
        // resolved on every get, and a null result makes checkNotNull throw.
        return Preconditions.checkNotNull(
            module.provideAloysiusDeviceReporter(mediaEventQueueProvider.get(), contextProvider.get(), rendererSchemeControllerProvider.get()), 
            "Cannot return null from a non-@Nullable @Provides method");
    }
    
    /**
     * Static entry point equivalent to the constructor.
     */
    public static Factory<AloysiusDeviceReporter> create(AloysiusReporterModule_Dagger module,
            Provider<MediaEventQueue> mediaEventQueueProvider,
            Provider<Context> contextProvider,
            Provider<RendererSchemeController> rendererSchemeControllerProvider) {
        return new AloysiusReporterModule_Dagger_ProvideAloysiusDeviceReporterFactory(module, mediaEventQueueProvider, contextProvider, 
                rendererSchemeControllerProvider);
    }
}
