/*
 * Delays some playback termination metrics so that a following playback start can still change
 * their reason. A voice-initiated USER_STOP is held as the single pending event while a background
 * thread waits 30 seconds before sending it; other events are sent at once. A later start event,
 * or another held event, sends the pending one early. The pending event, its reason and the thread
 * are shared with that background thread.
 */
package com.amazon.music.playback.subscriber;

import com.amazon.music.metrics.MetricsManager;
import com.amazon.music.metrics.mts.event.definition.playback.PlaybackTerminatedEvent;
import com.amazon.music.metrics.mts.event.types.TerminationReason;
import com.amazon.music.playback.event.StreamingStartEvent;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class PostDelayedEventHandler {

    public static final long WAIT_FOR_STREAMING_INITIATED_EVENT_MS = TimeUnit.SECONDS.toMillis(30);

    private final Logger LOG = LoggerFactory.getLogger(PostDelayedEventHandler.class.getSimpleName());

    private long timeToWaitForStreamingInitiatedEventMs;

    private PlaybackTerminatedEvent pendingPlaybackTerminatedEvent;

    private TerminationReason pendingTerminationReason;

    private final MetricsManager metricsManager;

    private Thread submitEventThread;

    public PostDelayedEventHandler(final MetricsManager metricsManager) {
        timeToWaitForStreamingInitiatedEventMs = WAIT_FOR_STREAMING_INITIATED_EVENT_MS;
        this.metricsManager = metricsManager;
    }

    /**
     * Clears the pending state and interrupts a wait that is still running so it cannot send as
     * well. It runs after every send, on either thread.
     */
    private void reset() {
        pendingPlaybackTerminatedEvent = null;
        pendingTerminationReason = null;
        if (submitEventThread != null && submitEventThread.isAlive()) {
            submitEventThread.interrupt();
        }
        submitEventThread = null;
    }

    /**
     * The interrupt comes before the send so the waiting thread does not send this event again
     * when its sleep ends.
     */
    private void submitPendingStreamingTerminatedEvent() {
        if (pendingPlaybackTerminatedEvent != null) {
            if (submitEventThread != null && submitEventThread.isAlive()) {
                submitEventThread.interrupt();
            }

            LOG.debug("Submitting: " + pendingPlaybackTerminatedEvent.toString());
            metricsManager.handleEvent(pendingPlaybackTerminatedEvent);

            reset();
        }
    }

    boolean isEventHandlingPending() {
        return pendingPlaybackTerminatedEvent != null;
    }

    public boolean shouldBePostDelayed(TerminationReason terminationReason, boolean isVoiceInitiated) {
        return TerminationReason.USER_STOP == terminationReason && isVoiceInitiated;
    }

    public void submit(PlaybackTerminatedEvent playbackTerminatedEvent,
                TerminationReason terminationReason, boolean isVoiceInitiated) {
        if (!shouldBePostDelayed(terminationReason, isVoiceInitiated)) {
            metricsManager.handleEvent(playbackTerminatedEvent);
        } else {
            // Only one event is held at a time: an earlier one is sent now, with its current
            // reason.
            submitPendingStreamingTerminatedEvent();

            pendingPlaybackTerminatedEvent = playbackTerminatedEvent;
            pendingTerminationReason = terminationReason;

            submitEventThread = new Thread() {
                @Override
                public void run() {
                    // The thread reads the pending field when it wakes, so it sends whatever is
                    // pending at that moment. An interrupt during the sleep ends the thread
                    // without sending.
                    LOG.debug("Pending " + pendingPlaybackTerminatedEvent);

                    try {
                        Thread.sleep(timeToWaitForStreamingInitiatedEventMs);
                    } catch (InterruptedException e) {
                        return;
                    }

                    metricsManager.handleEvent(pendingPlaybackTerminatedEvent);

                    reset();
                }
            };

            submitEventThread.start();
        }
    }

    public void updateTerminationReason(final StreamingStartEvent streamingStartEvent) {
        if (!isEventHandlingPending()) {
            LOG.debug("Ignore StreamingStartEvent if no pending streamingTerminatedEvent.");
            return;
        }

        // Example: a pending voice USER_STOP followed by a voice start of a track that is not
        // first in the queue is sent as USER_NEXT. Otherwise the reason is kept, and in either
        // case the event is sent now.
        if (streamingStartEvent.voiceInitiated && !streamingStartEvent.firstTrackInQueue) {
            if (TerminationReason.USER_STOP == pendingTerminationReason) {
                pendingPlaybackTerminatedEvent.setTerminationReason(TerminationReason.USER_NEXT);
                LOG.debug("Updated termination reason: " + pendingPlaybackTerminatedEvent);
            }
        }

        submitPendingStreamingTerminatedEvent();
    }
}
