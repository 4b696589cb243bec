package com.amazon.avod.playback;

/**
 * Listens for the validation of the playback rights of the content.
 */
public interface PlaybackRightsValidatedListener {
    /** Called when the rights were validated, with the tokens for the video and (if any) its ads. */
    void onPlaybackRightsValidated(String videoToken, String adToken);
}
