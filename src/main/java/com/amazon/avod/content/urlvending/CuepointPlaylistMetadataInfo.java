/*
 * Holds the one cuepoint playlist setting read from JSON. CuepointPlaylistTransformer copies it
 * into and out of the cuepoint model.
 */
package com.amazon.avod.content.urlvending;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

/**
 * Extra JSON properties are skipped rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CuepointPlaylistMetadataInfo {

    private final boolean mShowCountdownTimer;

    @JsonCreator
    public CuepointPlaylistMetadataInfo(
            @JsonProperty("showCountdownTimer") final boolean showCountdownTimer) {
        mShowCountdownTimer = showCountdownTimer;
    }

    public boolean getShowCountdownTimer() {
        return mShowCountdownTimer;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("showCountdownTimer", getShowCountdownTimer())
                .toString();
    }
}
