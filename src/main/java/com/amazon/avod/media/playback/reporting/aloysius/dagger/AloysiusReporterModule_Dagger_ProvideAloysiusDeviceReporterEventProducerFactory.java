/*
 * Dagger factory that exposes the module's device reporter as a MediaEventProducer. Each get
 * resolves the queue, context and renderer scheme controller and passes them to the module. After
 * the first call, the module returns its cached reporter regardless of those values.
 */
package com.amazon.avod.media.playback.reporting.aloysius.dagger;

import android.content.Context;

import com.amazon.avod.media.events.MediaEventProducer;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.playback.support.RendererSchemeController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AloysiusReporterModule_Dagger_ProvideAloysiusDeviceReporterEventProducerFactory implements Factory<MediaEventProducer> {
    private final AloysiusReporterModule_Dagger module;
    
    private final Provider<MediaEventQueue> mediaEventQueueProvider;
    
    private final Provider<Context> contextProvider;
    
    private final Provider<RendererSchemeController> rendererSchemeControllerProvider;
    
    public AloysiusReporterModule_Dagger_ProvideAloysiusDeviceReporterEventProducerFactory(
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
    public MediaEventProducer get() {
        // The three providers are resolved on every get, even after the module has cached the
        // reporter and no longer uses them. checkNotNull turns a null result into a
        // NullPointerException with the message below.
        return Preconditions.checkNotNull(
            module.provideAloysiusDeviceReporterEventProducer(mediaEventQueueProvider.get(), contextProvider.get(), rendererSchemeControllerProvider.get()), 
            "Cannot return null from a non-@Nullable @Provides method");
    }
    
    /**
     * Static entry point equivalent to the constructor; the result is typed as the Dagger Factory
     * interface.
     */
    public static Factory<MediaEventProducer> create(AloysiusReporterModule_Dagger module,
            Provider<MediaEventQueue> mediaEventQueueProvider,
            Provider<Context> contextProvider,
            Provider<RendererSchemeController> rendererSchemeControllerProvider) {
        return new AloysiusReporterModule_Dagger_ProvideAloysiusDeviceReporterEventProducerFactory(module, mediaEventQueueProvider, contextProvider, 
                rendererSchemeControllerProvider);
    }
}
