package com.amazon.music.media.playback;

/**
 * Network is not available to fetch playback links.
 */
public class NetworkUnavailableException extends PlaybackException {
    /**
     * The caller supplies the full config, including recoverability.
     */
    public NetworkUnavailableException(final Config config) {
        super(config);
    }
}
