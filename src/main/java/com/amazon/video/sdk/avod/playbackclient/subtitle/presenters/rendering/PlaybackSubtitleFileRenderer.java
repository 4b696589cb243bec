/*
 * Supplies the base subtitle renderer with the current playback position by reading it live from a
 * video player.
 */
package com.amazon.video.sdk.avod.playbackclient.subtitle.presenters.rendering;

import com.amazon.avod.media.playback.VideoPlayer;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleCollectionManager;
import com.amazon.avod.playbackclient.subtitle.presenters.rendering.SubtitleFileRendererBase;
import com.amazon.avod.playbackclient.subtitle.views.SubtitleTextController;
import com.google.common.base.Preconditions;

/**
 * A renderer for subtitle files to be used with video playback
 */
public class PlaybackSubtitleFileRenderer extends SubtitleFileRendererBase {
    
    private final VideoPlayer mVideoPlayer;

    /**
     * Constructor.
     */
    PlaybackSubtitleFileRenderer(final VideoPlayer videoPlayer,
                                 final SubtitleTextController subtitleTextController,
                                 final SubtitleCollectionManager subtitleCollectionManager,
                                 final String playerConfigurationSpecID) {
        super(subtitleTextController,
              subtitleCollectionManager,
              playerConfigurationSpecID);

        // Rejecting a null player here makes construction fail at once, rather than on the first
        // position query.
        mVideoPlayer = Preconditions.checkNotNull(videoPlayer, "videoPlayer");
    }
    
    @Override
    protected long getCurrentVideoPosition() {
        // Nothing is cached, so every call reflects the player's position at that moment, in
        // whatever units the player reports.
        return mVideoPlayer.getCurrentPosition();
    }

}
