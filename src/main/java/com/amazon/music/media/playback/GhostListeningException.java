package com.amazon.music.media.playback;

/**
 * Playback exception to fire when audio has been playing for too long
 * without user interaction.
 */
public class GhostListeningException extends PlaybackException {
    /**
     * MEDIA_ITEM recoverability means only the current item fails, not the whole playback session.
     */
    public GhostListeningException() {
        super(new PlaybackException.Config(Recoverability.MEDIA_ITEM)
            .description("Audio has been playing for too long without "
                + "PlaybackController.onUserInteraction() being called."));
    }
}
