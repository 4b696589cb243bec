/*
 * Picks one of four content session factories for each request and forwards the whole creation
 * call to it unchanged. Both public creation methods go through getContentSessionFactory, which
 * looks only at the first content URL and the requested session type. A non-DASH URL always goes
 * to the SmoothStreamingDashHeuristics factory, while DASH URLs are split among the download,
 * standard DASH and Miyagi factories. The Miyagi choice reads the heuristics synchronizer and the
 * service config on every call, so the same instance can return different delegates over time as
 * those flags change.
 */
package com.amazon.avod.content;

import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.smoothstream.manifest.acquisition.ManifestCapturerInterface;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.service.AVODServiceConfig;
import com.amazon.avod.media.service.playbackoptimizationservice.DefaultHeuristicsConfigurationSynchronizer;
import com.amazon.avod.playback.LifecycleProfiler;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.smoothstream.DashContentSessionFactory;
import com.amazon.avod.smoothstream.DashDownloadContentSessionFactory;
import com.google.common.annotations.VisibleForTesting;

import java.io.File;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * A ContentSessionFactory that delegates to the appropriate ContentSessionFactory to construct the
 * ContentSession
 */
public class CompositeContentSessionFactory implements ContentSessionFactory {
    /**
     * Delegate factories, held for the life of this object; each session request goes to exactly
     * one of them.
     */
    private final ContentSessionFactory mDashSessionFactory;
    private final ContentSessionFactory mDashMiyagiContentSessionFactory;
    private final ContentSessionFactory mSmoothStreamingDashHeuristicsContentSessionFactory;
    private final ContentSessionFactory mDashDownloadContentSessionFactory;
    /**
     * Read only on the DASH streaming path, where both must report true before the Miyagi factory
     * is used.
     */
    private final DefaultHeuristicsConfigurationSynchronizer mDefaultHeuristicsConfigurationSynchronizer;
    private final AVODServiceConfig mAVODServiceConfig;

    /**
     * Injection entry point; it supplies the process-wide AVODServiceConfig instance so callers
     * need not pass it.
     */
    @Inject
    public CompositeContentSessionFactory(final @Nonnull DashContentSessionFactory contentSessionFactory,
                final @Nonnull DashMiyagiContentSessionFactory dashMiyagiContentSessionFactory,
                final @Nonnull SmoothStreamingDashHeuristicsContentSesionFactory smoothStreamingDashHeuristicsContentSessionFactory,
                final @Nonnull DashDownloadContentSessionFactory downloadContentSessionFactory,
                final @Nonnull DefaultHeuristicsConfigurationSynchronizer defaultHeuristicsConfigurationSynchronizer) {
        this(contentSessionFactory,
                dashMiyagiContentSessionFactory,
                smoothStreamingDashHeuristicsContentSessionFactory,
                downloadContentSessionFactory,
                defaultHeuristicsConfigurationSynchronizer, AVODServiceConfig.getInstance());
    }

    /**
     * Same wiring as the injected constructor, but with the service config passed in so the Miyagi
     * flag can be controlled directly.
     */
    @VisibleForTesting
    CompositeContentSessionFactory(final DashContentSessionFactory contentSessionFactory,
    								final @Nonnull DashMiyagiContentSessionFactory dashMiyagiContentSessionFactory,
					                final @Nonnull SmoothStreamingDashHeuristicsContentSesionFactory smoothStreamingDashHeuristicsContentSessionFactory,
					                final @Nonnull DashDownloadContentSessionFactory downloadContentSessionFactory,
					                final @Nonnull DefaultHeuristicsConfigurationSynchronizer defaultHeuristicsConfigurationSynchronizer,
					                final @Nonnull AVODServiceConfig avodServiceConfig) {
        mDashSessionFactory = contentSessionFactory;
        mDashMiyagiContentSessionFactory = dashMiyagiContentSessionFactory;
        mDashDownloadContentSessionFactory = downloadContentSessionFactory;
        mDefaultHeuristicsConfigurationSynchronizer = defaultHeuristicsConfigurationSynchronizer;
        mSmoothStreamingDashHeuristicsContentSessionFactory = smoothStreamingDashHeuristicsContentSessionFactory;
        mAVODServiceConfig = avodServiceConfig;
    }

    /**
     * Gets the appropriate ContentSessionFactory to construct ContentSession.
     *
     * @param audioVideoUrls
     *            The audio video urls that require differing content session factory to create adaptive ContentSession based on some criteria
     *            like URL type.
     */
    private ContentSessionFactory getContentSessionFactory(final AudioVideoUrls audioVideoUrls, final ContentSessionType contentSessionType) {
        // Only the first URL in the list sets the protocol for the whole session, so the list must
        // hold at least one entry; later URLs are not checked.
        final ContentUrl firstVideoUrl = audioVideoUrls.getContentUrls().get(0);
        if (ContentUrl.isDashUrl(firstVideoUrl)) {
        	// Session type is checked only after the URL is known to be DASH; a DOWNLOAD request
        	// with a non-DASH URL still falls through to the SmoothStreamingDashHeuristics
        	// factory.
        	if ( contentSessionType == ContentSessionType.DOWNLOAD ) {
        		// if the URL is a DASH URL, we will just need to create a non-heuristic session for the download path
        		return mDashDownloadContentSessionFactory;
        	}
        	else if ( contentSessionType == ContentSessionType.PROGRESSIVE_PLAYBACK ) {
        		// progressive playback uses the standard DASH session factory
        		return mDashSessionFactory;
        	}
			// otherwise, we use the standard DASH heuristic session factory
			// Miyagi: if both flags are on.
            else if ( mDefaultHeuristicsConfigurationSynchronizer.isInitialized() && mAVODServiceConfig.isMiyagiEnabled()) {
                // Example: a DASH URL with a type other than DOWNLOAD or PROGRESSIVE_PLAYBACK, an
                // initialized synchronizer and Miyagi enabled lands here; if either check is
                // false, the next branch returns the standard DASH factory instead.
                return mDashMiyagiContentSessionFactory;
            }
            else {
                return mDashSessionFactory;
            }
        } // otherwise, use the SmoothStreamingDashHeuristics factory
        else {
            // Any URL that ContentUrl.isDashUrl rejects is served here, whatever the session type.
            return mSmoothStreamingDashHeuristicsContentSessionFactory;
        }
    }

    /**
     * Routes on the URLs and session type, then passes every argument unchanged to the chosen
     * delegate and returns the session it builds.
     */
    @Override
    public ContentSession newContentSession(final VideoSpecification videoSpecification,
            final File videoAssetDirectory,
            final ContentSessionType contentSessionType,
            final AudioVideoUrls audioVideoUrls,
            final DrmScheme drmScheme,
            final RendererSchemeType schemeType,
            final LifecycleProfiler profiler,
            final LiveWindowDuration slidingWindowDuration, final String contentId,
            final ContentManagementEventBus eventDispatcher, final PlaybackEventReporter eventReporter, final ManifestCapturerInterface manifestCapturerInterface) {

        return getContentSessionFactory(audioVideoUrls, contentSessionType).newContentSession(videoSpecification, videoAssetDirectory, contentSessionType,
                audioVideoUrls, drmScheme,  schemeType, profiler, slidingWindowDuration, contentId, eventDispatcher, eventReporter, manifestCapturerInterface);
    }

    /**
     * Single-file variant that uses the same delegate choice, so a non-DASH URL reaches the
     * SmoothStreamingDashHeuristics factory here too.
     */
    @Override
    public ContentSession newSingleFileContentSession(final VideoSpecification videoSpecification,
            final File videoAssetDirectory,
            final ContentSessionType contentSessionType,
            final AudioVideoUrls audioVideoUrls, final DrmScheme drmScheme,
            final RendererSchemeType schemeType,
            final LifecycleProfiler profiler, final PlaybackEventReporter eventReporter, final ManifestCapturerInterface manifestCapturerInterface) {

    	return getContentSessionFactory(audioVideoUrls, contentSessionType).newSingleFileContentSession(videoSpecification, videoAssetDirectory, contentSessionType,
                audioVideoUrls, drmScheme,  schemeType, profiler, eventReporter, manifestCapturerInterface);
    }

}
