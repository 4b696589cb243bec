package com.amazon.avod.media.ads.internal;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.downloadservice.DownloadListener;
import com.amazon.avod.media.downloadservice.DownloadRequest;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.downloadservice.PriorityTier;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.framework.uriproxy.EnhancedURI;
import com.amazon.avod.media.framework.uriproxy.PersistentUriProxy;
import com.amazon.avod.media.framework.uriproxy.UriProxy;
import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.media.playback.android.AndroidVideoPlayerV2Config;
import com.amazon.avod.playback.event.playback.AdAcquisitionDownloadedEvent;
import com.amazon.avod.playback.event.playback.AdAcquisitionErroredEvent;
import com.google.common.base.Preconditions;

import java.net.URI;
import java.util.concurrent.ExecutorService;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * A cache for ad resources such as creatives and manifests
 */
public class AdUriProxy {

    /**
     * Provides completion listeners for the downloads for internal event posting.
     */
    class AdUriProxyDownloadListener implements DownloadListener {

        /**
         * Null when the caller has no consumption id; it is passed as is into every acquisition
         * event so events can still be posted without correlation.
         */
        private final String mConsumptionId;

        /**
         * Constructs a new AdUriProxyDownloadListener with the specified consumption id.
         *
         * @param consumptionId ad consumption id for event correlation.
         */
        public AdUriProxyDownloadListener(@Nullable final String consumptionId) {
            mConsumptionId = consumptionId;
        }

        /**
         * Cancellation posts no event, so a cancelled download leaves no downloaded or errored
         * record.
         */
        @Override
        public void onCancel(@Nonnull final DownloadRequest request) {}

        @Override
        public void onDownloadProgress(@Nonnull final DownloadRequest request, @Nonnull final DownloadStatistics statistics, final long totalBytesDownloaded) {}

        @Override
        public void onFailure(@Nonnull final DownloadRequest request, @Nonnull final Exception exception, @Nullable final DownloadStatistics statistics) {
            // Uses the enclosing proxy's QOS service, so this listener only works as an inner
            // instance of an AdUriProxy.
            mQOSCommunicationService.getEventTransport().postEvent(new AdAcquisitionErroredEvent(request.getUrl(), exception, statistics, mConsumptionId));
        }

        @Override
        public void onSuccess(@Nonnull final DownloadRequest request, @Nonnull final DownloadStatistics statistics) {
            mQOSCommunicationService.getEventTransport().postEvent(new AdAcquisitionDownloadedEvent(request.getUrl(), statistics, mConsumptionId));
        }
    }

    private final UriProxy mSessionUriProxy;
    private final boolean mIsAndroidVideoPlayerV2CacheEnabled;
    private final PersistentUriProxy mPersistentUriProxy;
    private final AdsConfig mConfig;
    private final AndroidVideoPlayerV2Cache mAndroidVideoPlayerV2Cache;
    /**
     * Set once in the constructor; the inner listener reads it when a download completes, which
     * may be on another thread.
     */
    private QOSCommunicationService mQOSCommunicationService;

    /**
     * Constructs a new AdUriProxy that will cache resources downloaded by the specified DownloadService in
     * the specified FileSystem.
     * @param downloadService DownloadService for downloading resources for caching
     * @param fileSystem FileSystem for storing the cached resources
     * @param qosCommunicationService QosCommunicationService from the VideoPlayer
     */
    @Inject
    public AdUriProxy(@Nonnull final DownloadService downloadService, @Nonnull final FileSystem fileSystem, @Nonnull final ExecutorService executorService,
            @Nonnull final QOSCommunicationService qosCommunicationService, @Nonnull final AndroidVideoPlayerV2Cache androidVideoPlayerV2Cache) {
        
        // Session cache holds non-temporary resources, or everything when the pre-roll cache is
        // off.
        mSessionUriProxy = new UriProxy(downloadService, fileSystem, executorService, "adSessionCache",
                AdsConfig.getInstance().getPreloadDownloadTimeout().getTotalNanoSeconds(), PriorityTier.AUXILIARY_REQUIRED);

        mIsAndroidVideoPlayerV2CacheEnabled = AndroidVideoPlayerV2Config.getInstance().isAndroidVideoPlayerV2CacheEnabled();
        // A max size of zero gives no persistent disk cache when the V2 player cache or SSAI is
        // enabled.
        mPersistentUriProxy = new PersistentUriProxy(downloadService, fileSystem, executorService, "adPersistentCache",
            AdsConfig.getInstance().getPreloadDownloadTimeout().getTotalNanoSeconds(),
            (mIsAndroidVideoPlayerV2CacheEnabled || AdsConfig.getInstance().isSSAIEnabled()) ? 0 : AdsConfig.getInstance().getCacheMaxSizeBytes(), /* no persistent disk cache when the V2 player cache or SSAI is enabled */
                PriorityTier.AUXILIARY_REQUIRED);
        mConfig = AdsConfig.getInstance();
        mQOSCommunicationService = Preconditions.checkNotNull(qosCommunicationService, "qosCommunicationService");
        mAndroidVideoPlayerV2Cache = Preconditions.checkNotNull(androidVideoPlayerV2Cache, "exoPlayerCache");
    }

    /**
     * Cancels the downloading of the specified resource.
     * @param uri URI of the resource to be cancelled
     */
    public void cancel(@Nonnull final EnhancedURI uri) {
        // The persistent proxy is only used when the pre-roll cache flag is on, so every operation
        // guards it with the same check.
        if (mConfig.getPrimePreRollCacheEnabled()) {
            mPersistentUriProxy.cancel(uri);
        }
        mSessionUriProxy.cancel(uri);
    }

    /**
     * Cancels any downloads and delete any temporary cached data.
     */
    public void cleanup() {
        if (mConfig.getPrimePreRollCacheEnabled()) {
            mPersistentUriProxy.cleanup();
        }
        mSessionUriProxy.cleanup();
        // Only the V2 cache's pending requests are cancelled here; its stored content stays on
        // disk.
        if (mIsAndroidVideoPlayerV2CacheEnabled) {
            mAndroidVideoPlayerV2Cache.cancelPendingRequests();
        }
    }

    /**
     * Tests whether the cache contains the resource with the specified URI.
     * @param uri URI of the resource to be tested
     * @return {@code true} if the resource is available in the cache
     */
    public boolean contains(@Nonnull final EnhancedURI uri) {
        // The persistent cache is consulted regardless of whether the resource was temporary,
        // unlike lookup().
        return mSessionUriProxy.contains(uri) || (mConfig.getPrimePreRollCacheEnabled() && mPersistentUriProxy.contains(uri));
    }

    /**
     * Loads the specified resource as a delay load. Completion will notified as with
     * normal load and if the URI is already in the cache, the absence of any notification
     * for this resource indicates there was a failure of some kind.
     *
     * @param uri URI of the resource to be cached
     * @param timeout Amount of time to allow between receiving chunks for the resource download
     */
    public void delayLoad(@Nonnull final EnhancedURI uri, final int timeout, final boolean temporary, @Nullable final String adConsumptionId) {
        // Only temporary resources are delay loaded, and only into the PR cache
        if (mConfig.getPrimePreRollCacheEnabled() && temporary && uri != null && timeout > 0) {
            // Long.MAX_VALUE as ttl plus BACKGROUND priority means delay loads never expire by
            // time and yield to foreground downloads.
            mPersistentUriProxy.load(uri, Long.MAX_VALUE, timeout, temporary, PriorityTier.BACKGROUND, new AdUriProxyDownloadListener(adConsumptionId));
        }
    }

    /**
     * Loads the specified resource into the cache. The status of download operations in progress
     * can be monitored via the specified listener.
     * @param uri URI of the resource to be cached
     * @param ttl Max time to live for the download
     * @param timeout Amount of time to allow between receiving chunks for the resource download
     * @param temporary Is the resource temporary, only to be used for the current playback session.
     * @param adConsumptionId of current ad consumption session
     */
    public void load(@Nonnull final EnhancedURI uri, final TimeSpan ttl, final int timeout, final boolean temporary, @Nullable final String adConsumptionId) {

        // A non-zero TimeSpan is considered to represent an auxiliary requirement
        PriorityTier downloadPriorityLevel = ttl.isZero() ? PriorityTier.PRIMARY : PriorityTier.AUXILIARY_REQUIRED;
        // If we have a PR cache enabled and allowed to put content in, send those to the persistent
        // cache instead. Otherwise, just cache it for the session.
        if (mConfig.getPrimePreRollCacheEnabled() && temporary) {
            // Temporary resources go to the persistent proxy and not the session proxy, so
            // lookup() only finds them when called with isTemp true.
            mPersistentUriProxy.load(uri, ttl.getTotalNanoSeconds(), timeout, temporary, downloadPriorityLevel,
                    new AdUriProxyDownloadListener(adConsumptionId));
        } else {
            mSessionUriProxy.load(uri, ttl.getTotalNanoSeconds(), timeout, temporary, downloadPriorityLevel,
                    new AdUriProxyDownloadListener(adConsumptionId));
        }
    }

    /**
     * Looks up the cached URI corresponding to the specified URI.
     * @param uri URI for the resource of interest
     * @return URI of the locally cached version of the resource, or {@code null} if not available
     */
    public URI lookup(@Nullable final EnhancedURI uri, final boolean isTemp) {
        if (uri == null) {
            return null;
        }

        // Session cache wins; the persistent cache is only a fallback for temporary lookups.
        URI retval = mSessionUriProxy.lookup(uri);
        if (retval == null && mConfig.getPrimePreRollCacheEnabled() && isTemp) {
            retval = mPersistentUriProxy.lookup(uri);
        }
        return retval;
    }

    /**
     * Synchronized the proxy with it's persistent storage. Only required for
     * persistent content, which is stored in pre roll cache.
     */
    public void sync() {
        // only PersistentCache requires synchronization
        if (mConfig.getPrimePreRollCacheEnabled()) {
            // Without the pre-roll cache no persistent state exists, so there is nothing to sync.
            mPersistentUriProxy.sync();
        }
    }
}
