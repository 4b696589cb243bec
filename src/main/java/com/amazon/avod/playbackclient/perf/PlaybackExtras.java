package com.amazon.avod.playbackclient.perf;

import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.perf.Extra;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * This class is a holder for all the Extra implementations specific to playback.
 */
public class PlaybackExtras {

    /**
     * Creates a new Extra for the PlaybackDataSource used by playback.
     */
    public static PlaybackDataSourceExtra newPlaybackDataSourceExtra(@Nonnull final PlaybackDataSource dataSource) {
        // Factory so callers never construct the Extra directly; the constructor is private.
        return new PlaybackDataSourceExtra(dataSource);
    }

    /**
     * Extra that indicates with which PlaybackDataSource playback was started. This Extra should be used for
     * {@link com.amazon.avod.perf.PlaybackMarkers#PLAYBACK_ONPREPARED}.
     */
    public static class PlaybackDataSourceExtra extends Extra {

        /**
         * DataSource for this Extra.
         */
        private final PlaybackDataSource mDataSource;

        /**
         * dataSource.name() runs before the null check, so a null argument fails with a
         * NullPointerException there rather than the labelled precondition message.
         */
        private PlaybackDataSourceExtra(@Nonnull final PlaybackDataSource dataSource) {
            super(dataSource.name());
            mDataSource = Preconditions.checkNotNull(dataSource, "DataSource");
        }

    }

}
