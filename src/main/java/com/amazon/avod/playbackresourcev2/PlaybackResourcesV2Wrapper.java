package com.amazon.avod.playbackresourcev2;

import com.amazon.avod.playbackresource.PlaybackResources;
import com.amazon.avod.playbackresource.PlaybackResourcesWrapper;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

/**
 * {@link PlaybackResourcesV2Wrapper} wraps either a {@link PlaybackResourcesV2}
 * in case the service response is successful or {@link Prsv2Error}
 */
public class PlaybackResourcesV2Wrapper {
    /**
     * Not final, because update reassigns it.
     */
    private Optional<PlaybackResourcesV2> mPlaybackResources;
    private final Optional<Prsv2Error> mError;

    PlaybackResourcesV2Wrapper(final PlaybackResourcesV2 playbackResources) {
        Preconditions.checkNotNull(playbackResources, "playbackResources");
        mPlaybackResources = Optional.of(playbackResources);
        mError = Optional.absent();
    }

    PlaybackResourcesV2Wrapper(final Prsv2Error error) {
        Preconditions.checkNotNull(error, "error");
        mPlaybackResources = Optional.absent();
        mError = Optional.of(error);
    }

    public Optional<Prsv2Error> getError() {
        return mError;
    }

    public Optional<PlaybackResourcesV2>  getPlaybackResources() {
        return mPlaybackResources;
    }

    /**
     * Given a {@link PlaybackResourcesWrapper} updates the {@link PlaybackResourcesV2} with the resources
     * that PRSv2 does not support.
     * @param playbackResourcesWrapperV1
     * @return this wrapper
     */
    public PlaybackResourcesV2Wrapper update( final PlaybackResourcesWrapper playbackResourcesWrapperV1){
        Preconditions.checkNotNull(playbackResourcesWrapperV1 ,"playbackResourcesWrapperV1");
        if( mPlaybackResources.isPresent() && playbackResourcesWrapperV1.getPlaybackResources().isPresent()){
            final PlaybackResourcesV2 updatedPlaybackResourcesV2 =
                    mPlaybackResources.get().update(playbackResourcesWrapperV1.getPlaybackResources().get());
            // The V2 update returns the same instance, so this reassignment keeps the same object.
            mPlaybackResources = Optional.of(updatedPlaybackResourcesV2);
        }
        return this;
    }
}
