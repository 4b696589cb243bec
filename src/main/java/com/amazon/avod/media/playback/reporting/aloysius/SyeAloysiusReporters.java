/*
 * Assembles the per-session set of Aloysius reporters for SYE playback. The injected Factory holds
 * the shared event queue, dispatcher, producers, bootstrap loader, context and device reporter.
 * Its create method builds one reporter of each kind around that queue, collects most of them in a
 * list, registers the SYE playback reporter with a periodic scheduler, and passes everything to a
 * PlaybackMediaEventReporters. The outer class adds no behaviour: its constructor forwards all
 * sixteen arguments to the superclass unchanged.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import android.content.Context;

import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.events.AloysiusBootstrapLoader;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.events.MediaEventDispatcher;
import com.amazon.avod.media.events.MediaEventProducer;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.MediaEventReporter;
import com.amazon.avod.media.events.PeriodicMediaEventScheduler;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;

import javax.inject.Provider;

public class SyeAloysiusReporters extends PlaybackMediaEventReporters {

    public SyeAloysiusReporters(
            final AloysiusConfig aloysiusConfig,
            final List<MediaEventReporter> mediaEventReporters,
            final Set<MediaEventProducer> producers,
            final MediaEventDispatcher mediaEventDispatcher,
            final PeriodicMediaEventScheduler periodicMediaEventScheduler,
            final AloysiusBootstrapLoader aloysiusBootstrapLoader,
            final AloysiusInterfaceReporter aloysiusInterfaceReporter,
            final AloysiusTimedTextReporter aloysiusTimedTextReporter,
            final AloysiusPlaybackReporter aloysiusPlaybackReporter,
            final AloysiusDiagnosticsReporter aloysiusDiagnosticsReporter,
            final AloysiusInteractionReporter aloysiusInteractionReporter,
            final AloysiusAdIdentifierReporter aloysiusAdIdentifierReporter,
            final AloysiusFailoverReporter aloysiusFailoverReporter,
            final AloysiusDeviceReporter aloysiusDeviceReporter,
            final AloysiusPlayerHeuristicReporter aloysiusPlayerHeuristicReporter,
            final AloysiusContentReporter aloysiusContentReporter) {
        super(aloysiusConfig, mediaEventReporters, producers, mediaEventDispatcher, periodicMediaEventScheduler,
                aloysiusBootstrapLoader, aloysiusInterfaceReporter, aloysiusTimedTextReporter, aloysiusPlaybackReporter,
                aloysiusDiagnosticsReporter, aloysiusInteractionReporter, aloysiusAdIdentifierReporter, aloysiusFailoverReporter, 
                aloysiusDeviceReporter, aloysiusPlayerHeuristicReporter, aloysiusContentReporter);
    }
    
    /**
     * The factory outlives a single session. Each create call makes fresh reporters, but they all
     * share the factory's one event queue and one device reporter.
     */
    public static class Factory extends PlaybackMediaEventReporters.Factory{

        public Factory(
                final MediaEventQueue mediaEventQueue,
                final MediaEventDispatcher mediaEventDispatcher,
                final Provider<PeriodicMediaEventScheduler> periodicMediaEventSchedulerProvider,
                final Set<MediaEventProducer> producers,
                final AloysiusBootstrapLoader aloysiusBootstrapLoader,
                final Context context,
                final AloysiusDeviceReporter aloysiusDeviceReporter) {
            // The scheduler arrives as a Provider rather than an instance, so create can fetch one
            // per call. The other values are stored by the superclass and read back as
            // mEventQueue, mContext, mAloysiusDeviceReporter and similar fields.
            super(mediaEventQueue, mediaEventDispatcher, periodicMediaEventSchedulerProvider, producers, aloysiusBootstrapLoader, 
                context, aloysiusDeviceReporter);
        }
        
        public PlaybackMediaEventReporters create(final PlaybackEventTransport transport, final String playbackSessionId) {
            // The linked list keeps reporters in insertion order. That order is display,
            // interface, timed text, playback, diagnostics, audio track, error, ad identifier,
            // failover, player heuristic, content: eleven entries in all.
            List<MediaEventReporter> mediaEventReporters = Lists.newLinkedList();
            
            final AloysiusInterfaceReporterImpl aloysiusInterfaceReporter = new AloysiusInterfaceReporterImpl(mEventQueue, true);
            AloysiusDisplayReporter displayReporter = new AloysiusDisplayReporter(mEventQueue, mContext);
            AloysiusTimedTextReporter timedTextReporter = new AloysiusTimedTextReporter(mEventQueue);
            // Only the SYE playback reporter receives the transport together with the session id.
            // It is also the only reporter here that gets registered with the periodic scheduler.
            SyeAloysiusPlaybackReporter playbackReporter = new SyeAloysiusPlaybackReporter(mEventQueue, transport, playbackSessionId);
            // The null is cast so the compiler picks the constructor overload that takes an
            // AloysiusPlaybackStateTracker. This reporter is not added to the list below, but it
            // is passed to the result's constructor.
            AloysiusInteractionReporter interactionReporter = new AloysiusInteractionReporter(mEventQueue, (AloysiusPlaybackStateTracker) null);
            AloysiusDiagnosticsReporter diagnosticsReporter = new AloysiusDiagnosticsReporter(mEventQueue, null, transport);
            AloysiusAudioTrackReporter audioTrackReporter = new AloysiusAudioTrackReporter(mEventQueue, transport);
            SyeAloysiusErrorEventReporter errorEventReporter = new SyeAloysiusErrorEventReporter(mEventQueue, transport);
            final AloysiusAdIdentifierReporterImpl adsIdentifierReporter = new AloysiusAdIdentifierReporterImpl(mEventQueue);
            final AloysiusFailoverReporter failoverReporter = new AloysiusFailoverReporter(mEventQueue, null);
            // The device reporter is reused from the factory rather than created, so every session
            // built by this factory shares one instance. Like the interaction reporter, it is
            // passed to the constructor but not listed.
            final AloysiusDeviceReporter deviceReporter = mAloysiusDeviceReporter;
            final AloysiusPlayerHeuristicReporter playerHeuristicReporter = new AloysiusPlayerHeuristicReporter(mEventQueue);
            final AloysiusContentReporter contentReporter = new AloysiusContentReporter(mEventQueue);

            // The display, audio track and error reporters have no dedicated constructor
            // parameter, so this list is the only place they are handed over.
            mediaEventReporters.add(displayReporter);
            mediaEventReporters.add(aloysiusInterfaceReporter);
            mediaEventReporters.add(timedTextReporter);
            mediaEventReporters.add(playbackReporter);
            mediaEventReporters.add(diagnosticsReporter);
            mediaEventReporters.add(audioTrackReporter);
            mediaEventReporters.add(errorEventReporter);
            mediaEventReporters.add(adsIdentifierReporter);
            mediaEventReporters.add(failoverReporter);
            mediaEventReporters.add(playerHeuristicReporter);
            mediaEventReporters.add(contentReporter);

            // A scheduler is taken from the provider on every create call. The playback reporter
            // is registered with it before the scheduler is handed to the result.
            final PeriodicMediaEventScheduler periodicMediaEventScheduler = mPeriodicSchedulerProvider.get();
            //Register Aloysius SYE reporter with PeriodicMediaEventScheduler  
            periodicMediaEventScheduler.addMediaEventProducer(playbackReporter);

            // The result has the base PlaybackMediaEventReporters type, not SyeAloysiusReporters.
            // mAloysiusConfig is read from the superclass, since this factory's constructor takes
            // no config.
            return new PlaybackMediaEventReporters(mAloysiusConfig, mediaEventReporters, mProducers, mMediaEventDispatcher,
                    periodicMediaEventScheduler, mAloysiusBootstrapLoader, aloysiusInterfaceReporter, timedTextReporter,
                    playbackReporter, diagnosticsReporter, interactionReporter, adsIdentifierReporter, failoverReporter,
                    deviceReporter, playerHeuristicReporter, contentReporter);
        }
    }
}
