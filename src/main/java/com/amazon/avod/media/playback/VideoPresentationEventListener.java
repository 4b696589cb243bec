package com.amazon.avod.media.playback;

import com.amazon.avod.media.error.MediaErrorCode;

/**
 * Listener interface for the {@link VideoPresentation} interface's event callbacks.
 */
public interface VideoPresentationEventListener {

    /**
     * Triggered when the {@link VideoPresentation}'s underlying {@link VideoPlayer} has played through to the
     * end of the media source.
     *
     * @param videoPresentation
     *          {@link VideoPresentation} object for which this event was triggered
     */
    void onCompletion(final VideoPresentation videoPresentation);

    /**
     * Triggered when an error occurs during the {@link VideoPresentation}'s operation that will
     * end the playback. Note that this method will not be called after the completion of a {@link VideoPresentation},
     * only when an error condition occurs.
     *
     * @param videoPresentation
     *          {@link VideoPresentation} object for which this event was triggered
     */
    void onError(final VideoPresentation videoPresentation, final MediaErrorCode errorCode);

    /**
     * Triggered when the {@link VideoPlayer} instance for this {@link VideoPresentation} is prepared and can start
     * playing the media.
     *
     * @param videoPresentation
     *          {@link VideoPresentation} object for which this event was triggered
     * @param dataSource
     *          The current data sources used by the currently associated content
     */
    void onPrepared(final VideoPresentation videoPresentation, final PlaybackDataSource dataSource);

    /**
     * Triggered when the {@link VideoPlayer} instance for this {@link VideoPresentation} starts playing the media
     *
     * @param videoPresentation
     *          {@link VideoPresentation} object for which this event was triggered
     * @param dataSource
     *          The current data sources used by the currently associated content
     */
    void onStarted(final VideoPresentation videoPresentation, final PlaybackDataSource dataSource);

    /**
     * Triggered when the {@link VideoPresentation} instance has been terminated and is ready for disposal.
     */
    void onTerminated();
}
