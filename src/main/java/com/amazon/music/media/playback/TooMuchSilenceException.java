package com.amazon.music.media.playback;

/**
 * An exception indicating that playback has detected a long period of silence.
 */
public class TooMuchSilenceException extends PlaybackException {
    /**
     * Creates a media item level exception that can be retried automatically.
     */
    public TooMuchSilenceException() {
        // Silence is handled at the MediaItem level and flagged for automatic retry; with no
        // metricsName or error set, the metrics name is the class name.
        super(new PlaybackException.Config(PlaybackException.Recoverability.MEDIA_ITEM)
                .autoRetry(true));
    }
}
