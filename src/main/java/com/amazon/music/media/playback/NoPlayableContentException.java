package com.amazon.music.media.playback;

/**
 * Playback exception to fire when there is no playable content available for playback due to
 * MediaAccessPolicy settings.
 */
public class NoPlayableContentException extends PlaybackException {
    /**
     * Recoverability is MEDIA_ITEM, so only this item is affected.
     */
    public NoPlayableContentException(final MediaItem item) {
        super(new PlaybackException.Config(Recoverability.MEDIA_ITEM)
                .mediaItem(item)
                .description("No MediaItems are playable with the current MediaAccessPolicy."));
    }
}
