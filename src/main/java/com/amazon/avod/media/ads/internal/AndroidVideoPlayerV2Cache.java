/*
 * Keeps ad media on disk in an ExoPlayer SimpleCache under the app cache directory, capped by a
 * least-recently-used evictor sized from the configured megabytes. cache() fills an entry in the
 * background on a fixed-size scheduled executor and posts a downloaded or errored QOS event.
 * getCacheStatus() reports how much of an entry is on disk using only local metadata.
 * cancelPendingRequests() stops all work and swaps in a fresh executor. All public methods are
 * synchronized and do nothing useful unless the config enabled the cache at construction; when
 * disabled, the constructor instead schedules deletion of every existing entry.
 */
package com.amazon.avod.media.ads.internal;

import android.content.Context;
import android.net.Uri;

import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.uriproxy.EnhancedURI;
import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.media.playback.android.AndroidVideoPlayerV2Config;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playback.event.playback.AdAcquisitionDownloadedEvent;
import com.amazon.avod.playback.event.playback.AdAcquisitionErroredEvent;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.InterruptedIOException;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Disk cache of ad content for the ExoPlayer 2 implementation to use.
 */
public class AndroidVideoPlayerV2Cache {
    private final Context mContext;
    private final AndroidVideoPlayerV2Config mConfig;
    private final SimpleCache mSimpleCache;
    private final QOSCommunicationService mQOSCommunicationService;
    /**
     * Read once at construction. Entries written under one key scheme (identifier or URI string)
     * are not found under the other, so flipping the config orphans existing entries.
     */
    private final boolean mUseEnhancedUriAsCacheKey;
    /**
     * Set only in the constructor, and only when the cache is enabled. Every public method checks
     * it first.
     */
    private boolean mIsInitialized = false;
    /**
     * Not final because cancelPendingRequests() replaces it after shutting it down.
     */
    private ScheduledExecutorService mExecutor;

    public AndroidVideoPlayerV2Cache(@Nonnull final MediaSystemSharedContext sharedContext,
                              @Nonnull final QOSCommunicationService qosCommunicationService) {
        mContext = sharedContext.getAppContext();
        mQOSCommunicationService = qosCommunicationService;
        mConfig = AndroidVideoPlayerV2Config.getInstance();
        mUseEnhancedUriAsCacheKey = mConfig.shouldUseEnhancedUriAsCacheKey();
        // Must run after mConfig is set, because it reads the pool size from it. It must also run
        // before clearCache(), which submits its work to mExecutor.
        createExecutor();
        // The SimpleCache is opened even when the cache is disabled, so that clearCache() can
        // enumerate and remove entries left from earlier runs.
        mSimpleCache = new SimpleCache(new File(mContext.getCacheDir(), "AdsCacheV2"),
                new LeastRecentlyUsedCacheEvictor(DataUnit.MEGABYTES.toBytes(mConfig.getAndroidVideoPlayerV2CacheSizeMb())));
        if (mConfig.isAndroidVideoPlayerV2CacheEnabled()) {
            mIsInitialized = true;
        } else {
            // Deletion is asynchronous and mIsInitialized stays false. The cache is never usable
            // for this instance.
            clearCache();
        }
    }

    private synchronized void clearCache() {
        // Runs on the executor, so the constructor returns before deletion finishes. Any exception
        // is logged and swallowed, so entries may remain after a failure.
        mExecutor.execute(() -> {
            try {
                DLog.warnf("AndroidVideoPlayerV2Cache deleting all cached content.");
                for (final String key: mSimpleCache.getKeys()) {
                    mSimpleCache.removeResource(key);
                }
            } catch (final Exception e) {
                DLog.errorf("AndroidVideoPlayerV2Cache unexpected error clearing cache %s", e);
            }
        });
    }

    private synchronized void createExecutor() {
        mExecutor = ScheduledExecutorBuilder.newBuilder("AndroidVideoPlayerV2Cache")
                .withFixedThreadPoolSize(mConfig.getAndroidVideoPlayerV2MaxConcurrentRequests())
                .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                .build();
    }

    private String generateCacheKey(final EnhancedURI enhancedUri) {
        // The identifier form lets two URIs share one entry when their identifiers match. The URI
        // form keys strictly on the full address.
        return mUseEnhancedUriAsCacheKey ? enhancedUri.getIdentifier() : enhancedUri.getURI().toString();
    }

    private Uri generateUri(final EnhancedURI enhancedUri) {
        return Uri.parse(enhancedUri.getURI().toString());
    }

    /**
     * Returns at once; the download itself runs later on mExecutor. A null URI throws
     * NullPointerException even when the cache is disabled, because the check comes before the
     * init test.
     */
    public synchronized void cache(@Nonnull final EnhancedURI enhancedUri, @Nullable final String adConsumptionId) {
        Preconditions.checkNotNull(enhancedUri, "enhancedURI");
        if (!mIsInitialized) {
            DLog.warnf("AndroidVideoPlayerV2Cache cannot call cache() before initialize, returning early");
            return;
        }

        DLog.logf("AndroidVideoPlayerV2Cache caching uri: %s", enhancedUri);
        // Position 0 with length -1 (ExoPlayer's unset length) requests the whole resource. The
        // explicit key ties the bytes to generateCacheKey() rather than to the request URI.
        final DataSpec dataSpec = new DataSpec(generateUri(enhancedUri), 0, -1L, generateCacheKey(enhancedUri));
        final DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(mContext,
                Util.getUserAgent(mContext, "AmazonVideo"));

        final DataSource dataSource = defaultDataSourceFactory.createDataSource();
        // A one-element array is used because the lambda can only capture effectively final
        // locals. The listener adds only newly fetched bytes, so parts already on disk are not
        // counted. For example, callbacks of 100, 200 and 50 new bytes report 350, and a resource
        // that is already fully cached reports 0.
        final long[] newlyCachedBytes = new long[1];
        mExecutor.execute(() -> {
            try {
                // Blocks this executor thread until the resource is fully cached. CacheDataSource
                // serves spans already on disk from the cache and fetches only the gaps from the
                // network.
                new CacheWriter(new CacheDataSource(mSimpleCache, dataSource), dataSpec, null,
                        (requestLength, bytesCached, newBytesCached) -> newlyCachedBytes[0] += newBytesCached).cache();
                DLog.logf("AndroidVideoPlayerV2Cache caching successful for uri: %s", enhancedUri);
                mQOSCommunicationService.getEventTransport().postEvent(new AdAcquisitionDownloadedEvent(enhancedUri.getURI().toString(), DownloadStatistics.newBuilder()
                        .onBytesProcessed(newlyCachedBytes[0])
                        .build(), adConsumptionId));
            } catch (final InterruptedIOException interruptedException) {
                DLog.warnf("AndroidVideoPlayerV2Cache caching interrupted for uri: %s cause: %s", enhancedUri, interruptedException);
            } catch (final Exception e) {
                DLog.warnf("AndroidVideoPlayerV2Cache caching failed for uri: %s cause: %s", enhancedUri, e);
                // Every other failure posts an errored event with null statistics, correlated by
                // adConsumptionId.
                mQOSCommunicationService.getEventTransport().postEvent(new AdAcquisitionErroredEvent(enhancedUri.getURI().toString(), e, null, adConsumptionId));
            }
        });
    }

    public synchronized void cancelPendingRequests() {
        if (!mIsInitialized) {
            DLog.warnf("AndroidVideoPlayerV2Cache cannot call cancelPendingRequests() before initialize, returning early");
            return;
        }

        // shutdownNow() interrupts running downloads and drops queued ones. The new executor that
        // follows lets later cache() calls still run.
        mExecutor.shutdownNow();
        createExecutor();
    }

    /**
     * A null URI, or a disabled cache, yields UNCACHED.
     */
    public synchronized CacheStatus getCacheStatus(final EnhancedURI enhancedUri) {
        if (!mIsInitialized) {
            DLog.warnf("AndroidVideoPlayerV2Cache cannot call getCacheStatus() before initialize, returning UNCACHED");
            return CacheStatus.UNCACHED;
        }

        final CacheStatus cacheStatus;

        if (enhancedUri == null) {
            cacheStatus = CacheStatus.UNCACHED;
            DLog.logf("AndroidVideoPlayerV2Cache uri: %s cacheStatus: %s", enhancedUri, cacheStatus);
            return cacheStatus;
        }

        final String cacheKey = generateCacheKey(enhancedUri);

        // Reads the length and cached bytes from what is already on disk without any network access.
        final long contentLength = ContentMetadata.getContentLength(mSimpleCache.getContentMetadata(cacheKey));
        // Counts the bytes on disk within the range 0 to contentLength. When no length is stored,
        // the length is ExoPlayer's unset value of -1, which the later branches treat as UNCACHED.
        final long totalCachedBytes = mSimpleCache.getCachedBytes(cacheKey, 0, contentLength);

        // For example, 750 of 1000 bytes gives 75.0.
        final float percentCached = 100 * ((float)totalCachedBytes / (float)contentLength);

        // Equality is tested first, so an entry with a length of 0 and 0 bytes cached counts as
        // fully cached instead of falling into the 0/0 result.
        if (contentLength == totalCachedBytes) {
            cacheStatus = CacheStatus.FULLY_CACHED;
        } else if (totalCachedBytes == 0) {
            cacheStatus = CacheStatus.UNCACHED;
        }  else if (percentCached > 100) {
            // Log
            final String logMessage = String.format(Locale.US,
                    "Percent cached %d/%d (totalCachedBytes/contentLength): %.2f is greater than 100",
                    totalCachedBytes,
                    contentLength,
                    percentCached);
            DLog.warnf(logMessage);

            // Log QOS
            mQOSCommunicationService.getEventTransport().postEvent(new MetricsBuilder()
                    .eventType(QOSEventName.Information.toString())
                    .eventSubtype("CachedPercentMismatch")
                    .errorSeverity(4)
                    .note(logMessage)
            );

            cacheStatus = CacheStatus.FULLY_CACHED;
        } else if (contentLength < 0) {
            // An unknown content length gives no usable percentage, since CacheStatus rejects
            // values below 0.
            cacheStatus = CacheStatus.UNCACHED;
        } else {
            // Reached only with a non-negative length and a nonzero cached count at or below 100
            // percent. For example, 250 of 1000 bytes gives a status of 25.0.
            cacheStatus = new CacheStatus(percentCached);
        }

        DLog.logf("AndroidVideoPlayerV2Cache uri: %s cacheStatus: %s cached/total: %.2f/%.2fMB percentCached: %.2f",
                enhancedUri,
                cacheStatus,
                DataUnit.BYTES.toMegaBytes(totalCachedBytes),
                // A negative (unknown) content length is logged as zero
                DataUnit.BYTES.toMegaBytes(contentLength >= 0 ? contentLength : 0.0F),
                cacheStatus.getPercentCached());

        return cacheStatus;
    }

    /**
     * Returns null when the cache is disabled, so callers must handle a null cache.
     */
    public synchronized SimpleCache getSimpleCache() {
        if (!mIsInitialized) {
            DLog.warnf("AndroidVideoPlayerV2Cache cannot call getSimpleCache() before initialize, returning null");
            return null;
        }

        return mSimpleCache;
    }
}
