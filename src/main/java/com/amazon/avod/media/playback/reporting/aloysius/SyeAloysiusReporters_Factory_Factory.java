/*
 * Dagger factory that builds a SyeAloysiusReporters.Factory from seven providers. The providers
 * are stored at construction and resolved only inside get, so each get returns a new Factory built
 * from whatever the providers yield at that moment.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import android.content.Context;

import com.amazon.avod.media.events.AloysiusBootstrapLoader;
import com.amazon.avod.media.events.MediaEventDispatcher;
import com.amazon.avod.media.events.MediaEventProducer;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.PeriodicMediaEventScheduler;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

public final class SyeAloysiusReporters_Factory_Factory implements Factory<SyeAloysiusReporters.Factory> {
    private final Provider<MediaEventQueue> eventQueueProvider;
    
    private final Provider<MediaEventDispatcher> mediaEventDispatcherProvider;

    /**
     * The scheduler provider is the one dependency passed on unresolved. The built Factory calls
     * get on it once per create, which lets each playback session obtain its own scheduler.
     */
    private final Provider<PeriodicMediaEventScheduler> periodicSchedulerProvider;

    private final Provider<Set<MediaEventProducer>> producersProvider;
    
    private final Provider<AloysiusBootstrapLoader> aloysiusBootstrapLoaderProvider;

    private final Provider<Context> contextProvider;

    private final Provider<AloysiusDeviceReporter> aloysiusDeviceReporterProvider;
    
    public SyeAloysiusReporters_Factory_Factory(
            Provider<MediaEventQueue> eventQueueProvider,
            Provider<MediaEventDispatcher> mediaEventDispatcherProvider,
            Provider<PeriodicMediaEventScheduler> periodicSchedulerProvider,
            Provider<Set<MediaEventProducer>> producersProvider,
            Provider<AloysiusBootstrapLoader> aloysiusBootstrapLoaderProvider,
            Provider<Context> contextProvider,
            Provider<AloysiusDeviceReporter> aloysiusDeviceReporterProvider) {
        // These assignments only store references and resolve nothing, so constructing this
        // factory has no effect on its dependencies.
        this.eventQueueProvider = eventQueueProvider;
        this.mediaEventDispatcherProvider = mediaEventDispatcherProvider;
        this.periodicSchedulerProvider = periodicSchedulerProvider;
        this.producersProvider = producersProvider;
        this.aloysiusBootstrapLoaderProvider = aloysiusBootstrapLoaderProvider;
        this.contextProvider = contextProvider;
        this.aloysiusDeviceReporterProvider = aloysiusDeviceReporterProvider;
    }

    @Override
    public SyeAloysiusReporters.Factory get() {
        // Six providers are resolved here in parameter order. If one throws, the exception
        // propagates and no Factory is built.
        return new SyeAloysiusReporters.Factory(eventQueueProvider.get(), mediaEventDispatcherProvider.get(), periodicSchedulerProvider,
                producersProvider.get(), aloysiusBootstrapLoaderProvider.get(), contextProvider.get(), aloysiusDeviceReporterProvider.get());
    }
    
    /**
     * Static entry point equivalent to calling the constructor; it returns the result typed as the
     * Dagger Factory interface.
     */
    public static Factory<SyeAloysiusReporters.Factory> create(
            Provider<MediaEventQueue> eventQueueProvider,
            Provider<MediaEventDispatcher> mediaEventDispatcherProvider,
            Provider<PeriodicMediaEventScheduler> periodicSchedulerProvider,
            Provider<Set<MediaEventProducer>> producersProvider,
            Provider<AloysiusBootstrapLoader> aloysiusBootstrapLoaderProvider,
            Provider<Context> contextProvider,
            Provider<AloysiusDeviceReporter> aloysiusDeviceReporterProvider) {
        return new SyeAloysiusReporters_Factory_Factory(eventQueueProvider, mediaEventDispatcherProvider, periodicSchedulerProvider,
                producersProvider, aloysiusBootstrapLoaderProvider, contextProvider, aloysiusDeviceReporterProvider);
    }
}
