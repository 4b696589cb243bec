/*
 * Supplies the Aloysius pieces that are shared rather than built per session: several
 * MediaEventProducers, the device reporter, the periodic scheduler and the QOS service. The module
 * keeps two pieces of state. The first is one executor reused by every scheduler it makes. The
 * second is a lazily built device reporter that both device provide methods return. The
 * ProvideXFactory classes call these methods with dependencies that are already resolved.
 */
package com.amazon.avod.media.playback.reporting.aloysius.dagger;

import android.content.Context;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.media.MediaSystem;
import com.amazon.avod.media.events.MediaEventProducer;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.PeriodicMediaEventScheduler;
import com.amazon.avod.media.framework.volume.VolumeManager;
import com.amazon.avod.media.playback.AloysiusCommunicationService;
import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusAudioReporter;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusDeviceReporter;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusDisplayReporter;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusNetworkReporter;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusWeblabReporter;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.purchase.AssociateTagProviderProxy;
import com.amazon.avod.threading.ScheduledExecutorBuilder;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

public class AloysiusReporterModule_Dagger {
    /**
     * Built once when the module is constructed, with a fixed pool size of one. It is passed to
     * every PeriodicMediaEventScheduler this module creates, so their periodic work shares that
     * pool.
     */
    private final ScheduledExecutorService mPeriodicSchedulerExecutor =
            ScheduledExecutorBuilder
                .newBuilderFor("PeriodicMediaEventScheduler")
                .withFixedThreadPoolSize(1)
                .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                .build();
    /**
     * Cache for the device reporter. It stays null until the first provideAloysiusDeviceReporter
     * call.
     */
    private AloysiusDeviceReporter mAloysiusDeviceReporter;

    public MediaEventProducer provideAloysiusAudioReporterEventProducer(final MediaEventQueue mediaEventQueue,
            final Provider<VolumeManager> volumeManagerProvider) {
        // The VolumeManager provider is resolved here, when the producer is created.
        return new AloysiusAudioReporter(mediaEventQueue, volumeManagerProvider.get());
    }

    public AloysiusDeviceReporter provideAloysiusDeviceReporter(final MediaEventQueue mediaEventQueue, final Context context,
            final RendererSchemeController rendererSchemeController) {
        // Only the first call builds the reporter. Later calls return the cached one and ignore
        // their arguments, so the queue, context and renderer scheme controller from the first
        // call stay in use.
        if(mAloysiusDeviceReporter == null) {
            // Device identity, player name and player SDK version are read from the MediaSystem
            // singleton once, during that first call.
            MediaSystem mediaSystem = MediaSystem.getInstance();
            mAloysiusDeviceReporter = new AloysiusDeviceReporter(mediaEventQueue, mediaSystem.getDeviceIdentity(),
                    mediaSystem.getPlayerName(), mediaSystem.getPlayerSdkVersion(), rendererSchemeController, context,
                    AssociateTagProviderProxy.getInstance());
        }
        
        return mAloysiusDeviceReporter;
    }

    public MediaEventProducer provideAloysiusDeviceReporterEventProducer(final MediaEventQueue mediaEventQueue, final Context context,
            final RendererSchemeController rendererSchemeController) {
        // This delegates to the cached path. As a result, the device reporter registered as a
        // producer and the one injected as AloysiusDeviceReporter are the same object for a given
        // module instance.
        return provideAloysiusDeviceReporter(mediaEventQueue, context, rendererSchemeController);
    }

    public MediaEventProducer provideAloysiusDisplayReporter(final MediaEventQueue mediaEventQueue, final Context context) {
        // Each call returns a new display reporter. SyeAloysiusReporters.Factory.create builds its
        // own, separate one.
        return new AloysiusDisplayReporter(mediaEventQueue, context);
    }

    public MediaEventProducer provideAloysiusNetworkReporterEventProducer(final MediaEventQueue mediaEventQueue) {
        return new AloysiusNetworkReporter(mediaEventQueue, NetworkConnectionManager.getInstance());
    }

    public MediaEventProducer provideAloysiusWeblabReporter(final MediaEventQueue mediaEventQueue) {
        return new AloysiusWeblabReporter(mediaEventQueue);
    }

    public PeriodicMediaEventScheduler providePeriodicMediaEventScheduler() {
        // Each call makes a new scheduler, but all of them wrap the single executor above.
        return new PeriodicMediaEventScheduler(mPeriodicSchedulerExecutor);
    }

    public QOSCommunicationService provideQOSCommunicationService() {
        // Returns the AloysiusCommunicationService singleton rather than building a service.
        return AloysiusCommunicationService.getInstance();
    }

}
