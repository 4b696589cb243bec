package com.amazon.avod.media.playback;

import com.amazon.avod.media.diagnostics.DiagnosticsController;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.playback.PlaybackEventReporter;

import java.io.File;

/**
 * This interface represents the lifecycle of an ongoing video playback.
 *
 * A {@link VideoPresentation} is a single-use object that is created for one playback and cannot be
 * reused for another.
 *
 * A {@link VideoPresentation} represents the entire flow, from the creation of the {@link VideoPlayer} to
 * the release of all associated resources. Requesting a new {@link VideoPresentation} for another
 * playback will result in a second set of independent resources.
 *
 * @see VideoPresentationFactory#newVideoPresentation
 */
public interface VideoPresentation {

    /**
     * Provides visibility into the status of the current playback through a set of discrete pieces of data.
     */
    DiagnosticsController getDiagnosticsController();

    /**
     * @return the player instance to be used for this playback.
     */
    VideoPlayer getPlayer();

    /**
     * @return Event reporter instance for this playback
     */
    PlaybackEventReporter getReporter();

    /**
     * @return the video specification to be associated with this playback.
     */
    VideoSpecification getSpecification();

    /**
     * Gets the storage path where any resources needed by the player can be stored.
     *
     * @return a {@link File} to the directory.
     */
    File getStoragePath();

    /**
     * @return the {@link VideoOptions} to be used to configure this playback.
     */
    VideoOptions getVideoOptions();

    /**
     * Prepares the {@link VideoPlayer} for this playback and returns immediately.
     * The method {@link VideoPresentationEventListener#onPrepared} will be called when the
     * player is ready to be started.
     *
     * @throws MediaException
     *             if an error is encountered that will prevent the player from preparing
     */
    void prepareAsync() throws MediaException;


    /**
     * Set the {@link VideoPresentationEventListener} instance that will
     * receive ongoing callbacks.
     *
     * @param listener
     *          listener to set
     */
    void setListener(final VideoPresentationEventListener listener);

    /**
     * Set the rendering settings after the presentation has been created.
     * @param settings The settings to be set.
     */
    void setRenderingSettings(final VideoRenderingSettings settings);

    /**
     * Stops the playback at the current position and, when complete, will trigger an
     * {@link VideoPresentationEventListener#onTerminated()} callback.
     * The underlying resources for a {@link VideoPresentation} are tied to a single playback
     * and cannot be reused if this method is called.
     *
     * <b>Implementations must return immediately.</b>
     *
     * @param deleteVideoOutputFiles
     *          True if the video output files should be deleted after termination
     */
    void terminate(final boolean deleteVideoOutputFiles);

}
