/*
 * Dagger factory that supplies a PlaybackMediaEventReporters.Factory from injected providers. Each
 * get call resolves six of the providers to instances and builds a new Factory through its public
 * constructor, which takes the config and playback state tracker from singletons. The scheduler
 * provider is passed on unresolved, so that the Factory can obtain a scheduler for each reporter
 * set it creates.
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

/**
 * Implements Dagger's Factory interface, so the graph calls get whenever it needs a
 * PlaybackMediaEventReporters.Factory.
 */
public final class PlaybackMediaEventReporters_Factory_Factory implements Factory<PlaybackMediaEventReporters.Factory> {
    private final Provider<MediaEventQueue> eventQueueProvider;
    private final Provider<MediaEventDispatcher> mediaEventDispatcherProvider;
    private final Provider<PeriodicMediaEventScheduler> periodicSchedulerProvider;
    private final Provider<Set<MediaEventProducer>> producersProvider;
    private final Provider<AloysiusBootstrapLoader> aloysiusBootstrapLoaderProvider;
    private final Provider<Context> contextProvider;
    private final Provider<AloysiusDeviceReporter> aloysiusDeviceReporterProvider;

    public PlaybackMediaEventReporters_Factory_Factory(
            final Provider<MediaEventQueue> eventQueueProvider,
            final Provider<MediaEventDispatcher> mediaEventDispatcherProvider,
            final Provider<PeriodicMediaEventScheduler> periodicSchedulerProvider,
            final Provider<Set<MediaEventProducer>> producersProvider,
            final Provider<AloysiusBootstrapLoader> aloysiusBootstrapLoaderProvider,
            final Provider<Context> contextProvider,
            final Provider<AloysiusDeviceReporter> aloysiusDeviceReporterProvider) {
        // The providers are stored without null checks; a null provider fails only when get
        // dereferences it.
        this.eventQueueProvider = eventQueueProvider;
        this.mediaEventDispatcherProvider = mediaEventDispatcherProvider;
        this.periodicSchedulerProvider = periodicSchedulerProvider;
        this.producersProvider = producersProvider;
        this.aloysiusBootstrapLoaderProvider = aloysiusBootstrapLoaderProvider;
        this.contextProvider = contextProvider;
        this.aloysiusDeviceReporterProvider = aloysiusDeviceReporterProvider;
    }

    /**
     * Static entry point that does the same as the constructor and returns the instance under
     * Dagger's Factory type.
     */
    public static Factory<PlaybackMediaEventReporters.Factory> create(
            final Provider<MediaEventQueue> eventQueueProvider,
            final Provider<MediaEventDispatcher> mediaEventDispatcherProvider,
            final Provider<PeriodicMediaEventScheduler> periodicSchedulerProvider,
            final Provider<Set<MediaEventProducer>> producersProvider,
            final Provider<AloysiusBootstrapLoader> aloysiusBootstrapLoaderProvider,
            final Provider<Context> contextProvider,
            final Provider<AloysiusDeviceReporter> aloysiusDeviceReporterProvider) {
        return new PlaybackMediaEventReporters_Factory_Factory(
                eventQueueProvider,
                mediaEventDispatcherProvider,
                periodicSchedulerProvider,
                producersProvider,
                aloysiusBootstrapLoaderProvider,
                contextProvider,
                aloysiusDeviceReporterProvider);
    }

    @Override
    public PlaybackMediaEventReporters.Factory get() {
        // Builds a new Factory on each call. Whether the queue, dispatcher and the other
        // dependencies are shared between calls depends on how each provider is scoped.
        return new PlaybackMediaEventReporters.Factory(
                eventQueueProvider.get(),
                mediaEventDispatcherProvider.get(),
                periodicSchedulerProvider,
                producersProvider.get(),
                aloysiusBootstrapLoaderProvider.get(),
                contextProvider.get(),
                aloysiusDeviceReporterProvider.get());
    }
}
