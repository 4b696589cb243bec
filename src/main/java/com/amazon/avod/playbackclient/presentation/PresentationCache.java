package com.amazon.avod.playbackclient.presentation;

import com.amazon.avod.media.playback.VideoOptions;
import com.amazon.avod.media.playback.VideoPresentationEventListener;
import com.amazon.avod.media.playback.VideoSpecification;

import java.io.File;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * PresentationCaches are meant to provide a mechanism for objects to hold on to a known number of
 * video presentations.
 */

public interface PresentationCache {

    /**
     * This method ensures that this presentationCache will not return this presentation again,
     * even if the corresponding VideoSpecification is prepared.
     *
     * By destroying a presentation, the client acknowledges that no prepare for this spec will be
     * called in the near future. Therefore, the presentation can be killed immediately.
     *
     * @param videoSpecification the video specification to destroy
     * @param willClientStartNextVideoPresentation whether the client will start the next video
     *      presentation immediately after terminating the current one. For
     *      example: true for continuous play; false for clients that kill the app.
     */
    public void destroyPresentationAsync(@Nonnull VideoSpecification videoSpecification, boolean willClientStartNextVideoPresentation);

    /**
     * Given a VideoSpecification, this method returns the cached presentation. If the presentation
     * is not already prepared, it prepares the presentation.
     *
     * @param videoSpec the video specification to acquire
     * @param videoOptions the options for the video presentation.
     * @param downloadStoragePath the android system storage path from which to prepare video
     *      presentation
     * @param presentationEventListener the presentationEventListener for the video presentation.
     * @return the cached VideoPresentation;
     */
    public CachedVideoPresentation getPresentation(@Nonnull VideoSpecification videoSpec, @Nonnull VideoOptions videoOptions,
            @Nullable File downloadStoragePath, @Nullable VideoPresentationEventListener presentationEventListener) throws PrepareFailedException;

    /**
     * Gives the cache an indication that the current pre-parse is now prepared or errored.
     */
    public default void onPresentationPreparedOrErrored() {
        // No-op default, for caches that do nothing once a pre-parse is prepared or errors.
        return;
    }

    /**
     * This method prepares a VideoPresentation, if an available slot exists.
     *
     * While not strictly necessary to call this method before a call to`getPresentation`, it is
     * preferable in most situations. If no VideoPresentation is found when a call is made to
     * `getPresentation`, it will call `preparePresentation` and wait for it to return.
     *
     * @param videoSpec the video specification to prepare
     * @param videoOptions the options for the video presentation.
     * @param downloadStoragePath the android system storage path from which to prepare video presentation
     *      (optional, may be null)
     * @param presentationEventListener the presentationEventListener for the video presentation (optional, may be null)
     */
    public void preparePresentationAsync(@Nonnull VideoSpecification videoSpec, @Nonnull VideoOptions videoOptions,
            @Nullable File downloadStoragePath, @Nullable VideoPresentationEventListener presentationEventListener);

}
