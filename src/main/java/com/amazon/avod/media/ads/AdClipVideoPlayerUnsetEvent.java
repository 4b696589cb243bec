package com.amazon.avod.media.ads;

import com.amazon.avod.media.playback.VideoPlayer;

import javax.annotation.Nullable;

/**
 * An ad clip let go of the video player it played on.
 */
public class AdClipVideoPlayerUnsetEvent {
    private final VideoPlayer mVideoPlayer;

    /**
     * Null is stored as given, so listeners of the unset event must check for a missing player
     * before using it.
     */
    public AdClipVideoPlayerUnsetEvent(@Nullable final VideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
    }

    /** @return the player the clip played on (null if it had none). */
    @Nullable
    public VideoPlayer getVideoPlayer() {
        return mVideoPlayer;
    }
}
