package com.amazon.avod.media.playback;

import com.amazon.avod.playback.sye.SyeVideoPresentationFactory;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.io.File;
import java.util.Set;

/**
 * A basic {@link VideoPresentationFactory} implementation that finds the first {@link VideoPresentationFactory}
 * that returns a non-null {@link VideoPresentation}, trying the Sye factory first. If no factory can create a
 * {@link VideoPresentation}, an error is logged and null is returned.
 */
public class FirstMatchVideoPresentationFactory implements VideoPresentationFactory {

    private final Set<VideoPresentationFactory> mFactories;
    private final VideoPresentationFactory mSyeFactory;

    /**
     * Constuct that will use the specified factories to find a {@link VideoPresentation} for the given
     * {@link VideoSpecification}.
     *
     * @param syeFactory         the factory tried before all others.
     * @param factories          the factories to use for constructing the {@link VideoPresentation}. The
     *                           factories are called in the order they're returned.
     */
    public FirstMatchVideoPresentationFactory(
            SyeVideoPresentationFactory syeFactory,
            Set<VideoPresentationFactory> factories
    ) {
        mFactories = factories;
        mSyeFactory = syeFactory;
    }

    /**
     * Sye gets the first attempt. After that, the set's iteration order decides which factory
     * wins, and the first non-null presentation is returned. Null is the only signal that nothing
     * matched, so callers must check for it.
     */
    @Override
    public VideoPresentation newVideoPresentation(VideoSpecification videoSpecification, File storagePath, VideoOptions videoOptions) {
        Preconditions.checkNotNull(videoSpecification, "videoSpecification");
        Preconditions.checkNotNull(videoOptions, "videoOptions");

        // Asked before every factory in the set, even if the set also holds it.
        VideoPresentation presentation = mSyeFactory.newVideoPresentation(videoSpecification, storagePath, videoOptions);
        if (presentation != null) {
            return presentation;
        }

        for (final VideoPresentationFactory factory : mFactories) {
            presentation = factory.newVideoPresentation(videoSpecification, storagePath, videoOptions);
            if (presentation != null) {
                return presentation;
            }
        }

        // Also reached when the set is empty and Sye declines.
        DLog.errorf("Unable to create VideoPresentation for spec: %s", videoSpecification);
        return null;
    }
}
