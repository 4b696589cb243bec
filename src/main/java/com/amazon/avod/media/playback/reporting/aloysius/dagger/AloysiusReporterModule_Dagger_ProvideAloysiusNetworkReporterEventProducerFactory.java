/*
 * Dagger factory that supplies the network reporter as a MediaEventProducer by calling the module
 * on each get.
 */
package com.amazon.avod.media.playback.reporting.aloysius.dagger;

import com.amazon.avod.media.events.MediaEventProducer;
import com.amazon.avod.media.events.MediaEventQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AloysiusReporterModule_Dagger_ProvideAloysiusNetworkReporterEventProducerFactory implements Factory<MediaEventProducer> {
    private final AloysiusReporterModule_Dagger module;
    
    private final Provider<MediaEventQueue> mediaEventQueueProvider;
    
    public AloysiusReporterModule_Dagger_ProvideAloysiusNetworkReporterEventProducerFactory(
            AloysiusReporterModule_Dagger module, 
            Provider<MediaEventQueue> mediaEventQueueProvider) {  
        this.module = module; 
        this.mediaEventQueueProvider = mediaEventQueueProvider;  
    }

    @Override
    public MediaEventProducer get() {
        // Only the queue comes from a provider; the module takes the network connection manager
        // from its singleton. No caching applies, so each get returns a new reporter.
        return Preconditions.checkNotNull(
            module.provideAloysiusNetworkReporterEventProducer(mediaEventQueueProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
    }
    
    public static Factory<MediaEventProducer> create(AloysiusReporterModule_Dagger module,
            Provider<MediaEventQueue> mediaEventQueueProvider) {
        return new AloysiusReporterModule_Dagger_ProvideAloysiusNetworkReporterEventProducerFactory(module, mediaEventQueueProvider);
    }
}
