package com.amazon.avod.userdownload.internal;

import com.amazon.avod.userdownload.PlaybackDownload;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;

import java.util.Map;

import javax.annotation.Nonnull;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * In-memory cache that holds recently queued and updated downloads.
 */
public class PlaybackDownloadMemoryCache {
    /** The current in-memory cache. Used to fetch copies of the relevant download. */
    private final Map<PlaybackDownload, PlaybackDownload> mDownloadsLookupMemoryCache = Maps.newHashMap();
    /**
     * Replaced wholesale on every change rather than mutated, so callers holding a set from
     * getAllDownloads() keep a stable snapshot.
     */
    private ImmutableSet<PlaybackDownload> mDownloadsMemoryCache = ImmutableSet.of();

    public PlaybackDownloadMemoryCache(@Nonnull final ImmutableSet<PlaybackDownload> downloads) {
        checkNotNull(downloads, "downloads");
        mDownloadsMemoryCache = downloads;
        for (final PlaybackDownload download: downloads) {
            mDownloadsLookupMemoryCache.put(download, download);
        }
    }

    /**
     * Updates a download and replaces the one that has been superseded
     *
     * @param newDownload PlaybackDownload that represents the new state of the download
     * @param downloadToBeReplaced PlaybackDownload that this update supersedes
     */
    private void updateInternal(@Nonnull final PlaybackDownload newDownload,
                                @Nonnull final Optional<PlaybackDownload> downloadToBeReplaced) {
        // A missing predecessor is reported weakly and then ignored, so an update never inserts a
        // download that was not already cached.
        Preconditions2.checkStateWeakly(downloadToBeReplaced.isPresent(),
            "DWNLD_SDK Update cannot add a new download: %s", newDownload);

        if (!downloadToBeReplaced.isPresent()) {
            return ;
        }
        final PlaybackDownload currentDownload = downloadToBeReplaced.get();
        final ImmutableSet.Builder<PlaybackDownload> downloadsBuilder = ImmutableSet.builder();
        // The new download is added first so it wins over any entry equal to it; the builder keeps
        // the first of equal elements.
        downloadsBuilder.add(newDownload);
        for (final PlaybackDownload download : mDownloadsMemoryCache) {
            // Identity comparison removes exactly the superseded instance, which matters when the
            // old and new downloads have different keys and are not equal.
            if (download != currentDownload) {
                downloadsBuilder.add(download);
            }
        }
        mDownloadsMemoryCache = downloadsBuilder.build();
        // The old lookup entry is not removed here, so with a different key both keys still map in
        // the lookup map.
        mDownloadsLookupMemoryCache.put(newDownload, newDownload);
    }

    /** Adds a download to the in memory cache and resolve it with existing items there. */
    void addAndResolve(@Nonnull final PlaybackDownload download) {
        // Each existing entry is refreshed with its latest lookup-map instance before the new
        // download is appended.
        mDownloadsLookupMemoryCache.put(download, download);
        final ImmutableSet.Builder<PlaybackDownload> downloadsBuilder = ImmutableSet.builder();
        for (final PlaybackDownload dl : mDownloadsMemoryCache) {
            downloadsBuilder.add(getIfPresent(dl).or(dl));
        }
        // If an equal download is already in the set, it keeps its position but is replaced by the
        // new instance, matching the lookup map.
        mDownloadsMemoryCache = downloadsBuilder
                .add(download)
                .build();
    }

    /** Get all the downloads currently in memory. */
    ImmutableSet<PlaybackDownload> getAllDownloads() {
        return mDownloadsMemoryCache;
    }

    /** Returns the current PlaybackDownload, if it is present. */
    Optional<PlaybackDownload> getIfPresent(final PlaybackDownload download) {
        return Optional.fromNullable(mDownloadsLookupMemoryCache.get(download));
    }

    /** Remove a download from the memory cache. */
    boolean remove(@Nonnull final PlaybackDownload download) {
        final ImmutableSet.Builder<PlaybackDownload> curDownloadsBuilder = ImmutableSet.builder();
        for (final PlaybackDownload curDownload : mDownloadsMemoryCache) {
            // Uses equals, not identity, so any cached instance equal to the argument is removed;
            // always returns true even if nothing matched.
            if (!Objects.equal(curDownload, download)) {
                curDownloadsBuilder.add(curDownload);
            } else {
                DLog.logf("DWNLD_SDK Removing %s from memory cache", download.toString());
            }
        }
        mDownloadsMemoryCache = curDownloadsBuilder.build();
        mDownloadsLookupMemoryCache.remove(download);
        return true;
    }

    /** Updates a PlaybackDownload with its new state if it exists in the memory cache. */
    void update(@Nonnull final PlaybackDownload download) {
        updateInternal(download, getIfPresent(download));
    }

    /**
     * Update a PlaybackDownload that's being persisted with a different key. This will remove the
     * old download from the memory cache.
     *
     * @param updatedDownload The updated PlaybackDownload
     * @param oldDownload The old PlaybackDownload with the different download key
     */
    void updateWithDifferentDownloadKey(@Nonnull final PlaybackDownload updatedDownload,
                                        @Nonnull final PlaybackDownload oldDownload) {
        checkNotNull(updatedDownload, "updatedDownload");
        checkNotNull(oldDownload, "oldDownload");
        updateInternal(updatedDownload, Optional.of(oldDownload));
    }
}
