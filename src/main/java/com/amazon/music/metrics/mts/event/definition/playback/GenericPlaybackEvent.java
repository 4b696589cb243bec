/*
 * Base for the generic playback events. It starts an MTSEvent with the given name and version and
 * records entity type, source type and ASIN, all of which each subclass passes in. Subclasses add
 * their own attributes afterward and can call getDurationSeconds to clamp a duration to a maximum
 * before it is converted.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.event.EventTimeConverter;
import com.amazon.music.metrics.mts.event.types.PlaybackEntityType;
import com.amazon.music.metrics.mts.event.types.PlaybackSourceType;
import com.amazon.music.metrics.util.RangeValidator;

public class GenericPlaybackEvent extends MTSEvent {
    public GenericPlaybackEvent(final String eventName,
            final long eventVersion,
            final PlaybackSourceType playbackSourceType,
            final PlaybackEntityType playbackEntityType,
            final String asin) {
        super(eventName, eventVersion);
        // Both enum arguments are dereferenced for their metric values, so neither may be null.
        addAttribute("playbackEntityType", playbackEntityType.getMetricValue());
        addAttribute("playbackSourceType",playbackSourceType.getMetricValue());
        addAttribute("asin", asin);
    }

    /**
     * Returns the duration when RangeValidator places it within 0 and the maximum, otherwise the
     * maximum itself; a negative input such as -10 becomes the maximum, not zero.
     */
    private long getDurationMilliseconds(long durationMilliseconds, long maxDurationMilliseconds){
        if (new RangeValidator().withinRange(durationMilliseconds, 0L, maxDurationMilliseconds)) {
            return durationMilliseconds;
        } else {
            return maxDurationMilliseconds;
        }
    }


    /**
     * Protected so that subclasses, such as the completed and terminated events, can report
     * clamped durations.
     */
    protected long getDurationSeconds(final long durationMilliseconds, final long maxDurationMilliseconds) {
        final long validDurationMilliseconds = getDurationMilliseconds(durationMilliseconds, maxDurationMilliseconds);
        return new EventTimeConverter().convertToRoundedSeconds(validDurationMilliseconds);
    }

}
