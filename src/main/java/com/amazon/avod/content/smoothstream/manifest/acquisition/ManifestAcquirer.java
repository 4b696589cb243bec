/*
 * Acquires a parsed and validated manifest by passing a set of callbacks to a
 * RetryingObjectAcquirer, which uses them to check for, store, read and delete the local copy in
 * the content store. Reading the local copy loads the bytes, hands a view of them to the manifest
 * capturer, parses and validates them, and then releases the buffer. getManifestFromUrl builds a
 * new set of callbacks from its arguments on each call. It takes the retry count, backoff, timeout
 * and caching settings from the playback config, and it posts a ManifestFetchedEvent once
 * acquisition succeeds. shutdown only forwards to the capturer.
 */
package com.amazon.avod.content.smoothstream.manifest.acquisition;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.event.ManifestFetchedEvent;
import com.amazon.avod.content.smoothstream.downloading.SmoothStreamingDownloadExceptionUtils;
import com.amazon.avod.content.smoothstream.downloading.SmoothStreamingRequestPrioritizationUtils;
import com.amazon.avod.content.smoothstream.manifest.Manifest;
import com.amazon.avod.content.smoothstream.manifest.ManifestParser;
import com.amazon.avod.content.smoothstream.manifest.validation.ManifestValidationException;
import com.amazon.avod.content.smoothstream.manifest.validation.ManifestValidator;
import com.amazon.avod.content.smoothstream.manifest.validation.ManifestValidatorFactory;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.content.urlvending.DownloadType;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.service.QATriggerManifestAcquisitionFailure;
import com.amazon.avod.playback.LifecycleProfiler;
import com.amazon.avod.playback.capability.DeviceIdentity;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.pmet.LifecycleProfilerMetrics;
import com.amazon.avod.util.ExponentialBackoff;
import com.amazon.avod.util.URLUtils;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class ManifestAcquirer implements ManifestAcquirerInterface {
    private final RetryingObjectAcquirer<Manifest> mDelegate;
    private final SmoothStreamingContentStore mContentStore;
    private final SmoothStreamingDownloadExceptionUtils mExceptionUtils;
    private final ManifestParser mParser;
    private final MediaProfiler mMediaProfiler;
    private final SmoothStreamingPlaybackConfig mConfig;
    private final SmoothStreamingRequestPrioritizationUtils mPrioritizationUtils;
    private final ManifestValidator mManifestValidator;
    private final ManifestCapturerInterface mManifestCapturer;
    private final DeviceIdentity mDeviceIdentity;
    /**
     * Selects the live try count and timeout, and is required for redirect persistence and for the
     * below call's final flag.
     */
    private final boolean mIsLiveStream;
    /**
     * Has effect only together with mIsLiveStream, because the two are ANDed when passed to the
     * delegate.
     */
    private final boolean mShouldPersistCdnManifestRedirects;
    /**
     * Assigned only in the constructor, even though the field is not final.
     */
    private ContentManagementEventBus mContentEventBus;

    /**
     * Fills the remaining dependencies from shared singletons: device identity from
     * MediaSystemSharedDependencies, the playback config INSTANCE, a new RetryingObjectAcquirer
     * over the given download service and event bus, and a validator from a new factory.
     */
    public ManifestAcquirer(
            @Nonnull final DownloadService downloadService,
            @Nonnull final ContentManagementEventBus contentEventBus,
            @Nonnull final MediaProfiler mediaProfiler,
            @Nonnull final SmoothStreamingContentStore contentStore,
            @Nonnull final ManifestParser parser,
            @Nonnull final ManifestCapturerInterface manifestCapturer,
            final boolean isLiveStream) {
        this(
                mediaProfiler,
                MediaSystemSharedDependencies.getInstance().getDeviceIdentity(),
                new RetryingObjectAcquirer<>(downloadService, contentEventBus),
                contentStore,
                new SmoothStreamingDownloadExceptionUtils(),
                parser,
                SmoothStreamingPlaybackConfig.INSTANCE,
                new SmoothStreamingRequestPrioritizationUtils(SmoothStreamingPlaybackConfig.INSTANCE),
                (new ManifestValidatorFactory()).createManifestValidator(),
                manifestCapturer,
                isLiveStream,
                SmoothStreamingPlaybackConfig.INSTANCE.shouldPersistCdnManifestRedirects(),
                contentEventBus
        );
    }

    /**
     * Inject all the dependencies.
     */
    ManifestAcquirer(
            @Nonnull final MediaProfiler mediaProfiler,
            @Nonnull final DeviceIdentity  deviceIdentity,
            @Nonnull final RetryingObjectAcquirer<Manifest> delegate,
            @Nonnull final SmoothStreamingContentStore contentStore,
            @Nonnull final SmoothStreamingDownloadExceptionUtils exceptionUtils,
            @Nonnull final ManifestParser parser,
            @Nonnull final SmoothStreamingPlaybackConfig config,
            @Nonnull final SmoothStreamingRequestPrioritizationUtils prioritizationUtils,
            @Nonnull final ManifestValidator manifestValidator,
            @Nonnull final ManifestCapturerInterface manifestCapturer,
            final boolean isLiveStream,
            final boolean shouldPersistCdnManifestRedirects,
            @Nonnull final ContentManagementEventBus contentEventBus) {

        // Every reference argument is null-checked here; the two booleans are stored as given.
        mMediaProfiler = Preconditions.checkNotNull(mediaProfiler, "mediaProfiler");
        mDeviceIdentity = Preconditions.checkNotNull(deviceIdentity, "deviceIdentity");
        mDelegate = Preconditions.checkNotNull(delegate, "delegate");
        mContentStore = Preconditions.checkNotNull(contentStore, "contentStore");
        mExceptionUtils = Preconditions.checkNotNull(exceptionUtils, "exceptionUtils");
        mParser = Preconditions.checkNotNull(parser, "parser");
        mConfig = Preconditions.checkNotNull(config, "config");
        mPrioritizationUtils = Preconditions.checkNotNull(prioritizationUtils, "prioritizationUtils");
        mManifestValidator = Preconditions.checkNotNull(manifestValidator, "manifestValidator");
        mManifestCapturer = Preconditions.checkNotNull(manifestCapturer, "manifestCapturer");
        mIsLiveStream = isLiveStream;
        mShouldPersistCdnManifestRedirects = shouldPersistCdnManifestRedirects;
        mContentEventBus = Preconditions.checkNotNull(contentEventBus, "contentEventBus");
    }

    @Override
    @Nonnull
    public Manifest getManifestFromUrl(
            @Nonnull final ContentUrlSelector contentUrlSelector,
            @Nonnull final String encodedAssetId,
            @Nonnull final File storagePath,
            @Nonnull final PlayableContent content,
            @Nonnull final ContentSessionType sessionType,
            final boolean useSecureConnection,
            @Nonnull final DrmScheme drmScheme,
            @Nonnull final LifecycleProfiler lifecycleProfiler,
            @Nonnull final String requestId,
            @Nonnull final ContentType contentType) throws ContentException {
        // Both flags are read once per call. storeManifest receives their AND: for example, if
        // compressed download is enabled but the store does not support compressed manifests for
        // this session type, the manifest is stored uncompressed.
        final boolean useCompressedDownloads = mConfig.isManifestDownloadCompressionEnabled();
        final boolean useCompressedStorage = mContentStore.supportsCompressedManifests(sessionType);

        // The callbacks capture this call's arguments, so they are valid only for this
        // acquisition.
        RetryingObjectAcquirer.RetryingObjectAcquirerCallbacks<Manifest> callbacks =
                new RetryingObjectAcquirer.RetryingObjectAcquirerCallbacks<Manifest>() {

            @Override
            public boolean localObjectExists() {
                return mContentStore.isManifestAvailable(sessionType, storagePath, content, encodedAssetId);
            }

            @Override
            public Manifest readLocalObject(final Map<String, List<String>> responseHeaders) throws ContentException {
                ByteBuffer manifestBuffer;
                // Loading is timed apart from parsing, under its own profiler key.
                mMediaProfiler.start("rtwLoadManifestFromDisk");
                try {
                    manifestBuffer = mContentStore.loadManifest(sessionType, storagePath, content, encodedAssetId);
                } finally {
                    mMediaProfiler.stop("rtwLoadManifestFromDisk");
                }

                mMediaProfiler.start("rtwParseManifest");
                // slice() makes a view that shares the bytes but has its own position, so the
                // capturer can read it without moving the position of manifestBuffer, which the
                // parser still needs.
                mManifestCapturer.capture(new Date().getTime(),
                                          (ByteBuffer) ((Buffer) manifestBuffer.slice()).rewind(),
                                          contentUrlSelector.getCurrentContentUrl().getSessionId(),
                                          mDeviceIdentity.getDeviceId(), getObjectUrl(contentUrlSelector.getCurrentContentUrl()),
                                          contentUrlSelector.getCurrentContentUrl().isTnf(), responseHeaders);

                lifecycleProfiler.start(LifecycleProfilerMetrics.PARSE_MANIFEST);
                try {
                    // mParser.parse reads the same buffer, and the validated manifest is what the
                    // callback returns.
                    Manifest manifest = mParser.parse(manifestBuffer, drmScheme);
                    mManifestCapturer.captureParsedData(manifest.hasMultiPeriodSupport());
                    return mManifestValidator.validate(manifest);
                } catch (ManifestValidationException | IllegalArgumentException e) {
                    mManifestCapturer.uploadFromException(e);
                    throw new ContentException(ContentException.ContentError.MALFORMED_MANIFEST, e.getMessage(), null,
                                URLUtils.nullWhenMalformed(getObjectUrl(contentUrlSelector.getCurrentContentUrl())));
                } finally {
                    mMediaProfiler.stop("rtwParseManifest");
                    lifecycleProfiler.end(LifecycleProfilerMetrics.PARSE_MANIFEST);
                    // The buffer is released on success and on failure, so the parsed manifest
                    // must not depend on the buffer after this point.
                    mContentStore.releaseBuffer(sessionType, manifestBuffer);
                }
            }

            @Override
            public void save(final InputStream manifestInputStream, final int contentLength) throws ContentException {
                // Compression is requested for storage only when both download compression and
                // store support are on.
                mContentStore.storeManifest(sessionType, storagePath, content, encodedAssetId, manifestInputStream, contentLength, useCompressedDownloads && useCompressedStorage);
                // Closes the ACQUIRE_MANIFEST metric that is opened before the delegate call
                // below; this happens only if the delegate actually saves a download.
                lifecycleProfiler.end(LifecycleProfilerMetrics.ACQUIRE_MANIFEST);
            }

            @Override
            public ContentException translateException(final Exception exception, final DownloadStatistics downloadStatistics) {
                // The second argument is always null for manifests.
                return mExceptionUtils.translateExceptionForManifest(exception, null, downloadStatistics);
            }

            @Override
            public void deleteLocalObject() {
                mContentStore.deleteErroredContent(sessionType, storagePath, content, encodedAssetId);
            }

            @Override
            public Map<String, String> getObjectHeaders() {
                // Manifest requests add no extra headers.
                return Collections.emptyMap();
            }

            @Override
            public String getObjectUrl(final ContentUrl contentUrl) {
                // When the override is enabled, every manifest URL is replaced by the configured
                // value, whichever content URL the selector currently holds; capture and error
                // reporting use this URL too.
                if (mConfig.isManifestUrlOverrideEnabled()) {
                    return mConfig.getManifestUrlOverrideValue();
                } else {
                    return contentUrl.getUrl();
                }
            }
        };



        mMediaProfiler.start("rtwAcquireManifest");
        lifecycleProfiler.start(LifecycleProfilerMetrics.ACQUIRE_MANIFEST);
        final Manifest manifest;
        try {
            // Runs before any download, so a QA trigger can block acquisition here.
            QATriggerManifestAcquisitionFailure.getInstance().blockManifestAcquisitionIfEnabled();

            // Exponential backoff is used only when config allows it; otherwise null is passed.
            // Response caching is enabled only for non-live content type with the cache setting
            // on. Redirects are persisted only for a live stream with the redirect flag on.
            manifest  = mDelegate.acquireObject(contentUrlSelector,
                    content,
                    sessionType,
                    mConfig.getNumberOfManifestDownloadTries(mIsLiveStream),
                    mConfig.getStreamingRetryDelayBackoff(),
                    mConfig.isManifestRetryWithExponentialBackoffAllowed()
                            ? new ExponentialBackoff(
                                    mConfig.getManifestDownloadRetryMinBackoffMillis().getTotalMilliseconds(),
                                    mConfig.getManifestDownloadRetryMaxBackoffMillis().getTotalMilliseconds(),
                                    mConfig.getManifestDownloadRetryBackoffGrowthFactor())
                            : null,
                    callbacks,
                    mPrioritizationUtils.computeManifestPriority(sessionType),
                    !useCompressedDownloads,
                    !useCompressedStorage,
                    mConfig.requestEncodedDashManifest(),
                    mConfig.shouldRequestSegmentListManifest(),
                    mIsLiveStream ? mConfig.getLiveManifestDownloadTimeout() : mConfig.getManifestDownloadTimeout(),
                    useSecureConnection,
                    requestId,
                    DownloadType.MANIFEST,
                    contentType,
                    !ContentType.isLive(contentType) && mConfig.isManifestResponseCacheEnabled(),
                    true,
                    mIsLiveStream && mShouldPersistCdnManifestRedirects
            );
            // The event is posted only when acquireObject returns; an exception skips it and
            // propagates to the caller.
            mContentEventBus.postEvent(new ManifestFetchedEvent(manifest));
        } finally {
            // Stops the acquire timer even on failure; the ACQUIRE_MANIFEST lifecycle metric is
            // not ended here.
            mMediaProfiler.stop("rtwAcquireManifest");
        }

        return manifest;
    }

    @Override
    public void shutdown() {
        // Only the capturer holds state to shut down; the delegate is left as it is.
        mManifestCapturer.shutdown();
    }
}
