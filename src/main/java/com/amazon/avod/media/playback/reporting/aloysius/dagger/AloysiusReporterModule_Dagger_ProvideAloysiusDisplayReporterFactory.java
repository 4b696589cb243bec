/*
 * Dagger factory that supplies a display reporter as a MediaEventProducer by calling the module
 * with the resolved queue and context.
 */
package com.amazon.avod.media.playback.reporting.aloysius.dagger;

import android.content.Context;

import com.amazon.avod.media.events.MediaEventProducer;
import com.amazon.avod.media.events.MediaEventQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AloysiusReporterModule_Dagger_ProvideAloysiusDisplayReporterFactory implements Factory<MediaEventProducer> {
    private final AloysiusReporterModule_Dagger module;
    
    private final Provider<MediaEventQueue> mediaEventQueueProvider;
    
    private final Provider<Context> contextProvider;
    
    public AloysiusReporterModule_Dagger_ProvideAloysiusDisplayReporterFactory(AloysiusReporterModule_Dagger module, 
            Provider<MediaEventQueue> mediaEventQueueProvider, Provider<Context> contextProvider) {  
        this.module = module;  
        this.mediaEventQueueProvider = mediaEventQueueProvider;  
        this.contextProvider = contextProvider;  
    }

    @Override
    public MediaEventProducer get() {
        // The module does not cache this reporter, so each get returns a new one. A null result
        // makes checkNotNull throw a NullPointerException.
        return Preconditions.checkNotNull(
            module.provideAloysiusDisplayReporter(mediaEventQueueProvider.get(), contextProvider.get()), 
            "Cannot return null from a non-@Nullable @Provides method");
    }
    
    /**
     * Static entry point equivalent to the constructor.
     */
    public static Factory<MediaEventProducer> create(AloysiusReporterModule_Dagger module,
            Provider<MediaEventQueue> mediaEventQueueProvider,
            Provider<Context> contextProvider) {
        return new AloysiusReporterModule_Dagger_ProvideAloysiusDisplayReporterFactory(module, mediaEventQueueProvider, contextProvider);
    }
}
