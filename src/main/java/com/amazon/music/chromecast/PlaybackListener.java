package com.amazon.music.chromecast;

/**
 * Callbacks to listen for remote playback events and load completion.
 */
public interface PlaybackListener {

    /**
     * Called when the load request succeeded.
     */
    public void onLoadSuccess();

    /**
     * Called when the load request failed.
     *
     * @param errorCode number describing the failure
     */
    public void onLoadError(int errorCode);

    /**
     * Called when remote playback is resumed.
     */
    void onRemotePlay();

    /**
     * Called when remote playback is paused.
     */
    void onRemotePause();

    /**
     * Called when remote playback completes.
     */
    void onPlaybackComplete();

}
