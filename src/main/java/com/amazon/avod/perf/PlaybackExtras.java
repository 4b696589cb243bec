package com.amazon.avod.perf;

import com.google.common.collect.ImmutableList;

import javax.annotation.Nonnull;

/**
 * Extras attached to playback performance markers.
 */
public class PlaybackExtras {
    /**
     * The name the extra is reported under. Changing it changes what the reporting side receives.
     */
    private static final String PLAYBACK_TTFF_EXTRA_NAME = "PLAYBACK_TTFF";

    /**
     * @param extraData text describing the state that bears on time to first frame.
     * @return an extra carrying the text.
     */
    @Nonnull
    public static Extra newPlaybackTTFFExtra(@Nonnull final String extraData) {
        // Wraps the text in a one-element list. ImmutableList.of throws on a null text.
        return new Extra(PLAYBACK_TTFF_EXTRA_NAME, ImmutableList.of(extraData));
    }
}
