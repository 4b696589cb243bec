/*
 * Video-specific PlaybackException; the Config is passed straight to the superclass.
 */
package com.amazon.music.media.playback.video

import com.amazon.music.media.playback.PlaybackException

class VideoPlaybackException(config: PlaybackException.Config) :
    PlaybackException(config)
