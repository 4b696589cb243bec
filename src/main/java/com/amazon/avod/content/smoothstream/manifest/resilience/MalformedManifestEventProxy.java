/*
 * Turns two kinds of manifest failure events into RetriableManifestDownloadErrorEvents on the same
 * content event bus, but only while the playback config allows a player restart for manifest
 * download failures. It listens only between begin(), which registers it as a bus handler, and
 * end(), which unregisters it. The owner records the last successful manifest download time
 * through the setter. Each proxied event carries that value, which stays 0 until the setter is
 * first called.
 */
package com.amazon.avod.content.smoothstream.manifest.resilience;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.event.RetriableContentEventError;
import com.amazon.avod.content.event.RetriableManifestDownloadErrorEvent;
import com.amazon.avod.content.event.StaleManifestErrorEvent;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;

import javax.annotation.Nonnull;

/**
 * Posts a RetriableManifestDownloadError event for MALFORMED_MANIFEST and stale manifest errors
 * when player restart for manifest download failures is allowed.
 */
public class MalformedManifestEventProxy {
    private final ContentManagementEventBus mContentEventDispatcher;
    private final SmoothStreamingPlaybackConfig mSmoothStreamingPlaybackConfig;
    /**
     * Only written by the setter, and read when each proxied event is built; it is 0 until first
     * set.
     */
    private long mLastSuccessfulManifestDownloadTimeNanos;

    public MalformedManifestEventProxy(@Nonnull final ContentManagementEventBus contentEventDispatcher,
                                       @Nonnull final SmoothStreamingPlaybackConfig smoothStreamingPlaybackConfig) {
        mContentEventDispatcher = Preconditions.checkNotNull(contentEventDispatcher, "contentEventDispatcher");
        mSmoothStreamingPlaybackConfig = Preconditions.checkNotNull(
                smoothStreamingPlaybackConfig, "smoothStreamingPlaybackConfig");
    }

    public void begin() {
        mContentEventDispatcher.registerEventBusHandler(this);
    }

    public void end() {
        mContentEventDispatcher.unregisterEventBusHandler(this);
    }

    /**
     * Proxies a MALFORMED_MANIFEST error as a retriable manifest download error.
     */
    @Subscribe
    void handleRetriableContentEventError(@Nonnull final RetriableContentEventError event) {
        // Errors other than MALFORMED_MANIFEST are ignored, and a malformed manifest is also
        // dropped when restart is disallowed. The retry count and elapsed time are copied over
        // unchanged.
        if (event.getException().getErrorCode().equals(ContentException.ContentError.MALFORMED_MANIFEST) &&
                mSmoothStreamingPlaybackConfig.isPlayerRestartForManifestDownloadFailureAllowed()) {
            DLog.warnf("Proxying MALFORMED_MANIFEST"
                    + "as RetriableManifestDownloadErrorEvent, retry %d", event.getRetryCount());
            DLog.warnf("posting retriable manifest download failure and it may cause session restart");
            mContentEventDispatcher.postEvent(new RetriableManifestDownloadErrorEvent(event.getContent(),
                    event.getSessionType(),
                    event.getException(),
                    event.getRetryCount(),
                    event.getElapsedNanos(),
                    mLastSuccessfulManifestDownloadTimeNanos));
        }
    }

    @Subscribe
    void handleStaleManifestErrorEvent(@Nonnull final StaleManifestErrorEvent event) {
        // Every stale-manifest event qualifies, and its consecutive stale count fills the
        // retry-count slot of the new event.
        if (mSmoothStreamingPlaybackConfig.isPlayerRestartForManifestDownloadFailureAllowed()) {
            DLog.warnf("Proxying LIVE_STALE_MANIFEST as RetriableManifestDownloadErrorEvent");
            DLog.warnf("posting retriable manifest download failure and it may cause session restart");
            mContentEventDispatcher.postEvent(new RetriableManifestDownloadErrorEvent(event.getContent(),
                    event.getSessionType(),
                    event.getException(),
                    event.getConsecutiveStaleManifestCount(),
                    event.getElapsedTimeInNanos(),
                    mLastSuccessfulManifestDownloadTimeNanos));
        }
    }

    /**
     * The value is stored as given, with no validation or conversion, and is passed into every
     * later proxied event.
     */
    public void setLastSuccessfulManifestDownloadTimeNanos(final long durationInNanos) {
        mLastSuccessfulManifestDownloadTimeNanos = durationInNanos;
    }
}
