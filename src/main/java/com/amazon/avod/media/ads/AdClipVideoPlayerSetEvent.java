package com.amazon.avod.media.ads;

import com.amazon.avod.media.playback.VideoPlayer;

import javax.annotation.Nullable;

/**
 * An ad clip's video player became the one playing.
 */
public class AdClipVideoPlayerSetEvent {
    private final VideoPlayer mVideoPlayer;

    /**
     * The player may be null; it is stored as given, so listeners must check it.
     */
    public AdClipVideoPlayerSetEvent(@Nullable final VideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
    }

    @Nullable
    public VideoPlayer getVideoPlayer() {
        return mVideoPlayer;
    }
}
