/*
 * Turns each status change of a PlayRequest into metrics PlaybackEvents, which are sent to that
 * request's metrics handler. setPlayRequestStatus is the main path. It moves the request's
 * position tracker, stops any change out of TERMINATED except a reset to NOT_STARTED, and fills in
 * a missing change reason. It then reports an error event through onError and picks the on* method
 * that matches the target status. Each on* method reads the request's current, old status and
 * returns the event types to emit, or null. The new status is written only after these lookups, so
 * they must run while the old status is still stored.
 */
package com.amazon.music.media.playback.player.impl;

import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaLink;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.concurrency.ConcurrencyException;
import com.amazon.music.media.playback.metrics.PlaybackEvent;
import com.amazon.music.media.playback.metrics.PlaybackEventType;
import com.amazon.music.media.playback.player.PlayRequest;
import com.amazon.music.media.playback.player.PlayRequestStatus;
import com.amazon.music.media.playback.util.StrictMode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles status transitions of a PlayRequest and reports the matching metrics events.
 */
public class PlayRequestStatusHandler {

    private final Logger logger = LoggerFactory.getLogger(PlayRequestStatusHandler.class.getSimpleName());
    
    /** Mark that no playback from the player is expected. */
    public void expectNoPlayback(final PlayRequest playRequest, final long now, final ChangeReason changeReason, final ControlSource controlSource) {
        // A terminated request gets no not-expected event, while expectPlayback below sends its
        // event whatever the status is.
        if (playRequest.getPlayRequestStatus() != PlayRequestStatus.TERMINATED) {
            // Create an event to transition to the EVENT_PLAYBACK_NOT_EXPECTED state.
            PlaybackEvent.Builder builder = new PlaybackEvent.Builder(PlaybackEventType.EVENT_PLAYBACK_NOT_EXPECTED);
            // The event carries only the change reason, control source and time, with no media
            // item, link or position.
            builder.changeReason(changeReason).controlSource(controlSource).eventTimeMillis(now);
            PlaybackEvent playbackEvent = builder.build();
            playRequest.getMetricsHandler().onMetricsEvent(playbackEvent);
        }
    }

    /** Mark that playback from the player is expected. */
    public void expectPlayback(final PlayRequest playRequest, final long now, final ChangeReason changeReason, final ControlSource controlSource) {
        // Create an event to transition to the EVENT_PLAYBACK_EXPECTED state.
        PlaybackEvent.Builder builder = new PlaybackEvent.Builder(PlaybackEventType.EVENT_PLAYBACK_EXPECTED);
        builder.changeReason(changeReason).controlSource(controlSource).eventTimeMillis(now);
        PlaybackEvent playbackEvent = builder.build();
        playRequest.getMetricsHandler().onMetricsEvent(playbackEvent);
    }

    /**
     * The status read here is the old one. SEEKING to BUFFERING closes the seek, RENDERING to
     * BUFFERING is reported as a pause, and PAUSED to BUFFERING emits nothing. Any other old
     * status is passed to StrictMode.crashIfStrict and gives no events.
     */
    protected PlaybackEventType[] onBuffering(final PlayRequest playRequest) {
        switch (playRequest.getPlayRequestStatus()) {
            case SEEKING:
                return new PlaybackEventType[]{PlaybackEventType.EVENT_PLAYBACK_SEEK_END};
            case PAUSED:
                return null;
            case RENDERING:
                return new PlaybackEventType[]{PlaybackEventType.EVENT_PLAYBACK_PAUSED};
            default:
                StrictMode.crashIfStrict("Cannot transition from " + playRequest.getPlayRequestStatus() + " to " + PlayRequestStatus.BUFFERING + ".");
                return null;
        }
    }

    /**
     * The error event depends on the old status at the moment of failure. For example, an error
     * while RENDERING gives EVENT_PLAYBACK_ERROR_PLAYING whatever the new status is. A target
     * status that should be playing is flagged but still mapped, and old statuses such as PAUSED
     * or NOT_STARTED give null, so no error event is sent.
     */
    protected PlaybackEventType onError(final PlayRequest playRequest, final PlayRequestStatus playRequestStatus, final PlaybackException e) {
        if (playRequestStatus.shouldBePlaying()) {
            StrictMode.crashIfStrict("newStatus for error cannot be one where shouldBePlaying() returns true, but is " + playRequestStatus, e);
        }
        switch (playRequest.getPlayRequestStatus()) {
            case PREPARING:
                return PlaybackEventType.EVENT_PLAYBACK_ERROR_PREPARING;
            case SEEKING:
                return PlaybackEventType.EVENT_PLAYBACK_ERROR_SEEKING;
            case BUFFERING:
                return PlaybackEventType.EVENT_PLAYBACK_ERROR_BUFFERING;
            case RENDERING:
                return PlaybackEventType.EVENT_PLAYBACK_ERROR_PLAYING;
            default:
                StrictMode.crashIfStrict("Cannot have an error while in state " + playRequest.getPlayRequestStatus(), e);
                return null;
        }
    }

    /**
     * Only PREPARING and SEEKING may fall back to NOT_STARTED, and only the seek case emits an
     * event. A reset from TERMINATED never reaches this method, because setPlayRequestStatus
     * returns before the switch.
     */
    protected PlaybackEventType[] onNotStarted(final PlayRequest playRequest) {
        switch (playRequest.getPlayRequestStatus()) {
            case PREPARING:
                return null;
            case SEEKING:
                return new PlaybackEventType[]{PlaybackEventType.EVENT_PLAYBACK_SEEK_END};
            default:
                StrictMode.crashIfStrict("Cannot transition from " + playRequest.getPlayRequestStatus() + " to " + PlayRequestStatus.NOT_STARTED + ".");
                return null;
        }
    }

    /**
     * This is the mirror of onBuffering: RENDERING to PAUSED emits a pause event and SEEKING ends
     * the seek. BUFFERING to PAUSED is silent, because the pause was already reported when
     * rendering stopped.
     */
    protected PlaybackEventType[] onPaused(final PlayRequest playRequest) {
        switch (playRequest.getPlayRequestStatus()) {
            case SEEKING:
                return new PlaybackEventType[]{PlaybackEventType.EVENT_PLAYBACK_SEEK_END};
            case BUFFERING:
                return null;
            case RENDERING:
                return new PlaybackEventType[]{PlaybackEventType.EVENT_PLAYBACK_PAUSED};
            default:
                StrictMode.crashIfStrict("Cannot transition from " + playRequest.getPlayRequestStatus() + " to " + PlayRequestStatus.PAUSED + ".");
                return null;
        }
    }

    /**
     * Coming from SEEKING, the seek end is emitted before the preparing event, so the metrics see
     * the seek close first.
     */
    protected PlaybackEventType[] onPreparing(final PlayRequest playRequest) {
        switch (playRequest.getPlayRequestStatus()) {
            case SEEKING:
                return new PlaybackEventType[]{PlaybackEventType.EVENT_PLAYBACK_SEEK_END, PlaybackEventType.EVENT_PLAYBACK_PREPARING};
            case NOT_STARTED:
                return new PlaybackEventType[]{PlaybackEventType.EVENT_PLAYBACK_PREPARING};
            default:
                StrictMode.crashIfStrict("Cannot transition from " + playRequest.getPlayRequestStatus() + " to " + PlayRequestStatus.PREPARING + ".");
                return null;
        }
    }

    /**
     * Any stopped or starting state moves to playing with one event, and a seek ends before
     * playing starts. RENDERING itself never arrives here, because equal statuses skip the switch.
     * TERMINATED falls to the default.
     */
    protected PlaybackEventType[] onRendering(final PlayRequest playRequest) {
        switch (playRequest.getPlayRequestStatus()) {
            case PREPARING:
            case NOT_STARTED:
            case BUFFERING:
            case PAUSED:
                return new PlaybackEventType[]{PlaybackEventType.EVENT_PLAYBACK_PLAYING};
            case SEEKING:
                return new PlaybackEventType[]{PlaybackEventType.EVENT_PLAYBACK_SEEK_END, PlaybackEventType.EVENT_PLAYBACK_PLAYING};
            default:
                StrictMode.crashIfStrict("Cannot transition from " + playRequest.getPlayRequestStatus() + " to " + PlayRequestStatus.RENDERING + ".");
                return null;
        }

    }

    /**
     * When leaving RENDERING, a pause is emitted before the seek start, so playback is closed
     * before the seek opens. From the other listed states the seek start is the only event.
     */
    protected PlaybackEventType[] onSeeking(final PlayRequest playRequest) {
        switch (playRequest.getPlayRequestStatus()) {
            case PREPARING:
            case NOT_STARTED:
            case BUFFERING:
            case PAUSED:
                return new PlaybackEventType[]{PlaybackEventType.EVENT_PLAYBACK_SEEK_START};
            case RENDERING:
                return new PlaybackEventType[]{PlaybackEventType.EVENT_PLAYBACK_PAUSED, PlaybackEventType.EVENT_PLAYBACK_SEEK_START};
            default:
                StrictMode.crashIfStrict("Cannot transition from " + playRequest.getPlayRequestStatus() + " to " + PlayRequestStatus.SEEKING + ".");
                return null;
        }

    }

    /**
     * Every non-terminated status gives the same single event. TERMINATED to TERMINATED is handled
     * by the early return in setPlayRequestStatus and never gets here.
     */
    protected PlaybackEventType[] onTerminated(final PlayRequest playRequest) {
        switch (playRequest.getPlayRequestStatus()) {
            case PREPARING:
            case SEEKING:
            case NOT_STARTED:
            case BUFFERING:
            case PAUSED:
            case RENDERING:
                return new PlaybackEventType[]{PlaybackEventType.EVENT_PLAYBACK_TERMINATED};
            default:
                StrictMode.crashIfStrict("Cannot transition from " + playRequest.getPlayRequestStatus() + " to " + PlayRequestStatus.TERMINATED + ".");
                return null;
        }
    }
    
    public void setMediaLink(PlayRequest playRequest, final MediaLink mediaLink) {
        // The links are compared by reference, so passing the link already stored emits no event.
        // The link is stored on the request before the event is built.
        if (mediaLink != playRequest.getMediaLink()) {
            // The MediaLink is being selected, notify the PlayRequest.
            playRequest.setMediaLink(mediaLink);
            
            // The MediaLink has been selected, so notify the metrics.
            PlaybackEvent.Builder builder = new PlaybackEvent.Builder(PlaybackEventType.EVENT_MEDIA_LINK_SELECTED);
            // Unlike the status events, this one carries no time, position or change reason.
            builder.mediaItem(playRequest.getMediaItem()).mediaLink(mediaLink);
            PlaybackEvent playbackEvent = builder.build();
            playRequest.getMetricsHandler().onMetricsEvent(playbackEvent);
        }
    }

    /**
     * Sets the new status for the PlayRequest.
     * Reports the metrics events for any error and for the status transition.
     */
    public void setPlayRequestStatus(PlayRequest playRequest, PlayRequestStatus playRequestStatus, final long position, final long now, final float amountCached,
                              final PlaybackException playbackException, ChangeReason changeReason, final ControlSource controlSource) {
        logger.info("setPlayRequestStatus(" + playRequest + ", " + playRequestStatus + ", " + changeReason + ")");

        // The tracker is moved before the terminated check, so even a rejected or ignored change
        // out of TERMINATED starts or pauses it at the given position. Only RENDERING lets the
        // position advance.
        if (playRequestStatus == PlayRequestStatus.RENDERING) {
            // Starting the position tracker so that it can advance accordingly.
            playRequest.getPositionTracker().start(position);
        }
        else {
            // Pausing the position tracker so that it stops advancing.
            playRequest.getPositionTracker().pause(position);
        }
        
        // Example: TERMINATED to NOT_STARTED clears the metrics and stores the new status without
        // any transition events. TERMINATED to TERMINATED returns quietly. TERMINATED to RENDERING
        // is flagged and the status stays TERMINATED.
        if (playRequest.getPlayRequestStatus() == PlayRequestStatus.TERMINATED) {
            // Only a reset to NOT_STARTED is allowed out of terminated.
            if (playRequestStatus == PlayRequestStatus.NOT_STARTED) {
                playRequest.resetMetrics();
                playRequest.setPlayRequestStatus(PlayRequestStatus.NOT_STARTED, position);
            }
            else if (playRequestStatus != PlayRequestStatus.TERMINATED) {
                StrictMode.crashIfStrict(this + " is already terminated - cannot set to " + playRequestStatus, playbackException);
            }
            return;
        }
        
        // If the ChangeReason was not provided by the caller, then determine a reasonable ChangeReason.
        if (changeReason == null) {
            // With no exception, a missing reason stays null. A ConcurrencyException maps to
            // RESOLVING_CONCURRENCY, and any other exception maps to ERROR.
            if (playbackException == null) {
                changeReason = null;
            }
            else if (playbackException instanceof ConcurrencyException) {
                changeReason = ChangeReason.RESOLVING_CONCURRENCY;
            }
            else {
                changeReason = ChangeReason.ERROR;
            }
        }

        // If an error is being reported, update the Metrics for the error.
        if (playbackException != null) {
            // This runs before the status is written, so onError sees the old status. For example,
            // RENDERING with an exception and a target of PAUSED first emits
            // EVENT_PLAYBACK_ERROR_PLAYING and then EVENT_PLAYBACK_PAUSED, and both carry the
            // exception.
            PlaybackEventType errorEvent = PlayRequestStatusHandler.this.onError(playRequest, playRequestStatus, playbackException);
            if (errorEvent != null) {
                // Create an event for the error.
                PlaybackEvent.Builder builder = new PlaybackEvent.Builder(errorEvent);
                // The error event carries no amountCached, unlike the transition events below.
                builder.playbackException(playbackException).mediaItem(playRequest.getMediaItem()).mediaLink(playRequest.getMediaLink())
                    .positionMillis(position).changeReason(changeReason).controlSource(controlSource)
                    .eventTimeMillis(now);
                PlaybackEvent playbackEvent = builder.build();
                playRequest.getMetricsHandler().onMetricsEvent(playbackEvent);
            }
        }

        // When the status is unchanged, no events are sent, but the status is still rewritten
        // below with the new position.
        if (playRequest.getPlayRequestStatus() != playRequestStatus) {
            final PlaybackEventType[] eventTypes;
            switch (playRequestStatus) {
                case PREPARING:
                    eventTypes = PlayRequestStatusHandler.this.onPreparing(playRequest);
                    break;
                case SEEKING:
                    eventTypes = PlayRequestStatusHandler.this.onSeeking(playRequest);
                    break;
                case NOT_STARTED:
                    eventTypes = PlayRequestStatusHandler.this.onNotStarted(playRequest);
                    break;
                case BUFFERING:
                    eventTypes = PlayRequestStatusHandler.this.onBuffering(playRequest);
                    break;
                case PAUSED:
                    eventTypes = PlayRequestStatusHandler.this.onPaused(playRequest);
                    break;
                case RENDERING:
                    eventTypes = PlayRequestStatusHandler.this.onRendering(playRequest);
                    break;
                case TERMINATED:
                    eventTypes = PlayRequestStatusHandler.this.onTerminated(playRequest);
                    break;
                default:
                    // This branch is reached only if the enum gains a constant that has no case
                    // above.
                    throw new UnsupportedOperationException("A new PlayRequestState was added - need to add handling to PlayRequest.setPlayRequestStatus().");
            }

            // A null result means the transition has nothing to report or was rejected. In either
            // case the new status is still stored afterwards.
            if (eventTypes != null) {
                // Events are sent in array order, for example the seek end before the playing
                // event.
                for (PlaybackEventType eventType : eventTypes) {
                    PlaybackEvent.Builder builder = new PlaybackEvent.Builder(eventType); 
                    // Each transition event repeats the exception, position, reason, source, time
                    // and cached amount of this call, so a two-event transition sends the same
                    // values twice.
                    builder.playbackException(playbackException).mediaItem(playRequest.getMediaItem()).mediaLink(playRequest.getMediaLink())
                            .positionMillis(position).changeReason(changeReason).controlSource(controlSource)
                            .eventTimeMillis(now).amountCached(amountCached);
                    PlaybackEvent playbackEvent = builder.build();
                    playRequest.getMetricsHandler().onMetricsEvent(playbackEvent);
                }
            }
        }

        // Update the PlayRequest's status.
        playRequest.setPlayRequestStatus(playRequestStatus, position);
    }
}
