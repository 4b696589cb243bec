package com.amazon.avod.media.playback;

import java.io.File;

/**
 * Factory methods that can be used to create video player instances.
 */
public interface VideoPresentationFactory {
    /**
     * Creates a new {@link VideoPresentation} object with appropriate {@link VideoPlayer}
     * that can be used to play the specified media.
     *
     * @param videoSpecification
     *          Identifies the media to be played
     * @param storageDirectory
     *          Storage path where any resources needed by the player can be stored
     * @param videoOptions
     *          details how video playback should be configured
     * @return A new {@link VideoPresentation} instance to configure playback. Calling
     *         {@link VideoPresentation#prepareAsync} on the returned {@link VideoPresentation} object will return
     *         control to the caller immediately, and the requested instance will begin preparation
     *         in the background.
     */
    VideoPresentation newVideoPresentation(final VideoSpecification videoSpecification,
                                           final File storageDirectory,
                                           final VideoOptions videoOptions);
}
