/*
 * Dagger factory that supplies the audio reporter as a MediaEventProducer. Each get calls the
 * module's provide method, so each get returns whatever that method builds.
 */
package com.amazon.avod.media.playback.reporting.aloysius.dagger;

import com.amazon.avod.media.events.MediaEventProducer;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.framework.volume.VolumeManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AloysiusReporterModule_Dagger_ProvideAloysiusAudioReporterEventProducerFactory implements Factory<MediaEventProducer> {
    private final AloysiusReporterModule_Dagger module;
    
    private final Provider<MediaEventQueue> mediaEventQueueProvider;
    
    private final Provider<VolumeManager> volumeManagerProvider;
    
    public AloysiusReporterModule_Dagger_ProvideAloysiusAudioReporterEventProducerFactory(
            AloysiusReporterModule_Dagger module, 
            Provider<MediaEventQueue> mediaEventQueueProvider, 
            Provider<VolumeManager> volumeManagerProvider) {  
        this.module = module;  
        this.mediaEventQueueProvider = mediaEventQueueProvider;  
        this.volumeManagerProvider = volumeManagerProvider;  
    }

    @Override
    public MediaEventProducer get() {
        // The queue is resolved here, but the VolumeManager provider is passed unresolved and the
        // module calls get on it. If the module returns null, checkNotNull throws a
        // NullPointerException with the message below.
        return Preconditions.checkNotNull(
            module.provideAloysiusAudioReporterEventProducer(mediaEventQueueProvider.get(), volumeManagerProvider), 
            "Cannot return null from a non-@Nullable @Provides method");
    }
    
    /**
     * Static entry point equivalent to the constructor.
     */
    public static Factory<MediaEventProducer> create(AloysiusReporterModule_Dagger module,
            Provider<MediaEventQueue> mediaEventQueueProvider,
            Provider<VolumeManager> volumeManagerProvider) {
        return new AloysiusReporterModule_Dagger_ProvideAloysiusAudioReporterEventProducerFactory(module, mediaEventQueueProvider, volumeManagerProvider);
    }
}
