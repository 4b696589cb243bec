/*
 * Base for sync-completion events. The constructor sets the event type, then checks the elapsed
 * milliseconds against a range from zero to twelve hours, and only after that check stores them as
 * a duration in seconds.
 */
package com.amazon.music.metrics.mts.event.definition.sync;

import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.EventTimeConverter;
import com.amazon.music.metrics.mts.event.exception.CirrusInvalidDataException;
import com.amazon.music.metrics.util.RangeValidator;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

abstract class SyncEvent extends MTSEvent {

    /**
     * Upper bound of the valid range: 12 × 3,600,000 = 43,200,000 ms.
     */
    private static final long TWELVE_HOURS_IN_MILLISECONDS = TimeUnit.HOURS.toMillis(12);

    protected SyncEvent(final String eventType, long elapsedMilliseconds) throws CirrusInvalidDataException {
        super(eventType);
        addEventAttributes(eventType, elapsedMilliseconds);
    }

    private void addEventAttributes(final String eventType, long elapsedMilliseconds) throws CirrusInvalidDataException {
        validateTime(eventType, elapsedMilliseconds);
        addAttribute("durationSeconds", new EventTimeConverter().convertToRoundedSeconds(elapsedMilliseconds));
    }

    private String createErrorString(String syncEvent, long elapsedMilliseconds) {
        // Produces for example "initialSyncCompleted milliseconds is outside of valid range: -5";
        // the US locale keeps the digit formatting independent of the device locale.
        return String.format(Locale.US, "%s milliseconds is outside of valid range: %d",
                syncEvent, elapsedMilliseconds);
    }

    private void validateTime(final String eventType, final long elapsedMilliseconds)
            throws CirrusInvalidDataException {

        if (!withinValidTime(elapsedMilliseconds)) {
            throw new CirrusInvalidDataException(createErrorString(eventType, elapsedMilliseconds));
        }
    }

    private boolean withinValidTime(final long elapsedMilliseconds) {
        // RangeValidator decides whether the ends, zero and twelve hours, count as valid.
        return new RangeValidator().withinRange(elapsedMilliseconds, 0L, TWELVE_HOURS_IN_MILLISECONDS);
    }
}
