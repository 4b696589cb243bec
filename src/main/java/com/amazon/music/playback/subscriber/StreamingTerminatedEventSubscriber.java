/*
 * Builds playback-termination metrics for streamed and local tracks and decides, through
 * PostDelayedEventHandler, whether each one is sent now or held. For streamed tracks it adds the
 * transfer speed from HLS or progressive progress data and, when available, the time it took to
 * load the collection the track was played from. That load time is measured by pairing a
 * collection load start event with the next load end event for the same URI, and it is kept for
 * the two most recently loaded collections. Streaming start events are passed on so that a held
 * termination can be resolved early.
 */
package com.amazon.music.playback.subscriber;

import android.net.Uri;

import com.amazon.music.metrics.MetricsManager;
import com.amazon.music.metrics.mts.event.definition.playback.LocalPlaybackTerminatedEvent;
import com.amazon.music.metrics.mts.event.definition.playback.StreamingTerminatedEvent;
import com.amazon.music.metrics.mts.event.types.MediaPlayerType;
import com.amazon.music.playback.data.HLSPlaybackData;
import com.amazon.music.playback.data.ProgressData;
import com.amazon.music.playback.data.ProgressivePlaybackData;
import com.amazon.music.playback.event.CollectionLoadEndEvent;
import com.amazon.music.playback.event.CollectionLoadStartEvent;
import com.amazon.music.playback.event.LocalPlaybackEndEvent;
import com.amazon.music.playback.event.StreamingEndEvent;
import com.amazon.music.playback.event.StreamingStartEvent;
import com.amazon.music.playback.exception.CollectionLoadException;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StreamingTerminatedEventSubscriber extends EventSubscriber {

    private static String TAG = StreamingTerminatedEventSubscriber.class.getSimpleName();

    private final Logger slf4jLogger = LoggerFactory.getLogger(TAG);

    /**
     * These hold the start and end of the latest collection load. Each start event overwrites the
     * start URI and time, and they are paired with the next end event.
     */
    private long collectionLoadStartTimeMS;

    private Uri collectionLoadStartUri;

    private long collectionLoadEndTimeMS;

    private Uri collectionLoadEndUri;

    /**
     * Owns the single pending termination event and is created here with the same metrics manager.
     */
    private PostDelayedEventHandler postDelayedEventHandler;

    //cache most recent two collections' delay data, users may go back to cached collection.
    private int CACHED_COLLECTIONS_THRESHOLD = 2;

    /**
     * Maps a collection URI to its load delay in ms, in insertion order. Putting an existing URI
     * again keeps its old position.
     */
    LinkedHashMap<Uri, Long> collectionDelay = new LinkedHashMap <Uri, Long>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Uri, Long> eldest) {
            // Checked after each put: once a third URI is added, the eldest one is dropped. For
            // example, after A, B and C are added, only B and C remain.
            return collectionDelay.size() > CACHED_COLLECTIONS_THRESHOLD;
        }
    };

    public StreamingTerminatedEventSubscriber(MetricsManager metricsManager) {
        super(metricsManager);
        postDelayedEventHandler = new PostDelayedEventHandler(metricsManager);
    }

    /**
     * With no start left to match, an end event that arrives before the next start event fails the
     * URI check.
     */
    private void resetCollectionData() {
        slf4jLogger.debug("reset collection data");

        collectionLoadStartUri = null;
        collectionLoadEndUri = null;
        collectionLoadEndTimeMS = 0;
        collectionLoadStartTimeMS = 0;
    }

    @Subscribe
    public void onEvent(CollectionLoadEndEvent collectionLoadEndEvent) throws CollectionLoadException {
        collectionLoadEndTimeMS = collectionLoadEndEvent.endTimeMS;
        collectionLoadEndUri = collectionLoadEndEvent.collectionUri;

        //done loading the collection contains the track
        if (collectionLoadEndUri != null && collectionLoadEndUri.equals(collectionLoadStartUri)) {
            // Example: a start at 1000 ms and an end at 1450 ms give a delay of 450 ms.
            long delay = collectionLoadEndTimeMS - collectionLoadStartTimeMS;

            slf4jLogger.debug("delay = {}, collectionLoadStartTimeMS = {}, collectionLoadEndTimeMS = {}, collectionLoadStartUri = {}, "
                            + "collectionLoadEndUri = {}", delay, collectionLoadStartTimeMS, collectionLoadEndTimeMS,
                    collectionLoadStartUri.toString(), collectionLoadEndUri.toString());

            // An end time or a delay of zero or less clears the pairing and throws, so nothing is
            // cached for that load.
            if (collectionLoadEndTimeMS <= 0 || delay <= 0) {
                resetCollectionData();
                throw new CollectionLoadException("Incorrect collection loading time");
            } else {
                // On success the start data is kept, so a repeated end event for the same URI
                // recomputes and re-caches the delay.
                collectionDelay.put(collectionLoadEndUri, delay);

                slf4jLogger.debug("cached a new collection, uri = {}, delay = {}", collectionLoadEndUri.toString(), delay);
            }
        } else {
            String collectionLoadStartUriString = collectionLoadStartUri == null? null : collectionLoadStartUri.toString();
            String collectionLoadEndUriString = collectionLoadEndUri == null? null : collectionLoadEndUri.toString();
            slf4jLogger.debug("collectionLoadStartUri = {}, collectionLoadEndUri = {}", collectionLoadStartUriString, collectionLoadEndUriString);
            // Reached when the end URI is null, no start was seen, or another collection started
            // in the meantime. The pairing is cleared before throwing.
            resetCollectionData();
            throw new CollectionLoadException("collection doesn't match or events not coming in order");
        }
    }

    @Subscribe
    public void onEvent(CollectionLoadStartEvent collectionLoadStartEvent) {
        collectionLoadStartTimeMS = collectionLoadStartEvent.startTimeMS;
        collectionLoadStartUri = collectionLoadStartEvent.collectionUri;
        // The start URI is logged with toString, so this handler expects a non-null collectionUri.
        slf4jLogger.debug("collectionLoadStartTimeMS = {}, collectionLoadStartUri = {}", collectionLoadStartTimeMS, collectionLoadStartUri.toString());
    }

    @Subscribe
    public void onEvent(LocalPlaybackEndEvent localPlaybackEndEvent) throws Exception {
        slf4jLogger.debug("LocalPlaybackEndEvent: " + localPlaybackEndEvent.toString());

        // Local playback has no transfer speed or collection delay; only the on-demand flag is
        // derived, from the metrics context.
        LocalPlaybackTerminatedEvent localPlaybackTerminatedEvent = new LocalPlaybackTerminatedEvent(localPlaybackEndEvent.playbackInfo,
                localPlaybackEndEvent.reason, localPlaybackEndEvent.selectionSourceInfo, localPlaybackEndEvent.playerType,
                localPlaybackEndEvent.playbackDurationMilliseconds, localPlaybackEndEvent.trackLengthMilliseconds,
                localPlaybackEndEvent.initialDelayMilliseconds, localPlaybackEndEvent.initiationInfo, localPlaybackEndEvent.isExplicitFilterEnabled,
                isOnDemandQueue(localPlaybackEndEvent.metricsContext));

        if (localPlaybackEndEvent.metricsContext != null) {
            localPlaybackTerminatedEvent.setMetricsContext(localPlaybackEndEvent.metricsContext);
        }

        // The Alexa TTS delay is set only when positive and does not depend on the metrics
        // context, unlike the streaming path.
        if (localPlaybackEndEvent.alexaTtsIpdMilliseconds > 0) {
            localPlaybackTerminatedEvent.setAlexaTtsIpdMilliseconds(localPlaybackEndEvent.alexaTtsIpdMilliseconds);
        }

        // The event is held when the reason is USER_STOP and playback was voice initiated; submit
        // repeats the same check.
        boolean shouldBePostDelayed = postDelayedEventHandler.shouldBePostDelayed(localPlaybackEndEvent.reason,
                localPlaybackEndEvent.isVoiceInitiated());
        if (shouldBePostDelayed) {
            postDelayedEventHandler.submit(localPlaybackTerminatedEvent,
                    localPlaybackEndEvent.reason, localPlaybackEndEvent.isVoiceInitiated());
        } else {
            metricsManager.handleEvent(localPlaybackTerminatedEvent);
        }
    }

    @Subscribe
    public void onEvent(StreamingEndEvent streamingEndEvent) throws Exception {
        String identifier;
        ProgressData progressData;

        // HLS progress is keyed by asin and every other player type by the track content URI.
        // Validate.notNull throws a NullPointerException with the given message when the key is
        // missing.
        if (streamingEndEvent.playerType == MediaPlayerType.HLS) {
            identifier = streamingEndEvent.trackPlaybackInfo.getAsin();
            Validate.notNull(identifier, "asin can't be null");
            progressData = HLSPlaybackData.getProgressData(identifier);
        } else {
            //null check to be safe
            Validate.notNull(streamingEndEvent.trackContentUri, "trackContentUri can't be null");
            identifier = streamingEndEvent.trackContentUri.toString();
            progressData = ProgressivePlaybackData.getProgressData(streamingEndEvent.trackContentUri);
        }

        long elapsedRealTimeBasedTransferSpeed = 0;

        if (progressData == null) {
            //no progress recorded for this track, the transfer speed is reported as 0
            slf4jLogger.debug("The track has been fully cached, or the event fired before the first segment getting downloaded: " +
                    "identifier = {}", identifier);
        } else {
            elapsedRealTimeBasedTransferSpeed = progressData.getTransferSpeed();
        }

        StreamingTerminatedEvent streamingTerminatedEvent = new StreamingTerminatedEvent(streamingEndEvent.trackPlaybackInfo,
                streamingEndEvent.reason, streamingEndEvent.selectionSourceInfo, streamingEndEvent.playerType,
                streamingEndEvent.durationMS, streamingEndEvent.trackDurationMS, streamingEndEvent.initialDelayMS,
                streamingEndEvent.initiationInfo, streamingEndEvent.rebufferCount, streamingEndEvent.resourceType,
                elapsedRealTimeBasedTransferSpeed, streamingEndEvent.cacheHitStatus, streamingEndEvent.playbackSource,
                streamingEndEvent.bitRate, streamingEndEvent.isExplicitFilterEnabled, isOnDemandQueue(streamingEndEvent.metricsContext));

        // The Alexa TTS delay is copied only together with a non-null metrics context.
        if (streamingEndEvent.metricsContext != null) {
            streamingTerminatedEvent.setMetricsContext(streamingEndEvent.metricsContext);
            streamingTerminatedEvent.setAlexaTtsIpdMilliseconds(streamingEndEvent.alexaTtsIpdMilliseconds);
        }

        if (streamingEndEvent.cdnType != null) {
            streamingTerminatedEvent.setCdnType(streamingEndEvent.cdnType);
        }

        Uri streamingTerminateEventCollectionUri = streamingEndEvent.collectionUri;
        long containerLoadDelayMilliseconds;
        // The delay stays unset on the event when the track's collection was not loaded, was
        // already reported, or was evicted from the two-entry cache.
        if (streamingTerminateEventCollectionUri != null && collectionDelay.containsKey(streamingTerminateEventCollectionUri)) {
            containerLoadDelayMilliseconds = collectionDelay.get(streamingTerminateEventCollectionUri);
            streamingTerminatedEvent.setContainerLoadDelayMilliseconds(containerLoadDelayMilliseconds);
            slf4jLogger.debug("Reporting containerLoadDelayMilliseconds = {}, streamingTerminateEventCollectionUri = {}, transferSpeedBPS = {} ",
                    containerLoadDelayMilliseconds, streamingTerminateEventCollectionUri.toString(), elapsedRealTimeBasedTransferSpeed);

            //a cached delay is reported only once
            collectionDelay.remove(streamingTerminateEventCollectionUri);
        } else {
            slf4jLogger.debug("Not reporting containerLoadDelayMilliseconds, identifier = {}, transferSpeedBPS = {} ", identifier,
                    elapsedRealTimeBasedTransferSpeed);
        }

        // Same rule as for local playback: a voice-initiated USER_STOP waits for a possible
        // following start event.
        boolean shouldBePostDelayed = postDelayedEventHandler.shouldBePostDelayed(streamingEndEvent.reason,
                streamingEndEvent.isVoiceInitiated());
        if (shouldBePostDelayed) {
            postDelayedEventHandler.submit(streamingTerminatedEvent,
                    streamingEndEvent.reason, streamingEndEvent.isVoiceInitiated());
        } else {
            metricsManager.handleEvent(streamingTerminatedEvent);
        }
    }

    @Subscribe
    public void onEvent(StreamingStartEvent streamingStartEvent) throws Exception {
        slf4jLogger.debug("StreamingStartEvent: " + streamingStartEvent.toString());

        // A start can rewrite a pending USER_STOP to USER_NEXT, and it sends any pending
        // termination at once.
        postDelayedEventHandler.updateTerminationReason(streamingStartEvent);
    }

    /** True when the track's metrics context marks an on-demand queue ("true", as MetricsContext writes it). */
    private static boolean isOnDemandQueue(Map<String, String> metricsContext) {
        return metricsContext != null && Boolean.TRUE.toString().equals(metricsContext.get("isOnDemandQueue"));
    }
}
