/*
 * Static helpers that check an initial playback delay against a window from zero to one hour and
 * turn a failure into CirrusInvalidDataException with a formatted message.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.event.exception.CirrusInvalidDataException;
import com.amazon.music.metrics.util.RangeValidator;

import java.util.concurrent.TimeUnit;

public class PlaybackAttributesChecker {
    /**
     * One hour is 3,600,000 ms; the field is package-private, so other code in this package can
     * read the bound.
     */
    static final long ONE_HOUR_IN_MILLISECONDS = TimeUnit.HOURS.toMillis(1);

    public static String getPlaybackDelayErrorString(final long initialPlaybackDelayMilliseconds) {
        return String.format("playbackTerminated streamingInitialDelayMilliseconds is outside of valid range: %d",
                initialPlaybackDelayMilliseconds);
    }

    public static boolean isPlaybackDelayValid(final long initialPlaybackDelayMilliseconds) {
        // With bounds of 0 and one hour, a delay of 2500 passes, while -1 and 3,600,001 fail.
        return new RangeValidator().withinRange(initialPlaybackDelayMilliseconds, 0L, ONE_HOUR_IN_MILLISECONDS);
    }

    /**
     * Throws instead of returning a flag, so a caller such as PlaybackTerminatedEvent stops
     * construction on a bad delay; the message includes the rejected value.
     */
    public static void validatePlaybackDelay(final long initialPlaybackDelayMilliseconds)
            throws CirrusInvalidDataException {
        if (!PlaybackAttributesChecker
                .isPlaybackDelayValid(initialPlaybackDelayMilliseconds)) {
            throw new CirrusInvalidDataException(
                    getPlaybackDelayErrorString(initialPlaybackDelayMilliseconds));
        }
    }
}
