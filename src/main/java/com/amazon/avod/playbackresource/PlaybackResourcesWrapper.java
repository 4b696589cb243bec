/*
 * Holds either a PlaybackResources or a PRSException, never both. Each constructor makes one
 * Optional present and the other absent, so callers check which one is present; Optional.of
 * rejects null arguments.
 */
package com.amazon.avod.playbackresource;

import com.amazon.atvplaybackresource.PRSException;
import com.google.common.base.Optional;

public class PlaybackResourcesWrapper {
    private final Optional<PlaybackResources> mPlaybackResources;
    private final Optional<PRSException> mError;

    PlaybackResourcesWrapper(final PRSException error) {
        mPlaybackResources = Optional.absent();
        mError = Optional.of(error);
    }

    PlaybackResourcesWrapper(final PlaybackResources playbackResources) {
        mPlaybackResources = Optional.of(playbackResources);
        mError = Optional.absent();
    }

    public Optional<PRSException> getError() {
        return mError;
    }

    public Optional<PlaybackResources> getPlaybackResources() {
        return mPlaybackResources;
    }
}
