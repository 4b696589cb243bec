package com.amazon.avod.playback.session.workflow.tasks;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSession;
import com.amazon.avod.media.contentcache.VideoCacheManager;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.support.ConsumptionType;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.playback.session.PlaybackSessionContext;
import com.amazon.avod.playback.session.PlaybackSessionResources;
import com.amazon.avod.pmet.WhisperCacheMetrics;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.util.DLog;
import com.google.common.eventbus.EventBus;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Task responsible for the final cleanup of a playback session. This task will complete and terminate
 * the lifecycle workflow.
 */
public class ShutdownPlaybackSessionTask extends BasicTeardownTask {

    /**
     * Initialize a {@link ShutdownPlaybackSessionTask}
     *
     * @param eventBus               Event bus to post state stream task updates on
     * @param exceptionCallback     Called if one of the tear down tasks fails with an exception
     * @param resources Resources associated with the current playback session.
     * @param context Context containing information shared between tasks in the workflow.
     * @param shutdownIsImmediate Whether the session should be shut down immediately.
     * @param terminationCause Optional exception explaining why we are shutting down the session.
     */
    public ShutdownPlaybackSessionTask(
            @Nonnull final EventBus eventBus,
            @Nonnull final ExceptionCallback exceptionCallback,
            @Nonnull final PlaybackSessionResources resources,
            @Nonnull final PlaybackSessionContext context,
            final boolean shutdownIsImmediate,
            @Nullable final MediaException terminationCause) {

        super(eventBus, exceptionCallback, resources, context, shutdownIsImmediate, terminationCause);
    }

    /**
     * Forcefully releases the hold on the drm system so shutdown can proceed. This only happens
     * when drm system busy recovery is enabled in the playback config and the current content
     * session is active.
     *
     * @param reason Message that is logged and reported as a metric.
     */
    private void forceReleaseDrmSystemLock(final String reason) {
        // Recovery is opt-in via playback config; without it the DRM hold is left alone.
        if (!mPlaybackSessionResources.getPlaybackConfig().isDrmSystemBusyRecoveryEnabled()) {
            return;
        }

        try {
            final VideoSpecification videoSpec = mPlaybackSessionContext.getVideoSpec();
            final ContentSession contentSession = mPlaybackSessionContext.getContentSession();

            // Only an active session still holds the lock; nothing is released otherwise.
            if (videoSpec == null || contentSession == null || !contentSession.isActive()) {
                return;
            }

            final String encodedDrmRequestHeader = contentSession.getEncodedEncryptionHeader();
            final DrmScheme drmScheme = mPlaybackSessionContext.getDrmScheme();
            final RendererSchemeType rendererSchemeType = mPlaybackSessionContext.getRendererSchemeType();

            // Without an encryption header the DRM system has no session to shut down.
            if (encodedDrmRequestHeader == null) {
                return;
            }

            // The consumption type must match how the session was started: a download in the
            // context means a downloaded title.
            final ConsumptionType consumptionType;
            if (mPlaybackSessionContext.getDownload() == null) {
                consumptionType = ConsumptionType.Streaming;
            } else {
                consumptionType = ConsumptionType.Download;
            }
            mPlaybackSessionResources.getDrmSystem().shutdownPlayback(videoSpec.getTitleId(),
                    encodedDrmRequestHeader,
                    consumptionType,
                    drmScheme,
                    rendererSchemeType);

            DLog.warnf(reason);

            // Emit a metric for the above call to track.
            mPlaybackSessionResources.getEventReporter().getPlaybackReporter().reportMetric(
                    QOSEventName.Information.toString(), "forceReleaseDrm", null, reason, null);
        } catch (final ContentException e) {
            DLog.warnf("Failed to release the drm system lock because of %s.", e);
        }
    }

    private void handleTerminationCause() {
        if (mTerminationCause == null) {
            return;
        }
        DLog.logf("Termination cause: %s", mTerminationCause);

        // Every termination cause is reported before any cache or DRM handling.
        mPlaybackSessionResources.getPlaybackSessionFailureManager()
                .notifyMediaException(mTerminationCause, mPlaybackSessionContext.getRendererSchemeType());

        // Evict cached content if the error code's external name is one of the license failure errors from the playback config
        if (mPlaybackSessionResources.getPlaybackConfig().getLicenseFailureErrorStrings().contains(mTerminationCause.getErrorCode().getExternalCode().getName())) {
            final VideoCacheManager cacheManager = mPlaybackSessionResources.getCacheManager();
            final VideoSpecification videoSpec = mPlaybackSessionContext.getVideoSpec();

            if (videoSpec != null && cacheManager.queryFor(videoSpec) != null) {
                final String failureEvictionReason = "Triggering eviction of cached content due to missing or expired key in license";
                DLog.warnf(failureEvictionReason);
                cacheManager.evict(videoSpec, WhisperCacheMetrics.CacheEviction.LICENSE_ERROR, failureEvictionReason);
            }
        }

        // Only the busy DRM framework error triggers a forced release of the lock.
        if (mTerminationCause.getErrorCode().getExternalCode() == LicenseError.AIV_DRM_FRAMEWORK_BUSY.getExternalCode()) {
            final String reason = String.format(Locale.US, "Force released the drm lock because %s caused the session to terminate.",
                    mTerminationCause);
            forceReleaseDrmSystemLock(reason);
        }
    }

    @Override
    protected void executePostContentSessionTerminationTasks() throws MediaException {
        // Event transport stops first so no events are posted during the remaining teardown.
        mPlaybackSessionResources.getPlaybackEventTransport().shutdown();

        (AloysiusConfig.getInstance().shouldUnifyMediaEventReporters() ?
                mPlaybackSessionResources.getMediaEventReporters() : mPlaybackSessionResources.getMediaEventReportersMain())
                .terminate();

        // A DRM session is shut down only when both scheme and renderer type were set; sessions
        // that never got that far skip it.
        if (mPlaybackSessionContext.getDrmScheme() != null && mPlaybackSessionContext.getRendererSchemeType() != null) {
            mPlaybackSessionResources.getDrmSystem().shutdownDrmSession(
                    mPlaybackSessionContext.getDrmScheme(),
                    mPlaybackSessionContext.getRendererSchemeType());
        }

        final VideoSpecification videoSpecification = mPlaybackSessionContext.getVideoSpec();
        // Only live streams notify the live cache, matching notifyPlaybackPrepared during setup.
        if (videoSpecification != null && videoSpecification.isLiveStream()) {
            mPlaybackSessionResources.getCacheManager().getLiveCache().notifyPlaybackTerminated();
        }

        // Player shutdown has completed.
        mPlaybackSessionContext.getTerminationLatch().countDown();
    }

    @Override
    protected void executePreContentSessionTerminationTasks() throws MediaException {
        // The cause is handled while the content session still exists, since the DRM release needs
        // it active.
        handleTerminationCause();
        mPlaybackSessionResources.getDataCollector().shutdown();
    }
}
