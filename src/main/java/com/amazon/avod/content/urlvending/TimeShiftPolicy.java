/*
 * An immutable set of flags, read by Jackson from the timeShiftPolicy field of a returned title
 * rendition, telling which time-shift controls are allowed; unknown JSON fields are ignored.
 */
package com.amazon.avod.content.urlvending;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeShiftPolicy {

    /**
     * This flag and the next are only visible through toString.
     */
    private final boolean mPlayerControlEnabled;
    private final boolean mPlayPauseControlEnabled;
    private final boolean mSeekBackwardEnabled;
    private final boolean mSeekForwardEnabled;

    @JsonCreator
    public TimeShiftPolicy(@JsonProperty("playerControlEnabled") final boolean playerControlEnabled,
                           @JsonProperty("playPauseControlEnabled") final boolean playPauseControlEnabled,
                           @JsonProperty("seekBackwardEnabled") final boolean seekBackwardEnabled,
                           @JsonProperty("seekForwardEnabled") final boolean seekForwardEnabled) {
        this.mPlayerControlEnabled = playerControlEnabled;
        this.mPlayPauseControlEnabled = playPauseControlEnabled;
        this.mSeekBackwardEnabled = seekBackwardEnabled;
        this.mSeekForwardEnabled = seekForwardEnabled;
    }

    /**
     * Read by callers through ReturnedTitleRendition.getTimeShiftPolicy, which may return null.
     */
    public boolean isSeekBackwardEnabled() {
        return mSeekBackwardEnabled;
    }

    public boolean isSeekForwardEnabled() {
        return mSeekForwardEnabled;
    }

    @Override
    public String toString(){
        return MoreObjects.toStringHelper(this)
                .add("playerControlEnabled", mPlayerControlEnabled)
                .add("playPauseControlEnabled", mPlayPauseControlEnabled)
                .add("seekBackwardEnabled", mSeekBackwardEnabled)
                .add("seekForwardEnabled", mSeekForwardEnabled)
                .toString();
    }
}
