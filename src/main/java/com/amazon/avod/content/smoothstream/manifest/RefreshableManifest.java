/*
 * Wraps a parsed manifest so that newer manifests can replace it while callers keep the same
 * stream index objects. The static factory newManifest wraps each original stream in a refreshable
 * index, and refresh later hands each new stream to the wrapper at the same position, then swaps
 * in the new manifest. A read/write lock guards the shared current manifest: getters that delegate
 * to it take the read lock, and refresh holds the write lock while it swaps. Refresh also compares
 * video period ids between the old and new manifests and posts an event for the first id that is
 * new.
 */
package com.amazon.avod.content.smoothstream.manifest;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.media.TimeSpan;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Manifest whose stream indexes can be refreshed with newer manifests.
 */
public class RefreshableManifest implements Manifest {
    /**
     * Built once by newManifest in the original manifest's stream order and never resized; refresh
     * updates each wrapper in place, so stream indexes already given to callers see refreshed
     * data.
     */
    @Nonnull
    private final List<RefreshableStreamIndex> mRefreshableStreamIndices;
    @Nonnull
    private final ContentManagementEventBus mContentManagementEventBus;
    /**
     * Delegating getters take the read lock; refresh takes the write lock, so a reader never sees
     * the manifest halfway through a swap.
     */
    @Nonnull
    private final ReadWriteLock mLock;

    /**
     * Replaced only inside refresh under the write lock; the manifest it replaces is released
     * there.
     */
    @Nonnull
    private Manifest mLatestManifest;

    /**
     * The fields from here to mMinUpdatePeriod are copied from the first manifest and never
     * updated by refresh, so their getters need no lock.
     */
    private final int mNumStreams;
    private final boolean mIsHD;
    private final boolean mIsHdr;
    private final long mAvailabilityStartTimeMillis;
    @Nonnull
    private final TimeSpan mSuggestedFromMargin;
    @Nonnull
    private final TimeSpan mMinUpdatePeriod;

    private RefreshableManifest(@Nonnull final Manifest originalManifest,
                               @Nonnull final List<RefreshableStreamIndex> refreshableStreamIndices,
                               @Nonnull final ContentManagementEventBus contentManagementEventBus) {
        // The no-argument constructor gives a non-fair lock, and its read lock is reentrant, so a
        // method holding it may call another locking getter.
        mLock = new ReentrantReadWriteLock();
        mRefreshableStreamIndices = Preconditions.checkNotNull(refreshableStreamIndices, "refreshableStreamIndices");
        mLatestManifest = Preconditions.checkNotNull(originalManifest, "originalManifest");

        // These attributes will never change for refreshed manifests, so it's safe to simply cache them off the originalManifest
        mNumStreams = mLatestManifest.getNumStreams();
        mIsHD = mLatestManifest.isHD();
        mIsHdr = mLatestManifest.isHdr();
        mAvailabilityStartTimeMillis = mLatestManifest.getAvailabilityStartTimeMillis();
        mSuggestedFromMargin = mLatestManifest.getSuggestedFrontMargin();
        mMinUpdatePeriod = mLatestManifest.getMinimumUpdatePeriod();
        // Unlike the other arguments this one is not null-checked here; newManifest checks it
        // before calling.
        mContentManagementEventBus = contentManagementEventBus;
    }

    /**
     * This figures out if we have any newly discovered period IDs based on manifest refreshes.
     *
     * This assumes the old ids were decided to be the correct ones,
     * which means if we have any outliers, we trust that we get the definitive answer from
     * Manifest Refresh to be correct.
     *
     * @param oldIds The original ids.
     * @param newIds The latest list of ids
     * @return The ids in newIds that are not in oldIds.
     */
    @Nonnull
    private static TreeSet<String> findNewPeriodEventsBasedOnManifestRefresh(@Nullable final TreeSet<String> oldIds,
                                                         @Nullable final TreeSet<String> newIds) {
        // A null set is treated as empty, so a null newIds yields an empty result and a null
        // oldIds makes every new id count as new.
        final TreeSet<String> workingOldIds = (oldIds == null) ? new TreeSet<>() : oldIds;
        final TreeSet<String> workingNewIds = (newIds == null) ? new TreeSet<>() : newIds;

        // TODO: Account for out of orderness of IDs. If we "added" IDs with the testing IDs, and
        // they're out of order, it does not solve for that. The problem here is we are using
        // strings and not real TimeSpans or data (like 0 - current time) so figuring out those gaps
        // is difficult. For purposes of testing stripping, we assume that the added IDs are actually
        // newer than what we expected to be there.
        final TreeSet<String> workingNewIdsMinusOldIds = new TreeSet<>(workingNewIds);
        // Set difference, kept in TreeSet order: old {"p1","p2"} and new {"p2","p3","p4"} give
        // {"p3","p4"}; ids compare as strings, so "p10" sorts before "p9".
        workingNewIdsMinusOldIds.removeAll(workingOldIds);
        return workingNewIdsMinusOldIds;
    }

    public static RefreshableManifest newManifest(@Nonnull final Manifest originalManifest,
                                                  @Nonnull final ContentManagementEventBus contentManagementEventBus) {
        Preconditions.checkNotNull(originalManifest, "originalManifest");
        Preconditions.checkNotNull(contentManagementEventBus, "contentManagementEventBus");
        // Sized from getNumStreams, the same count that getAudioStream later uses to bound its
        // loop over this list.
        final List<RefreshableStreamIndex> streamIndices = Lists.newArrayListWithCapacity(originalManifest.getNumStreams());

        for (final StreamIndex streamIndex : originalManifest.getStreams()) {
            // Image streams get their own wrapper subclass; every other stream type uses the plain
            // refreshable index.
            if (streamIndex.getType() == StreamType.IMAGE) {
                streamIndices.add(new RefreshableImageStreamIndex(streamIndex));
            } else {
                streamIndices.add(new RefreshableStreamIndex(streamIndex));
            }
        }

        return new RefreshableManifest(originalManifest, streamIndices, contentManagementEventBus);
    }

    /**
     * Pairs with unlock below; both act on the read lock only, while refresh uses the write lock
     * directly.
     */
    private void readLock() {
        mLock.readLock().lock();
    }

    @Override
    public StreamIndex getAudioStream(final String fourCC, final String language) {
        readLock();
        try {
            Preconditions.checkNotNull(fourCC, "fourCC");
            // Bitrates are compared by each stream's cheapest and dearest sorted levels, tracking
            // the indexes of the lowest minimum and the highest maximum separately.
            int minBitrate = Integer.MAX_VALUE;
            int maxBitrate = Integer.MIN_VALUE;
            int indexWithLowestBitratePath = -1;
            int indexWithHighestBitratePath = -1;
            QualityLevel minPathQualityLevel;
            QualityLevel maxPathQualityLevel;

            for (int i = 0; i < getNumStreams(); i++) {
                final StreamIndex streamIndex = mRefreshableStreamIndices.get(i);

                if (streamIndex.getType() == StreamType.AUDIO) {
                    final QualityLevel[] qualityLevels = streamIndex.getSortedQualityLevels(0);

                    // The codec is matched case-insensitively against the first sorted level only;
                    // a null language matches any stream language.
                    if (fourCC.equalsIgnoreCase(qualityLevels[0].getFourCC())
                            && (language == null || language.equalsIgnoreCase(streamIndex.getLanguage()))) {
                        minPathQualityLevel = qualityLevels[0];
                        maxPathQualityLevel = qualityLevels[qualityLevels.length - 1];

                        // Strict comparisons keep the earliest stream on ties. For A with levels
                        // 64k to 128k and B with 96k to 192k, the lowest path is A and the highest
                        // is B.
                        if (minPathQualityLevel.getBitrate() < minBitrate) {
                            indexWithLowestBitratePath = i;
                            minBitrate = minPathQualityLevel.getBitrate();
                        }

                        if (maxPathQualityLevel.getBitrate() > maxBitrate) {
                            indexWithHighestBitratePath = i;
                            maxBitrate = maxPathQualityLevel.getBitrate();
                        }
                    }
                }
            }

            // Override to return the stream with the lowest bitrate if selectLowerAudioBitrates is enabled.
            if (SmoothStreamingPlaybackConfig.INSTANCE.shouldSelectLowerAudioBitrates()) {
                // With this setting on, the stream with the lowest minimum bitrate is returned
                // instead; in the example above that gives A rather than B.
                indexWithHighestBitratePath = indexWithLowestBitratePath;
            }

            // If no stream index found, retry passing language as null.
            if (indexWithHighestBitratePath < 0 && language != null) {
                // Retries with any language. The nested call takes the reentrant read lock again
                // and releases it in its own finally, and the null language stops further
                // recursion.
                return getAudioStream(fourCC, null);
            }

            // Returns null when no audio stream matches the codec, even after the language retry.
            return (indexWithHighestBitratePath >= 0) ? mRefreshableStreamIndices.get(indexWithHighestBitratePath) : null;
        } finally {
            unlock();
        }
    }

    @Override
    public long getAvailabilityStartTimeMillis() {
        return this.mAvailabilityStartTimeMillis;
    }

    @Nonnull
    @Override
    public Set<String> getAvailableAudioLanguages(@Nonnull final String fourCC) {
        // We're not currently refreshing anything related to the language header or other stuff in Manifest
        // TODO: Evaluate implementing this in a way where a partially shared instance can be flushed
        readLock();
        try {
            // Answered by the current manifest rather than the wrappers, so the result follows
            // whichever manifest the last refresh installed.
            return mLatestManifest.getAvailableAudioLanguages(fourCC);
        } finally {
            unlock();
        }

    }

    @Nonnull
    @Override
    public Set<String> getAvailableAudioLanguagesAcrossAudioStreams() {
        // We're not currently refreshing anything related to the language header or other stuff in Manifest
        // TODO: Evaluate implementing this in a way where a partially shared instance can be flushed
        readLock();
        try {
            return mLatestManifest.getAvailableAudioLanguagesAcrossAudioStreams();
        } finally {
            unlock();
        }
    }

    @Nonnull
    @Override
    public TimeSpan getDuration() {
        readLock();
        try {
            return mLatestManifest.getDuration();
        } finally {
            unlock();
        }
    }

    @Nonnull
    @Override
    public QualityLevel getHighestVideoQualityLevel() {
        // The assumption we're going with here is that the manifest has not been sorted outside of the sorted
        // copies returned by the SmoothManifest object
        readLock();
        try {
            return mLatestManifest.getHighestVideoQualityLevel();
        } finally {
            unlock();
        }
    }

    @Override
    public StreamIndex getImageStream() {
        readLock();
        try {
            // Returns the first image stream in original stream order, or null if none exists.
            for (final RefreshableStreamIndex streamIndex : mRefreshableStreamIndices) {
                if (streamIndex.getType() == StreamType.IMAGE) {
                    return streamIndex;
                }
            }
            return null;
        } finally {
            unlock();
        }
    }

    @Nonnull
    @Override
    public TimeSpan getManifestEndTime() {
        readLock();
        try {
            return mLatestManifest.getManifestEndTime();
        } finally {
            unlock();
        }
    }

    @Override
    public long getManifestHandle() {
        readLock();
        try {
            return mLatestManifest.getManifestHandle();
        } finally {
            unlock();
        }
    }

    @Nonnull
    @Override
    public TimeSpan getManifestStartTime() {
        readLock();
        try {
            return mLatestManifest.getManifestStartTime();
        } finally {
            unlock();
        }
    }

    @Nonnull
    @Override
    public TimeSpan getMinimumUpdatePeriod() {
        return this.mMinUpdatePeriod;
    }

    @Override
    public int getNumStreams() {
        return this.mNumStreams;
    }

    @Override
    public ProtectionHeader getProtectionHeader() {
        readLock();
        try {
            return mLatestManifest.getProtectionHeader();
        } finally {
            unlock();
        }
    }

    @Nonnull
    @Override
    public List<StreamIndex> getStreams() {
        readLock();
        try {
            // Hands out the wrapper list itself as a StreamIndex list; the lock covers only
            // fetching the reference, not the caller's later use of the list.
            return (List<StreamIndex>) (List) mRefreshableStreamIndices;
        } finally {
            unlock();
        }
    }

    @Override
    public StreamIndex getSubtitleStream() {
        readLock();
        try {
            // First subtitles stream in stream order, else null.
            for (final RefreshableStreamIndex streamIndex : mRefreshableStreamIndices) {
                if (streamIndex.getType() == StreamType.SUBTITLES) {
                    return streamIndex;
                }
            }
            return null;
        } finally {
            unlock();
        }
    }

    @Nonnull
    @Override
    public TimeSpan getSuggestedFrontMargin() {
        return this.mSuggestedFromMargin;
    }

    @Nonnull
    @Override
    public List<StreamIndex> getSupportedAudioStreams(final String language, @Nonnull final List<String> supportedCodecs) {
        readLock();
        try {
            final ImmutableList.Builder<StreamIndex> audioStreamsBuilder = ImmutableList.builder();
            // Checked after taking the lock, so a null argument still reaches the finally block
            // and releases it.
            Preconditions.checkNotNull(supportedCodecs, "supportedCodecs");

            for (final StreamIndex streamIndex : mRefreshableStreamIndices) {
                if (streamIndex.getType() == StreamType.AUDIO) {
                    final QualityLevel[] qualityLevels = streamIndex.getSortedQualityLevels(0);
                    // Streams with no quality levels are skipped. The codec test here is an exact,
                    // case-sensitive list lookup on the first sorted level, unlike the
                    // case-insensitive match in getAudioStream.
                    if (qualityLevels.length > 0 && supportedCodecs.contains(qualityLevels[0].getFourCC())
                            && (language == null || language.equalsIgnoreCase(streamIndex.getLanguage()))) {
                        audioStreamsBuilder.add(streamIndex);
                    }
                }
            }

            final ImmutableList<StreamIndex> supportedAudioStreams = audioStreamsBuilder.build();
            if (supportedAudioStreams.isEmpty() && language != null) {
                //if no stream matches requested language, fallback and load audio stream with null language
                return getSupportedAudioStreams(null, supportedCodecs);
            } else {
                return supportedAudioStreams;
            }
        } finally {
            unlock();
        }
    }

    @Nonnull
    @Override
    public TimeSpan getTimeshiftBufferDuration() {
        readLock();
        try {
            return mLatestManifest.getTimeshiftBufferDuration();
        } finally {
            unlock();
        }
    }

    @Override
    public StreamIndex getVideoStream() {
        readLock();
        try {
            for (final RefreshableStreamIndex streamIndex : mRefreshableStreamIndices) {
                // Uses isVideo rather than comparing the type, and returns the first such stream
                // or null.
                if (streamIndex.isVideo()) {
                    return streamIndex;
                }
            }
            return null;
        } finally {
            unlock();
        }
    }

    @Override
    public boolean hasMultiPeriodSupport() {
        readLock();
        try {
            return mLatestManifest.hasMultiPeriodSupport();
        } finally {
            unlock();
        }
    }

    @Override
    public boolean hasStitchedAds() {
        // Reads mLatestManifest under the read lock, so it cannot overlap with refresh.
        readLock();
        try {
            return mLatestManifest.hasStitchedAds();
        } finally {
            unlock();
        }
    }

    @Override
    public boolean isDynamic() {
        readLock();
        try {
            return mLatestManifest.isDynamic();
        } finally {
            unlock();
        }
    }

    @Override
    public boolean isEncrypted() {
        readLock();
        try {
            return mLatestManifest.isEncrypted();
        } finally {
            unlock();
        }
    }

    @Override
    public boolean isHD() {
        return this.mIsHD;
    }

    @Override
    public boolean isHdr() {
        return this.mIsHdr;
    }

    @Override
    public Boolean isPatternTemplateManifest() {
        readLock();
        try {
            return mLatestManifest.isPatternTemplateManifest();
        } finally {
            unlock();
        }
    }

    // ----------------------------
    // Dynamic-content related methods below.
    // ----------------------------

    public void refresh(@Nonnull final Manifest newManifest,
                        @Nullable final RefreshableManifestValidator refreshValidator,
                        @Nonnull final ContentUrl currentContentUrl) throws ContentException {
        // Delegates with validateOnRefresh false, so the validator is never run through this
        // overload.
        this.refresh(newManifest, refreshValidator, false, currentContentUrl);
    }

    public void refresh(@Nonnull final Manifest newManifest,
                        @Nullable final RefreshableManifestValidator refreshValidator,
                        boolean validateOnRefresh,
                        @Nonnull final ContentUrl currentContentUrl) throws ContentException {
        checkNotNull(newManifest, "manifest");
        checkNotNull(currentContentUrl, "currentContentUrl");

        // Locked before the try block, so the finally block unlocks only a lock that was actually
        // taken.
        mLock.writeLock().lock();
        final Manifest previousManifest = mLatestManifest;
        try {
            // Validation runs only when a validator is given, the flag is set and the manifest
            // being replaced is dynamic; an exception from it skips the swap below.
            if (refreshValidator != null && validateOnRefresh && previousManifest.isDynamic()) {
                refreshValidator.validate(mLatestManifest, newManifest, currentContentUrl);
            }

            // Compares period ids before the swap, while both the old and the new manifest are
            // still live.
            triggerNewVideoPeriodEventsBasedOnManifestRefresh(mLatestManifest, newManifest, mContentManagementEventBus);

            // When the old manifest is released, its handle is no longer usable; use the new one
            mLatestManifest = newManifest;
            // Streams are paired by position up to the shorter count: with 3 wrappers and 4 new
            // streams, only indexes 0 to 2 are refreshed and the fourth is ignored.
            for (int i = 0; i < mLatestManifest.getNumStreams() && i < mRefreshableStreamIndices.size(); i++) {
                final StreamIndex newStreamIndex = mLatestManifest.getStreams().get(i);
                mRefreshableStreamIndices.get(i).refresh(newStreamIndex);
            }
        } finally {
            // Either way one manifest is released: after a swap the replaced one, and if anything
            // threw before the swap the new one. After this call the caller no longer holds
            // newManifest separately.
            if (mLatestManifest != previousManifest) {
                previousManifest.release();
            } else {
                newManifest.release();
            }
            mLock.writeLock().unlock();
        }
    }

    /**
     * Releases the latest manifest.
     */
    @Override
    public void release() {
        // Only the read lock is held, so a release can overlap other readers but not a refresh.
        // The wrappers themselves are not released here.
        readLock();
        try {
            mLatestManifest.release();
        } finally {
            unlock();
        }
    }

    /**
     * Send an event into the content manager. The content manager needs to know
     * a new period is starting based on the manifest refresh.
     */
    private static void triggerNewVideoPeriodEventsBasedOnManifestRefresh(@Nonnull final Manifest oldManifest,
                                                                          @Nonnull final Manifest newManifest,
                                                                          @Nonnull final ContentManagementEventBus contentManagementEventBus) {
        // Events are compared only when the old manifest's handle is nonzero and both manifests
        // have a video stream; otherwise nothing is posted.
        if (oldManifest.getManifestHandle() != 0 && oldManifest.getVideoStream() != null && newManifest.getVideoStream() != null) {
            triggerNewVideoPeriodEventsBasedOnManifestRefresh(
                    oldManifest.getVideoStream(), newManifest.getVideoStream(), contentManagementEventBus);
        }
    }

    protected static void triggerNewVideoPeriodEventsBasedOnManifestRefresh(@Nonnull final StreamIndex oldStreamIndex,
                                                                            @Nonnull final StreamIndex newStreamIndex,
                                                                            @Nonnull final ContentManagementEventBus contentManagementEventBus) {
        Preconditions.checkNotNull(contentManagementEventBus, "contentManagementEventBus");
        Preconditions.checkNotNull(oldStreamIndex, "oldIndex");
        Preconditions.checkNotNull(newStreamIndex, "newIndex");
        Preconditions.checkNotNull(oldStreamIndex.getType(), "oldIndex.getType()");
        Preconditions.checkNotNull(newStreamIndex.getType(), "newIndex.getType()");
        // A non-video index on either side throws IllegalStateException before any period ids are
        // read.
        Preconditions.checkState(oldStreamIndex.getType().equals(StreamType.VIDEO),
                "we only test on video indexes");
        Preconditions.checkState(newStreamIndex.getType().equals(StreamType.VIDEO),
                "we only test on video indexes");

        // Copied into TreeSets so ids are sorted and duplicates collapse before the difference is
        // taken.
        final TreeSet<String> oldPathIds = new TreeSet<>(RefreshableManifestValidator.getPeriodIds(oldStreamIndex));
        final TreeSet<String> newPathIds = new TreeSet<>(RefreshableManifestValidator.getPeriodIds(newStreamIndex));

        // Both types were already checked to be VIDEO above, so this equality check always holds
        // when reached.
        if (oldStreamIndex.getType() != null && newStreamIndex.getType() != null) {
            Preconditions.checkState(oldStreamIndex.getType().equals(newStreamIndex.getType()));
        }

        if (oldStreamIndex.getLanguage() != null && newStreamIndex.getLanguage() != null) {
            // Stream languages must match when both are present; if either is null this check is
            // skipped.
            Preconditions.checkState(oldStreamIndex.getLanguage().equals(newStreamIndex.getLanguage()));
        }

        // get the first new period Id
        final TreeSet<String> pathIdDiff = findNewPeriodEventsBasedOnManifestRefresh(oldPathIds, newPathIds);
        if (!pathIdDiff.isEmpty()) {
            // Only the lowest new id in string order is reported, in one event that also carries
            // the new stream's type and language.
            final String firstAvailablePeriodId = pathIdDiff.first();
            contentManagementEventBus.postEvent(
                new ManifestRefreshFoundNewPeriodEvent(firstAvailablePeriodId, newStreamIndex.getType(), newStreamIndex.getLanguage()));
        }
    }

    /**
     * Releases the read lock only; calling it without holding the read lock makes
     * ReentrantReadWriteLock throw IllegalMonitorStateException.
     */
    private void unlock() {
        mLock.readLock().unlock();
    }
}
