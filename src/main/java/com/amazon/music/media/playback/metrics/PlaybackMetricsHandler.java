/*
 * Turns the metric events for one media item into streaming metrics sent through a Sender.
 * onMetricsEvent records each event in the shared MetricsInfo, then passes playback events to
 * handleEvent. handleEvent is a state machine over four remembered events (expected, not expected,
 * started, stopped) and dispatches to the onPlayback* handlers. Those handlers add up played
 * duration, maximum position and rebuffer count, send rebuffer and terminated callbacks, and call
 * reset() to start a new session. A terminated event first replays the missing not-expected and
 * paused steps, then reports the whole track; after that, further events are rejected.
 */
package com.amazon.music.media.playback.metrics;

import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaLink;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.media.playback.util.StringUtils;

import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to handle the PlaybackEvents and send the metrics events accordingly.
 *
 * @see PlaybackEvent
 */
public class PlaybackMetricsHandler {

    /**
     * Every call into this interface is guarded by a sender != null check, so with no sender set,
     * events are still tracked but nothing is sent.
     */
    public interface Sender {

        /**
         * Sent once, when playback has started while playback is expected.
         * @param info the MetricsInfo object
         * @param lastMediaLink the associated MediaLink
         * @param initialStartDelay the time between playback-expected and playback-started,
         *        in milliseconds
         * @param initialStartTime the time the first playback-started event was received
         * @param changeReason the ChangeReason associated with the playback-expected event
         */
        void sendStreamingInitiated(MetricsInfo info, MediaLink lastMediaLink,
                                    long initialStartDelay, long initialStartTime,
                                    ChangeReason changeReason);

        /**
         * Sent on termination with an ERROR change reason when too little was streamed.
         *
         * @param info the MetricsInfo object
         * @param lastMediaLink the associated MediaLink, if known
         * @param changeReason the ChangeReason associated with the last playback-expected event
         * @param playbackException the PlaybackException causing this error
         */
        void sendStreamingInitiationFailed(MetricsInfo info, MediaLink lastMediaLink,
                                           ChangeReason changeReason,
                                           PlaybackException playbackException);

        /**
         * Sent when playback had to wait after being stopped while still expected.
         *
         * @param info the MetricsInfo object
         * @param lastMediaLink the associated MediaLink
         * @param rebufferDuration the duration, in milliseconds, of the rebuffer
         * @param position the position, in milliseconds, where the rebuffer started
         * @param transferSpeedBytesPerSecond the transfer speed being used, in bytes-per-second
         * @param cachedFraction the amount cached as reported by the events, or -1 if unknown
         */
        void sendStreamingRequiredRebuffering(MetricsInfo info,
                                              MediaLink lastMediaLink,
                                              long rebufferDuration,
                                              long position, long transferSpeedBytesPerSecond,
                                              float cachedFraction);

        /**
         * Sent when playback stops after no longer being expected, or when playback is no
         * longer expected while it is stopped and waiting.
         *
         * @param info the MetricsInfo object
         * @param lastMediaLink the associated MediaLink
         * @param initialStartDelay the time between playback-expected and playback-started (in
         *        milliseconds), or 0 if playback has not started after being expected
         * @param initialStartTime the time the first playback-started event was received
         * @param playbackDuration the duration in the playing state, in milliseconds
         * @param bufferingCount the number of rebufferings
         * @param transferSpeedBytesPerSecond the transfer speed being used up until playback stopped,
         *        in bytes-per-second
         * @param cachedFraction the amount cached as reported by the events, or -1 if unknown
         * @param changeReason the ChangeReason associated with the playback-not-expected event
         * @param position the position, in milliseconds, where playback terminated
         */
        void sendStreamingTerminated(MetricsInfo info, MediaLink lastMediaLink,
                                     long initialStartDelay, long initialStartTime,
                                     long playbackDuration, int bufferingCount,
                                     long transferSpeedBytesPerSecond, float cachedFraction,
                                     ChangeReason changeReason, long position);

        /**
         * Sent on termination when both the maximum position reached and the total time spent
         * playing exceed the minimum playback duration.
         * @param info the MetricsInfo object
         * @param position the maximum position the track reached
         * @param changeReason the ChangeReason associated with the terminating event
         */
        void sendTrackStreamed(MetricsInfo info, long position, ChangeReason changeReason);
    }

    /**
     * Both the maximum position and the summed played time must be strictly above this for
     * sendTrackStreamed; for example, 1000 ms exactly does not qualify.
     */
    private static final long MIN_PLAYBACK_DURATION = TimeUnit.SECONDS.toMillis(1);
    /**
     * Window after which onMetricsEvent flags playback that started without being expected, or
     * that keeps going after being un-expected; 10001 ms triggers it, 10000 ms does not.
     */
    private static final long MAX_SPURIOUS_PLAYBACK_MILLIS = TimeUnit.SECONDS.toMillis(10);

    protected final Logger logger = LoggerFactory.getLogger(this.getClass().getSimpleName());

    private final MetricsInfo info;
    private Sender sender;
    /**
     * Wall-clock time of the first playing event; set once and never cleared by reset(), so it
     * spans all sessions of this item.
     */
    private long initialStartTime;
    private long initialStartDelay;
    /**
     * Summed position delta (stop position minus start position) for the current session, not
     * wall-clock time.
     */
    private long playbackDuration;
    /**
     * Played time carried over from earlier sessions by reset(), so playbackDuration +
     * deletedDuration is the track total.
     */
    private long deletedDuration;
    /**
     * Highest stop position seen, kept across reset() and cleared only by resetMaxPosition().
     */
    private long maxPosition;
    private int bufferingCount;
    /**
     * Non-null while playback is expected; playbackNotExpectedEvent is non-null only while still
     * playing after expectation ended.
     */
    private PlaybackEvent playbackExpectedEvent;
    private PlaybackEvent playbackNotExpectedEvent;
    private PlaybackEvent playbackStartedEvent;
    /**
     * Non-null when playback paused while still expected, meaning the player is waiting; cleared
     * when playing resumes.
     */
    private PlaybackEvent playbackStoppedEvent;
    private boolean sentStreamingInitiated;
    private boolean terminated;
    /**
     * Copied from the MetricsInfo property on each playing event and used for rebuffer reports.
     */
    private MediaLink mediaLink;
    /**
     * -1 means unknown; see canUpdateAmountCached for when it stops changing.
     */
    private float amountCached = -1;
    private boolean canUpdateAmountCached = true;

    public PlaybackMetricsHandler(final MediaItem mediaItem) {
        info = new MetricsInfo();

        // Validate.notNull throws NullPointerException for a null item, before getPlaybackPageType
        // is reached.
        info.add(new PlaybackEvent.Builder(PlaybackEventType.EVENT_MEDIA_ITEM_KNOWN)
                .mediaItem(Validate.notNull(mediaItem))
                .build());
        info.set(PlaybackEvent.PROPERTY_PAGE_TYPE, mediaItem.getPlaybackPageType());
    }

    /**
     * Returns the link of the first non-null event, in argument order, that carries one; otherwise
     * falls back to the link stored in MetricsInfo.
     */
    private MediaLink getMediaLink(final PlaybackEvent... playbackEvents) {
        for (PlaybackEvent playbackEvent : playbackEvents) {
            if (playbackEvent != null) {
                MediaLink mediaLink = playbackEvent.getMediaLink();
                if (mediaLink != null) {
                    return mediaLink;
                }
            }
        }
        return info.get(PlaybackEvent.PROPERTY_MEDIA_LINK);
    }

    /**
     * Walks the recorded history from newest to oldest and returns the reason of the latest
     * expected event, or ERROR when none was ever recorded.
     */
    private ChangeReason getStartReason() {
        final List<MetricsEvent> history = info.getEventsSnapshot();
        final ListIterator<MetricsEvent> historyIterator = history.listIterator(history.size());
        while (historyIterator.hasPrevious()) {
            final MetricsEvent event = historyIterator.previous();
            if (event.getEventType() == PlaybackEventType.EVENT_PLAYBACK_EXPECTED) {
                return ((PlaybackEvent) event).getChangeReason();
            }
        }
        return ChangeReason.ERROR;
    }

    private void handleEvent(PlaybackEventType eventType, PlaybackEvent event) {
        logger.debug("handleEvent(" + eventType + ", " + event + ")");

        // Reads the cached fraction from each event until a real value (not -1) arrives or one of
        // the listed playback events has been seen; reset() reopens this for the next session. For
        // example, a -1 from a preparing event freezes the value at -1.
        if (canUpdateAmountCached) {
            amountCached = event.getAmountCached();
            if (amountCached != -1.0f) {
                canUpdateAmountCached = false;
            } else {
                switch (eventType) {
                    case EVENT_PLAYBACK_ERROR_LOADING:
                    case EVENT_PLAYBACK_PREPARING:
                    case EVENT_PLAYBACK_PREPARED:
                    case EVENT_PLAYBACK_ERROR_PREPARING:
                    case EVENT_PLAYBACK_PLAYING:
                    case EVENT_PLAYBACK_ERROR_PLAYING:
                    case EVENT_PLAYBACK_PAUSED:
                    case EVENT_PLAYBACK_SEEK_START:
                    case EVENT_PLAYBACK_SEEK_END:
                    case EVENT_PLAYBACK_ERROR_SEEKING:
                    case EVENT_PLAYBACK_ERROR_BUFFERING:
                    case EVENT_PLAYBACK_TERMINATED:
                        canUpdateAmountCached = false;
                        break;
                }
            }
        }

        switch (eventType) {
            case EVENT_PLAYBACK_EXPECTED:
                // An expected event is ignored (only flagged in strict mode) while already
                // expecting; otherwise it goes to one of three handlers, depending on whether
                // playback is still running after being un-expected, is playing, or is stopped.
                if (playbackExpectedEvent != null && playbackNotExpectedEvent == null) {
                    StrictMode.crashIfStrict("onMetricsEvent(" + event + ") called while already expecting playback.");
                } else if (playbackNotExpectedEvent != null) {
                    onPlaybackExpectedAgain(event);
                } else if (playbackStartedEvent != null) {
                    onPlaybackExpectedAfterPlaying(event);
                } else {
                    onPlaybackExpectedWhileStopped(event);
                }
                break;
            case EVENT_PLAYBACK_NOT_EXPECTED:
                // A not-expected event is valid only while expecting; the session ends at once
                // unless playback is still running, in which case ending waits for the pause.
                if (playbackExpectedEvent == null || playbackNotExpectedEvent != null) {
                    StrictMode.crashIfStrict("onMetricsEvent(" + event + ") called while not expecting playback.");
                } else if (playbackStartedEvent != null) {
                    onPlaybackNotExpectedWhilePlaying(event);
                } else if (playbackStoppedEvent != null) {
                    onPlaybackNotExpectedWhileBuffering(event);
                } else {
                    onPlaybackDidNotStart(event);
                }
                break;
            case EVENT_PLAYBACK_PLAYING:
                // Recorded before the state checks, so even a playing event flagged as a duplicate
                // can set the first start time.
                if (initialStartTime == 0) {
                    initialStartTime = event.getEventTimeMillis();
                }
                if (playbackStartedEvent != null) {
                    StrictMode.crashIfStrict("onMetricsEvent(" + event + ") called while already playing");
                } else if (playbackExpectedEvent == null) {
                    onPlaybackStartedBeforeExpecting(event);
                } else if (playbackStoppedEvent != null) {
                    onPlaybackStartedAgain(event);
                } else {
                    onPlaybackStartedAfterExpecting(event);
                }
                mediaLink = info.get(PlaybackEvent.PROPERTY_MEDIA_LINK);
                break;
            case EVENT_PLAYBACK_PAUSED:
                // A pause caused by seeking, fast-forward, rewind, switching players or toggle,
                // while expected, is treated as not-expected, then paused, then expected again.
                // That ends the session cleanly instead of counting the gap as a rebuffer.
                final boolean expectedStopped =
                        playbackExpectedEvent != null && playbackNotExpectedEvent == null &&
                                (event.getChangeReason() == ChangeReason.TIME_SEEK ||
                                        event.getChangeReason() == ChangeReason.LYRICS_SEEK ||
                                        event.getChangeReason() == ChangeReason.FAST_FORWARD ||
                                        event.getChangeReason() == ChangeReason.REWIND ||
                                        event.getChangeReason() == ChangeReason.SWITCHING_PLAYERS ||
                                        event.getChangeReason() == ChangeReason.TOGGLE);
                if (expectedStopped) {
                    // With playback running, this sets playbackNotExpectedEvent, so the pause
                    // below takes the stopped-after-not-expecting branch, which sends terminated
                    // and resets.
                    handleEvent(PlaybackEventType.EVENT_PLAYBACK_NOT_EXPECTED, event);
                }
                if (playbackStartedEvent == null) {
                    StrictMode.crashIfStrict("onMetricsEvent(" + event + ") called while not playing");
                } else if (playbackNotExpectedEvent != null) {
                    onPlaybackStoppedAfterNotExpecting(event);
                } else if (playbackExpectedEvent != null) {
                    onPlaybackStoppedWhileExpecting(event);
                } else {
                    onPlaybackNeverExpected(event);
                }
                if (expectedStopped) {
                    // Starts a new session whose expected time is this pause, so the next playing
                    // event measures a fresh initial start delay.
                    handleEvent(PlaybackEventType.EVENT_PLAYBACK_EXPECTED, event);
                }
                break;
            case EVENT_PLAYBACK_TERMINATED:
                // Captured before the steps below, because they call reset() and clear
                // playbackExpectedEvent.
                ChangeReason startReason = playbackExpectedEvent != null
                        ? playbackExpectedEvent.getChangeReason() : getStartReason();
                // Closes any open session through the normal paths: expected and playing ends with
                // not-expected then paused; expected and stopped ends at the not-expected step;
                // playing without being expected ends at the pause.
                if (playbackExpectedEvent != null && playbackNotExpectedEvent == null) {
                    handleEvent(PlaybackEventType.EVENT_PLAYBACK_NOT_EXPECTED, event);
                }
                if (playbackStartedEvent != null) {
                    handleEvent(PlaybackEventType.EVENT_PLAYBACK_PAUSED, event);
                }
                onPlaybackTerminated(event, startReason);
                break;
            default:
                // NOP
                break;
        }
    }

    /**
     * Expected, then un-expected, without ever playing: nothing is sent, and the session is
     * discarded.
     */
    private void onPlaybackDidNotStart(PlaybackEvent event) {
        logger.debug("onPlaybackDidNotStart()");

        reset();
    }

    private void onPlaybackExpectedAfterPlaying(PlaybackEvent playbackExpectedEvent) {
        logger.debug("onPlaybackExpectedAfterPlaying()");

        this.playbackExpectedEvent = playbackExpectedEvent;
    }

    /**
     * Only reachable while still playing after being un-expected; clearing the marker keeps the
     * original started event, so played time keeps counting from it.
     */
    private void onPlaybackExpectedAgain(PlaybackEvent event) {
        logger.debug("onPlaybackNotExpectedWhilePlaying()");

        playbackNotExpectedEvent = null;
    }

    private void onPlaybackExpectedWhileStopped(PlaybackEvent playbackExpectedEvent) {
        logger.debug("onPlaybackExpectedWhileStopped()");

        this.playbackExpectedEvent = playbackExpectedEvent;
    }

    /**
     * Playback that was never expected is discarded; its position delta is not added to
     * playbackDuration.
     */
    private void onPlaybackNeverExpected(PlaybackEvent event) {
        logger.debug("onPlaybackNeverExpected()");

        reset();
    }

    private void onPlaybackNotExpectedWhileBuffering(PlaybackEvent event) {
        logger.debug("onPlaybackNotExpectedWhileBuffering()");

        // The gap between the stop and the un-expect counts as a rebuffer only above 100 ms; for
        // example, a stop at 5000 and an un-expect at 5080 is not counted.
        final long rebufferDuration = event.getEventTimeMillis() -
                playbackStoppedEvent.getEventTimeMillis();
        if (rebufferDuration > 100L) {
            bufferingCount++;
            if (sender != null) {
                sender.sendStreamingRequiredRebuffering(info,
                        mediaLink,
                        rebufferDuration,
                        playbackStoppedEvent.getPositionMillis(),
                        playbackStoppedEvent.getTransferSpeedBytesPerSecond(),
                        amountCached);
            }
        }

        // Uses the stop event's position and transfer speed, because nothing was playing when the
        // un-expect arrived.
        if (sender != null) {
            sender.sendStreamingTerminated(info,
                    getMediaLink(playbackStoppedEvent, event),
                    initialStartDelay,
                    initialStartTime,
                    playbackDuration,
                    bufferingCount,
                    playbackStoppedEvent.getTransferSpeedBytesPerSecond(),
                    amountCached,
                    event.getChangeReason(),
                    playbackStoppedEvent.getPositionMillis());
        }

        reset();
    }

    private void onPlaybackNotExpectedWhilePlaying(PlaybackEvent playbackNotExpectedEvent) {
        logger.debug("onPlaybackNotExpectedWhilePlaying()");

        this.playbackNotExpectedEvent = playbackNotExpectedEvent;
    }

    private void onPlaybackStartedAfterExpecting(PlaybackEvent playbackStartedEvent) {
        logger.debug("onPlaybackStartedAfterExpecting()");
        this.playbackStartedEvent = playbackStartedEvent;

        // Wall-clock gap from expected to playing; for example, expected at 1000 and playing at
        // 1750 gives 750 ms. Only this path sets it, so playing before being expected leaves it at
        // 0.
        initialStartDelay = playbackStartedEvent.getEventTimeMillis() -
                playbackExpectedEvent.getEventTimeMillis();
    }

    private void onPlaybackStartedAgain(PlaybackEvent playbackStartedEvent) {
        logger.debug("onPlaybackStartedAgain()");

        // Any positive wall-clock gap between the stop while expected and the resume counts as a
        // rebuffer; unlike the un-expect path, there is no 100 ms floor.
        final long rebufferDuration = playbackStartedEvent.getEventTimeMillis() -
                playbackStoppedEvent.getEventTimeMillis();
        if (rebufferDuration > 0) {
            bufferingCount++;
            if (sender != null) {
                sender.sendStreamingRequiredRebuffering(info,
                        mediaLink,
                        rebufferDuration,
                        playbackStoppedEvent.getPositionMillis(),
                        playbackStoppedEvent.getTransferSpeedBytesPerSecond(),
                        amountCached);
            }
        }

        // Returning to the plain playing state lets later pauses measure duration from this
        // event's position.
        this.playbackStartedEvent = playbackStartedEvent;
        this.playbackStoppedEvent = null;
    }

    private void onPlaybackStartedBeforeExpecting(PlaybackEvent playbackStartedEvent) {
        logger.debug("onPlaybackStartedBeforeExpecting()");

        this.playbackStartedEvent = playbackStartedEvent;
    }

    private void onPlaybackStoppedAfterNotExpecting(PlaybackEvent event) {
        logger.debug("onPlaybackStoppedAfterNotExpecting()");

        // Adds the position covered since the last start; for example, started at 5000 and paused
        // at 12000 adds 7000 ms.
        playbackDuration += event.getPositionMillis() - playbackStartedEvent.getPositionMillis();
        maxPosition = Math.max(event.getPositionMillis(), maxPosition);
        if (sender != null) {
            // The reason reported is the one from the not-expected event, not from this pause.
            sender.sendStreamingTerminated(info, getMediaLink(playbackStartedEvent, event),
                    initialStartDelay, initialStartTime, playbackDuration, bufferingCount,
                    event.getTransferSpeedBytesPerSecond(), amountCached,
                    playbackNotExpectedEvent.getChangeReason(),
                    event.getPositionMillis());
        }

        reset();
    }

    private void onPlaybackStoppedWhileExpecting(PlaybackEvent playbackStoppedEvent) {
        logger.debug("onPlaybackStoppedWhileExpecting()");

        // Same position delta as the un-expected path, but the session stays open, waiting for
        // playing to resume or for the un-expect.
        playbackDuration +=
                playbackStoppedEvent.getPositionMillis() - playbackStartedEvent.getPositionMillis();
        maxPosition = Math.max(playbackStoppedEvent.getPositionMillis(), maxPosition);
        this.playbackStartedEvent = null;
        this.playbackStoppedEvent = playbackStoppedEvent;
    }

    private void onPlaybackTerminated(final PlaybackEvent event,
                                      final ChangeReason lastStartOrSeekChangeReason) {
        logger.debug("onPlaybackTerminated()");
        terminated = true;

        // By this point, the replayed steps have usually run reset(), which moves playbackDuration
        // into deletedDuration, so the sum gives the total for the whole track.
        final long trackDuration = playbackDuration + deletedDuration;
        if (sender != null) {
            // For example, maxPosition 30000 and a total of 25000 sends track-streamed; short
            // playback is reported as an initiation failure only when the terminating reason is
            // ERROR, and otherwise nothing is sent.
            if (maxPosition > MIN_PLAYBACK_DURATION && trackDuration > MIN_PLAYBACK_DURATION) {
                sender.sendTrackStreamed(info, maxPosition, event.getChangeReason());
            } else if (event.getChangeReason() == ChangeReason.ERROR) {
                sender.sendStreamingInitiationFailed(info,
                        getMediaLink(playbackStartedEvent, playbackStoppedEvent, event),
                        lastStartOrSeekChangeReason,
                        event.getPlaybackException());
            }
        }
    }

    /**
     * Clears per-session state but keeps initialStartTime, maxPosition, sentStreamingInitiated and
     * the recorded history.
     */
    private void reset() {
        playbackExpectedEvent = null;
        playbackNotExpectedEvent = null;
        playbackStartedEvent = null;
        playbackStoppedEvent = null;
        // Must run before playbackDuration is zeroed so played time carries into the track total.
        deletedDuration += playbackDuration;
        playbackDuration = 0;
        initialStartDelay = 0;
        bufferingCount = 0;
        canUpdateAmountCached = true;
    }

    public MetricsInfo getMetricsInfo() {
        return info;
    }

    public void onMetricsEvent(MetricsEvent event) {
        logger.debug("onMetricsEvent(" + event + ")");

        // After termination, each event is rejected; it is not recorded in MetricsInfo and it
        // changes no state.
        if (terminated) {
            StrictMode.crashIfStrict("onMetricsEvent(" + event +
                    ") after EVENT_PLAYBACK_TERMINATED received.");
            return;
        }

        // Only a strict-mode check: it flags playback that has run over 10 s without being
        // expected, or over 10 s after being un-expected. Event handling continues either way.
        if (playbackStartedEvent != null && playbackExpectedEvent == null &&
                event.getEventTimeMillis() - playbackStartedEvent.getEventTimeMillis() >
                        MAX_SPURIOUS_PLAYBACK_MILLIS) {
            StrictMode.crashIfStrict("Playback has been started for " +
                    StringUtils.getDurationString(event.getEventTimeMillis() -
                            playbackStartedEvent.getEventTimeMillis()) +
                    " without being expected! - current event: " + event);
        } else if (playbackNotExpectedEvent != null && event.getEventTimeMillis() -
                playbackNotExpectedEvent.getEventTimeMillis() > MAX_SPURIOUS_PLAYBACK_MILLIS) {
            StrictMode.crashIfStrict("Playback has been continuing for " +
                    StringUtils.getDurationString(event.getEventTimeMillis() -
                            playbackNotExpectedEvent.getEventTimeMillis()) +
                    " after no longer being expected! - current event: " + event);
        }

        // Recorded before handling, so getStartReason's history includes the current event.
        info.add(event);

        final MetricsEventType eventType = event.getEventType();
        if (eventType instanceof PlaybackEventType) {
            PlaybackEventType playbackEventType = (PlaybackEventType) eventType;
            handleEvent(playbackEventType, event.castFor(playbackEventType));
        }

        // Sent at most once per handler, the first time expected and started both hold after an
        // event. If no sender is set yet, the flag stays false, so a later event can still send
        // it.
        if (!sentStreamingInitiated && playbackExpectedEvent != null &&
                playbackStartedEvent != null &&
                sender != null) {
            sentStreamingInitiated = true;
            sender.sendStreamingInitiated(info, getMediaLink(playbackStartedEvent),
                    initialStartDelay, initialStartTime,
                    playbackExpectedEvent.getChangeReason());
        }
    }

    /**
     * Lowers the position bar for the next track-streamed check; the played-time total is not
     * affected.
     */
    public void resetMaxPosition() {
        maxPosition = 0L;
    }

    public boolean sentStreamingInitiated() {
        return sentStreamingInitiated;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    /**
     * Lets a caller suppress the initiated callback (true) or allow it to be sent again (false).
     */
    public void setSentStreamingInitiated(boolean sentStreamingInitiated) {
        this.sentStreamingInitiated = sentStreamingInitiated;
    }
}
