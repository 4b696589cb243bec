/*
 * Turns SYE player playback starts, bitstream events and periodic ticks into media events on the
 * shared MediaEventQueue, using the base Aloysius playback reporter to build events and track
 * state. All three handlers are synchronized on the same instance, so their queue additions never
 * interleave. The start handler updates the state tracker and the started flag before it queues
 * anything.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.service.AVODServiceConfig;
import com.amazon.avod.playback.session.ConsumptionIdProvider;
import com.amazon.avod.playback.sye.events.BitstreamEvent;
import com.amazon.avod.playback.sye.events.SyePlaybackStartEvent;
import com.amazon.avod.util.DLog;
import com.google.common.eventbus.Subscribe;

public class SyeAloysiusPlaybackReporter extends AloysiusPlaybackReporter{

    public SyeAloysiusPlaybackReporter(final MediaEventQueue mediaEventQueue,
            final PlaybackEventTransport transport, final String playbackSessionId) {
        // The playback session id is wrapped in a new ConsumptionIdProvider. The state tracker,
        // ads config and service config come from their process-wide singletons rather than being
        // injected.
        super(mediaEventQueue, null, transport, null, new ConsumptionIdProvider(playbackSessionId), true, 
            AloysiusPlaybackStateTracker.getInstance(), AdsConfig.getInstance(), AVODServiceConfig.getInstance());
    }

    @Subscribe
    public synchronized void handleBitstreamEvent(final BitstreamEvent bitstreamEvent) {
        // Guava's EventBus delivers each posted BitstreamEvent here, and it is queued as it is,
        // without going through createMediaEvent.
        mMediaEventQueue.add(bitstreamEvent);
    }
    
    @Override
    public synchronized void handleSyePlaybackStartEvent(SyePlaybackStartEvent event) {
        // The tracker moves to MainStart and mPlaybackStarted is set before any event is queued.
        // The Context event then goes in ahead of the Start event, and both carry the SYE event's
        // own timestamp.
        mAloysiusPlaybackStateTracker.trigger(AloysiusPlaybackStateTracker.ActionType.MainStart);
        mPlaybackStarted = true;
        mMediaEventQueue.add(createMediaEvent(PlaybackMediaEvent.Action.Context, PlaybackMediaEvent.ContentContext.Feature, event.getEventTimeStamp()));
        DLog.devf("PlaybackEvent : sending switch event during switch");
        mMediaEventQueue.add(createMediaEvent(PlaybackMediaEvent.Action.Start, PlaybackMediaEvent.ContentContext.Feature, event.getEventTimeStamp()));
        DLog.devf("PlaybackEvent : ResumeEvent sending main player start event");
    }
    
    /**
     * SyeAloysiusReporters.Factory.create registers this reporter with the
     * PeriodicMediaEventScheduler. Each call queues one feature Update event with a null
     * timestamp, unlike the start events, which pass the event's time.
     */
    @Override
    public synchronized void produce() {
        // Send the playback event
        mMediaEventQueue.add(createMediaEvent(PlaybackMediaEvent.Action.Update, PlaybackMediaEvent.ContentContext.Feature, null));
        DLog.devf("PlaybackEvent : sending Update event");
    }
}
