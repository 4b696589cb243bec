package com.amazon.music.media.playback.config;

import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.PlaybackProvider;

/**
 * Provider interface for the common components required for persisting and restoring the state of the
 * player.
 *
 */
public interface PlaybackPersistenceProvider  {
    /**
     * Sets the playback provider so that it may be associated with this component.
     * 
     * @param playbackProvider
     *            the playback provider instance to associate with this component.
     */
    void setPlaybackProvider(PlaybackProvider playbackProvider);

    /**
     * Sets the playback controller so that it may be associated with this component.
     * 
     * @param playbackController
     *            the playback controller instance to associate with this component.
     */
    void setPlaybackController(PlaybackController playbackController);

    /**
     * Attempt to restore the playback state based upon the most recent provider and controller
     * supplied.
     */
    void restore();
    

}
