package com.amazon.avod.playback;

import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.playback.PlaybackDataSource;

/**
 * Callback interface to be notified of important events throughout the playback lifecycle
 */
public interface PlaybackEventListener {

    /**
     * The event fired when the video stream is finished.
     */
    void onCompletion();

    /**
     *  Callback for when state change causes error
     *
     *  @param errorCode to report
     */
    void onError(final MediaErrorCode errorCode);

    /**
     * The event fired when the video is successfully prepared for playback
     */
    void onPrepared(final PlaybackDataSource playbackDataSource);

    /**
     * The event fired when the video starts to display.
     */
    void onStarted(final PlaybackDataSource playbackDataSource);

    /**
     * The event fired on terminate the media player
     */
    void onTerminated();
}
