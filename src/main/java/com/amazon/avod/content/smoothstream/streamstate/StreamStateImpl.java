/*
 * Tracks, for one stream of a content session, which chunk indices and init fragments are
 * downloaded, keeping an in-memory range view that mirrors a fragment store and is saved through a
 * checkpoint policy. initialize must run first: it sets the context, stream index and policies,
 * rebuilds the view from the checkpoint and sets the requested uri from the play position.
 * Downloads enter through onSuccessfulDownload and reads go through getFragment, while seeks,
 * live-point updates, errors and quality restrictions prune chunks using the retention policy.
 * State changes happen under mMutex, then the cached bounds around the playhead are recomputed and
 * observers are notified after the lock is released.
 */
package com.amazon.avod.content.smoothstream.streamstate;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.smoothstream.FragmentStreamRequestResult;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.content.smoothstream.streamstate.checkpointpolicy.CheckpointPolicy;
import com.amazon.avod.content.smoothstream.streamstate.retentionpolicy.RetentionPolicy;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.Range;
import com.google.common.collect.Sets;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The {@link StreamStateImpl} keeps track of the downloaded fragments and init fragments of a
 * single stream, and of the downloaded range around the playhead.
 */
public class StreamStateImpl implements StreamDownloaderState {
    /** Callbacks for when stream state is changed (events: contained index range changed or markAsErrored is called). */
    private final Set<StreamStateObserver> mObservers = Sets.newHashSet();
    /**
     * Downloaded chunk indices grouped into ranges with their quality; replaced by the checkpoint
     * rebuild in initialize, so most methods need initialize to have run.
     */
    private CachedContentView mDownloadedChunks;
    /**
     * Downloaded init fragment uris; also replaced from the checkpoint in initialize.
     */
    private Set<SmoothStreamingURI> mInitFragments = Sets.newHashSet();
    private ContentSessionContext mContext;
    private StreamIndex mStreamIndex;
    private RetentionPolicy mCachePolicy;
    private CheckpointPolicy mCheckpointPolicy;
    private final SmoothStreamingContentStore mFragmentStore;
    private final SmoothStreamingPlaybackConfig mConfig;
    /**
     * Tolerance used twice: to snap the playhead to the next chunk when picking the adjacent
     * range, and to accept positions slightly before that range's start in
     * getDurationAfterPositionInNanos.
     */
    private final TimeSpan mPlayheadCorrectionThreshold;

    /**
     * Guards mDownloadedChunks, mInitFragments and mRequestedUri; the observer set is guarded by
     * its own monitor instead.
     */
    final private Object mMutex = new Object();
    /**
     * Last non-init uri asked for by getFragment, or the chunk at a seek target, live point or
     * initial play position; getNextRequest returns it until its chunk is downloaded.
     */
    private SmoothStreamingURI mRequestedUri;
    /**
     * Bounds of the downloaded range next to the playhead, written under the mutex but read by the
     * getters without it, hence volatile; both are null when no such range is found.
     */
    private volatile SmoothStreamingURI mCachedEarliestExistingUri = null;
    private volatile SmoothStreamingURI mCachedLatestExistingUri = null;
    /**
     * Set in initialize from the config, depending on whether the stream is live.
     */
    private boolean mShouldConsumeExactAudioFragment;
    private final boolean mIsLiveRetentionPolicyDebugLogEnabled;
    private final boolean mUseOptimizedCleaningOutOfWindowFragments;
    private final boolean mShouldCleanOutOfWindowFragmentsBeforeDownload;

    /**
     * Only stores the store and config values; the stream-specific fields stay unset until
     * initialize is called.
     */
    public StreamStateImpl(
            final SmoothStreamingContentStore contentStore,
            final SmoothStreamingPlaybackConfig config) {

        mFragmentStore = Preconditions.checkNotNull(contentStore, "fragmentStore");
        mConfig = Preconditions.checkNotNull(config, "config");
        mPlayheadCorrectionThreshold = config.getPlayheadCorrectionThreshold();
        mIsLiveRetentionPolicyDebugLogEnabled = config.isLiveRetentionPolicyDebugLogEnabled();
        mUseOptimizedCleaningOutOfWindowFragments = config.useOptimizedCleaningOutOfWindowFragments();
        mShouldCleanOutOfWindowFragmentsBeforeDownload = config.shouldCleanOutOfWindowFragmentsBeforeDownload();
    }

    /**
     * Callers must hold mMutex. The optimized mode checks every index of every range and deletes
     * any chunk the retention policy no longer keeps, including gaps in the middle. The other mode
     * only trims from both ends, stopping at the first retained chunk on each side. Example: a
     * range 10-20 with the policy keeping 13-17 loses 10, 11 and 12 from the front, then 20, 19
     * and 18 from the back.
     */
    private void cleanOutOfWindowFragments() {
        if (mUseOptimizedCleaningOutOfWindowFragments) {
            if (!mDownloadedChunks.isEmpty()) {
                int wndUpperBound = mDownloadedChunks.getMax();
                int wndLowerBound = mDownloadedChunks.getMin();

                if (mContext.getSpecification().isLiveStream() && mIsLiveRetentionPolicyDebugLogEnabled) {
                    DLog.devf("StreamStateImpl %s SlidingWindow (%d - %d)", mStreamIndex.getType().name(), wndLowerBound, wndUpperBound);
                }

                // Iterates over a copy, since the deletions below remove indices from
                // mDownloadedChunks while the loop runs.
                final List<CachedContentView.EntryTuple> rangesSet = new ArrayList<>(mDownloadedChunks.getRanges());
                for (final CachedContentView.EntryTuple range : rangesSet) {
                    for (int downloadedIndex = range.getValue().lowerEndpoint(); downloadedIndex <= range.getValue().upperEndpoint(); ++downloadedIndex) {
                        if (!shouldDownloadUri(createUriForChunk(downloadedIndex))) {
                            if (mContext.getSpecification().isLiveStream() && mIsLiveRetentionPolicyDebugLogEnabled) {
                                DLog.devf("StreamStateImpl %s deleting Index %s", mStreamIndex.getType().name(), downloadedIndex);
                            }
                            // Out-of-window chunks are released normally, not deleted as errored.
                            deleteFragmentByChunkIndex(downloadedIndex, /* delete from errored? */ false);
                        }
                    }
                }
            }
        } else {
            // Trim from the beginning of the feed
            if (!mDownloadedChunks.isEmpty()) {
                int wndUpperBound = mDownloadedChunks.getMax();
                int wndLowerBound = mDownloadedChunks.getMin();

                if (mContext.getSpecification().isLiveStream() && mIsLiveRetentionPolicyDebugLogEnabled) {
                    DLog.devf("StreamStateImpl %s SlidingWindow (%d - %d)", mStreamIndex.getType().name(), wndLowerBound, wndUpperBound);
                }

                // Walks forward from the lowest index and stops at the first chunk still retained.
                int downloadedIndex = wndLowerBound;
                while (downloadedIndex <= wndUpperBound) {
                    if (shouldDownloadUri(createUriForChunk(downloadedIndex))) {
                        break;
                    } else {
                        if (mContext.getSpecification().isLiveStream() && mIsLiveRetentionPolicyDebugLogEnabled) {
                            DLog.devf("StreamStateImpl %s deleting Index %s", mStreamIndex.getType().name(), downloadedIndex);
                        }

                        // The post-increment deletes the current index and then moves to the next
                        // one.
                        deleteFragmentByChunkIndex(downloadedIndex++, /* delete from errored? */ false);
                    }
                }
            }

            // Trim from the end of the feed
            if (!mDownloadedChunks.isEmpty()) {
                int wndLowerBound = mDownloadedChunks.getMin();
                int wndUpperBound = mDownloadedChunks.getMax();

                if (mContext.getSpecification().isLiveStream() && mIsLiveRetentionPolicyDebugLogEnabled) {
                    DLog.devf("StreamStateImpl %s SlidingWindow (%d - %d)", mStreamIndex.getType().name(), wndLowerBound, wndUpperBound);
                }

                // Walks backward from the highest index, mirroring the front trim.
                int downloadedIndex = wndUpperBound;
                while (downloadedIndex >= wndLowerBound) {
                    if (shouldDownloadUri(createUriForChunk(downloadedIndex))) {
                        break;
                    } else {
                        if (mContext.getSpecification().isLiveStream() && mIsLiveRetentionPolicyDebugLogEnabled) {
                            DLog.devf("StreamStateImpl %s deleting Index %s", mStreamIndex.getType().name(), downloadedIndex);
                        }

                        deleteFragmentByChunkIndex(downloadedIndex--, /* delete from errored? */ false);
                    }
                }
            }
        }
    }

    /**
     * Builds a uri from the stream index and chunk index alone; the quality actually stored is
     * resolved later through the fragment store.
     */
    private SmoothStreamingURI createUriForChunk(final int chunkIndex) {
        return new SmoothStreamingURI(mStreamIndex, chunkIndex);
    }

    /**
     * Deletes given index from {@link #mDownloadedChunks} and the fragment store.
     * Needs to be called inside {@link #mMutex} monitor.
     */
    private void deleteFragmentByChunkIndex(final int chunkIndex, final boolean fromErrored) {
        final SmoothStreamingURI uri = createUriForChunk(chunkIndex);
        DLog.devf("deleting %s", uri);
        mDownloadedChunks.remove(chunkIndex);
        if (fromErrored) {
            mFragmentStore.deleteErroredFragment(mContext, uri);
        } else {
            mFragmentStore.releaseFragment(mContext, uri);
        }
    }

    /**
     * If the store has any fragment for this uri, it loads the one that getExistingUri resolves
     * to, which may be a different quality, and returns both the requested and the resolved uri
     * with the bytes. If the store has nothing while this state lists the chunk, it throws
     * FILE_MISSING.
     */
    private FragmentStreamRequestResult loadFragment(final SmoothStreamingURI uri) throws ContentException {
        final boolean contentStoreIsInSync = mFragmentStore.isAnyFragmentAvailable(mContext, uri);
        if (contentStoreIsInSync) {
            final SmoothStreamingURI existingUri = getExistingUri(uri);
            final ByteBuffer onDisk = mFragmentStore.loadFragment(mContext, existingUri);

            return new FragmentStreamRequestResult(uri, existingUri, onDisk);
        } else {
            throw new ContentException(ContentException.ContentError.FILE_MISSING,
                    String.format(Locale.US, "Content store and memory streamstate out of sync for fragment %s", uri));
        }
    }

    /**
     * Must be called without mMutex, as the check enforces. Observers are iterated under the set's
     * own lock so that registration cannot change the set during the loop. The flag chooses the
     * callback: true for seeks, errors and quality restrictions, false for downloads, reads and
     * live-point updates.
     */
    private void notifyObservers(final boolean isPositionChange) {
        Preconditions.checkState(!Thread.holdsLock(mMutex),
                "Do not invoke callbacks while under the mutex, as this will lead to deadlock!");

        synchronized (mObservers) {
            for (final StreamStateObserver observer : mObservers) {
                if (isPositionChange) {
                    observer.onStreamPositionChanged();
                } else {
                    observer.onStreamStateChanged();
                }
            }
        }
    }

    /**
     * Removes the given fragment from this stream state and deletes it from the fragment store as errored.
     * See {@link #markAsErrored(SmoothStreamingURI)}.
     *
     * @param uri The uri to mark as errored.
     */
    private void resetErroredFragment(final SmoothStreamingURI uri) {
        // An init uri is dropped from the set and deleted from the store as errored. Then,
        // separately, if the uri's chunk index is in the view, that chunk is deleted as errored
        // and the cached bounds are recomputed.
        synchronized (mMutex) {
            if (uri.isInitFragment()) {
                mInitFragments.remove(uri);
                mFragmentStore.deleteErroredFragment(mContext, uri);
            }

            if (mDownloadedChunks.contains(uri.getChunkIndex())) {
                deleteFragmentByChunkIndex(uri.getChunkIndex(), /* delete from errored? */ true);

                updatedUrisOnStateChanged();
            }
        }
    }

    /**
     * Finds the downloaded range that holds the playhead's chunk, ignoring quality. If there is
     * none and a later chunk starts within the threshold, the range holding that next chunk is
     * used instead. Example: playhead at 9.95 s in chunk 4, chunk 5 starts at 10.0 s, delta 0.05
     * s; with a 0.1 s threshold the range holding chunk 5 is used.
     */
    private void updatedUrisOnStateChanged() {
        Preconditions.checkState(Thread.holdsLock(mMutex), "Every call to this should already have the mStateMutex lock.");
        final long playheadInNanos = mContext.getState().getPlayPositionInNanos();
        Range<Integer> adjacentRange = null;

        try {
            final int playheadIndex = mStreamIndex.getChunkIndexFromNanos(playheadInNanos);
            adjacentRange = mDownloadedChunks.getContainingRangeIgnoringQuality(playheadIndex);

            // If no downloaded range contains the playhead chunk, and there is a later chunk whose
            // start is within the correction threshold of the playhead, use the range containing
            // that next chunk instead.
            if (adjacentRange == null && !mStreamIndex.isLastPlayableChunk(playheadIndex)) {
                final int nextChunkIndex = playheadIndex + 1;
                final long delta = Math.abs(playheadInNanos - mStreamIndex.getChunkTimeInNanos(nextChunkIndex));

                if (delta <= mPlayheadCorrectionThreshold.getTotalNanoSeconds()) {
                    adjacentRange = mDownloadedChunks.getContainingRangeIgnoringQuality(nextChunkIndex);
                }
            }
        } catch (final IndexOutOfBoundsException ex) {
            // Thrown by the index lookups when the play position lies outside the manifest's
            // chunks; adjacentRange then stays null, and the live fallback below may still fill
            // it.
            DLog.devf("PeriodView indexOutOfBounds, falling back to consumption head based chunk calculation, playhead in nanos: %d", playheadInNanos);
        }

        // In the case where adjacent range is still null and this is a livestream, the playhead
        // may have passed the content store range. Grab the consumption head's range instead.
        if (mContext.getSpecification().isLiveStream() && adjacentRange == null) {
            final int liveStreamIndex = mContext.getState().getConsumptionHead(mStreamIndex.getIndex());
            adjacentRange = mDownloadedChunks.getContainingRangeIgnoringQuality(liveStreamIndex);
        }

        if (adjacentRange != null) {
            mCachedEarliestExistingUri = createUriForChunk(adjacentRange.lowerEndpoint());
            mCachedLatestExistingUri = createUriForChunk(adjacentRange.upperEndpoint());
        } else {
            DLog.devf("Adjacent range is still null for %s stream", mStreamIndex.getType());

            // Logs every downloaded range to show why no range matched.
            for (final CachedContentView.EntryTuple range : mDownloadedChunks.getRanges()) {
                DLog.devf("downloaded ranges: %s ", range.getValue());
            }

            // With both bounds null, getNextRequest cannot propose a following chunk and
            // getDurationAfterPositionInNanos returns 0.
            mCachedEarliestExistingUri = null;
            mCachedLatestExistingUri = null;
        }
    }

    @Override
    public int getConsumptionHead() {
        return mContext.getState().getConsumptionHead(mStreamIndex.getIndex());
    }

    /**
     * Returns the time from the position to the end of the adjacent range when the position lies
     * between the range start minus the threshold and the range end, and 0 otherwise. Example:
     * range 10 s to 20 s, threshold 0.5 s, position 9.8 s gives 10.2 s; position 21 s gives 0.
     */
    @Override
    public long getDurationAfterPositionInNanos(final long positionInNanos) {
        final SmoothStreamingURI firstUri;
        final SmoothStreamingURI lastUri;

        // Both bounds are read under the mutex so they come from the same update.
        synchronized (mMutex) {
            firstUri = getEarliestExistingUri();
            lastUri = getLatestExistingUri();
        }

        long timeIn = 0;
        long timeOut = 0;
        if (firstUri != null && lastUri != null) {
            // If the lookup throws, both times stay 0, so any non-negative position yields 0.
            try {
                timeIn = firstUri.getPresentationTimeInNanos();
                timeOut = lastUri.getPresentationTimeInNanos() + lastUri.getDurationInNanos();
            } catch (final IndexOutOfBoundsException ex) {
                DLog.warnf("Cannot find chunk as the manifest refreshed. firstUri: %s lastUri: %s ex:%s", firstUri, lastUri, ex.getLocalizedMessage());
            }

            if (positionInNanos <= timeOut && positionInNanos + mPlayheadCorrectionThreshold.getTotalNanoSeconds() >= timeIn) {
                return Math.abs(positionInNanos - timeOut);
            }
        }

        return 0;
    }

    @Override
    public SmoothStreamingURI getEarliestExistingUri() {
        return mCachedEarliestExistingUri;
    }

    /**
     * Init fragments, and audio fragments when exact consumption is on, are used exactly as
     * requested, and audio then needs a quality level. Other uris resolve to the best quality the
     * store holds for that chunk, which may differ from the requested one.
     */
    SmoothStreamingURI getExistingUri(final SmoothStreamingURI uri) throws ContentException {
        if (uri.isInitFragment()) {
            return uri;
        } else if (uri.isAudio() && mShouldConsumeExactAudioFragment) {
            Preconditions.checkNotNull(uri.getQualityLevel(), "quality level cannot be null for audio");
            return uri;
        } else {
            return mFragmentStore.getBestQualityAvailable(mContext, uri);
        }
    }

    /**
     * @throws ContentException If the fragment backing file could not be opened for some reason.
     */
    @Override
    public FragmentStreamRequestResult getFragment(final SmoothStreamingURI uri) throws ContentException {
        FragmentStreamRequestResult result = null;

        synchronized (mMutex) {
            if (mShouldCleanOutOfWindowFragmentsBeforeDownload) {
                cleanOutOfWindowFragments();
            }

            // Only a non-init fragment becomes the requested uri.
            if (!uri.isInitFragment()) {
                mRequestedUri = uri;
            }

            // Init fragments are looked up in their set, and media chunks by chunk index.
            if ((uri.isInitFragment() && mInitFragments.contains(uri)) /* The init fragment has been downloaded for this stream */
                    || (mDownloadedChunks.contains(uri.getChunkIndex())) /* Or we have downloaded the chunk for the stream */) {
                try {
                    result = loadFragment(uri);
                } catch (final ContentException e) {
                    // We were not able to successfully load the fragment from disk, throw an exception
                    DLog.warnf("Couldn't read fragment %s from disk due to %s; throwing exception, callers should handle this"
                                    + " exception and attempt redownload or seekover depending on connectivity",
                            uri, e);
                    throw e;
                }
            }

            // Cleaning after the load lets the requested chunk be read even if the retention
            // window no longer covers it.
            if (!mShouldCleanOutOfWindowFragmentsBeforeDownload) {
                cleanOutOfWindowFragments();
            }

            updatedUrisOnStateChanged();
        }

        notifyObservers(/* is position change? */ false);

        return result;
    }

    /**
     * Note: value may be stale immediately after lock release.
     *
     * @return The highest obtained quality; or 1 if the stream state does not contain a fragment at this index.
     */
    @Override
    public int getHighestObtainedQualityBitrate(final SmoothStreamingURI uri) {
        synchronized (mMutex) {
            if (mDownloadedChunks.contains(uri.getChunkIndex())) {
                try {
                    SmoothStreamingURI bestUri = mFragmentStore.getBestQualityAvailable(mContext, uri);
                    return bestUri.getQualityLevel().getBitrate();
                } catch (final ContentException e) {
                    DLog.warnf("Content store and memory streamstate out of sync for fragment %s: %s", uri, e);
                }
            }

            return 1;
        }
    }

    @Override
    public SmoothStreamingURI getLatestExistingUri() {
        return mCachedLatestExistingUri;
    }

    /**
     * Needs mRequestedUri to be set, which initialize does. It returns the requested uri while its
     * chunk is missing. Otherwise it returns the chunk after the latest adjacent bound, if the
     * retention policy keeps it, else null. Example: requested 12, adjacent range 10-15 gives 16
     * when retained.
     */
    @Override
    public SmoothStreamingURI getNextRequest() {
        SmoothStreamingURI nextRequestUri = null;

        synchronized (mMutex) {
            if (!mDownloadedChunks.contains(mRequestedUri.getChunkIndex())) {
                //We haven't downloaded the requested chunk yet, return that.
                //NOTE: this does not check cachePolicy.shouldRetain.
                nextRequestUri = mRequestedUri;
            } else {
                //If the requested fragment was already downloaded, then return the subsequent one if we should download it
                final SmoothStreamingURI latestUri = getLatestExistingUri();
                if (latestUri != null) {
                    final SmoothStreamingURI followingUri = latestUri.getNextURI();
                    if (followingUri != null && shouldDownloadUri(followingUri)) {
                        nextRequestUri = followingUri;
                    }
                }
            }
        }

        return nextRequestUri;
    }

    /**
     * Must be called before any other method, because the context, stream index, policies and view
     * are null until then. The bounds are computed before mRequestedUri is first set.
     */
    public void initialize(
            final ContentSessionContext contentSessionContext,
            final StreamIndex streamIndex,
            final RetentionPolicy cachePolicy,
            final CheckpointPolicy checkpointPolicy) {

        mContext = contentSessionContext;
        mStreamIndex = streamIndex;
        mCachePolicy = cachePolicy;
        mCheckpointPolicy = checkpointPolicy;
        mShouldConsumeExactAudioFragment = mConfig.shouldConsumeExactAudioFragment(mContext.getSpecification().isLiveStream());

        synchronized (mMutex) {
            mDownloadedChunks = mCheckpointPolicy.rebuildFromCheckpoint(mStreamIndex.getType());
            mInitFragments = mCheckpointPolicy.rebuildInitFragmentsFromCheckpoint(mStreamIndex.getType());

            updatedUrisOnStateChanged();

            // It is possible to have no fragments at construction time, so initialize the chunk index
            // that we're playing at corresponding to our play position in nanoseconds.
            final long currentPosition = mContext.getState().getPlayPositionInNanos();
            final int chunkIndex = mStreamIndex.getChunkIndexFromNanos(currentPosition);
            mRequestedUri = createUriForChunk(chunkIndex);
        }
    }

    @Override
    public boolean isUriDownloaded(final SmoothStreamingURI uri) {
        synchronized (mMutex) {
            if (uri.isInitFragment()) {
                return mInitFragments.contains(uri);
            }
            return mDownloadedChunks.contains(uri.getChunkIndex());
        }
    }

    @Override
    public void markAsErrored(final SmoothStreamingURI uri) {
        resetErroredFragment(uri);
        notifyObservers(/* is position change? */ true);
    }

    @Override
    public void notifyLivePointUpdated(final long livePoint) {
        Preconditions.checkState(mContext.getSessionType() == ContentSessionType.LIVE_CACHE);
        if (mStreamIndex.isAudio()) {
            mContext.getState().setPlayPositionInNanos(livePoint);
        }

        // Each time we get a new live point, also pre-emptively update as this is our new start position.
        SmoothStreamingURI newReqUri;
        try {
            final int chunkIndex = mStreamIndex.getChunkIndexFromNanos(livePoint);
            newReqUri = createUriForChunk(chunkIndex);
        } catch (final IndexOutOfBoundsException ex) {
            DLog.warnf("StreamStateImpl %s: failed to create the fragment uri at live point %s ns, %s", mStreamIndex, livePoint, ex);
            return;
        }

        synchronized (mMutex) {
            mRequestedUri = newReqUri;
            cleanOutOfWindowFragments();
            updatedUrisOnStateChanged();
        }

        notifyObservers(/* is position change? */ false);

        mContext.getState().updateConsumptionHead(mStreamIndex.getIndex(), newReqUri.getChunkIndex());
    }

    @Override
    public void onSeek(final long targetPositionInNanos) {
        synchronized (mMutex) {
            mRequestedUri = createUriForChunk(mStreamIndex.getChunkIndexFromNanos(targetPositionInNanos));
            cleanOutOfWindowFragments();
            updatedUrisOnStateChanged();
        }

        notifyObservers(/* is position change? */ true);
    }

    @Override
    public void onSuccessfulDownload(final SmoothStreamingURI uri) {
        final int chunkIndex = uri.getChunkIndex();
        synchronized (mMutex) {
            if (uri.isInitFragment()) {
                mInitFragments.add(uri);
                mCheckpointPolicy.checkpointInitFragments(mStreamIndex.getType(), mInitFragments);
            } else if (!mDownloadedChunks.contains(chunkIndex)) {
                if (shouldDownloadUri(uri)) {
                    if (mContext.getSpecification().isLiveStream() && mIsLiveRetentionPolicyDebugLogEnabled) {
                        DLog.devf("StreamStateImpl %s downloading Index %s", mStreamIndex.getType().name(), uri.getChunkIndex());
                    }

                    mDownloadedChunks.add(chunkIndex, uri.getQualityLevel());
                    mCheckpointPolicy.checkpoint(mStreamIndex.getType(), mDownloadedChunks);
                    updatedUrisOnStateChanged();
                } else {
                    deleteFragmentByChunkIndex(uri.getChunkIndex(), /* delete from errored? */ false);
                }
            }
        }

        notifyObservers(/* is position change? */ false);
    }

    @Override
    public void registerObserver(final StreamStateObserver observer) {
        synchronized (mObservers) {
            mObservers.add(observer);
        }
    }

    @Override
    public void releaseFragment(final FragmentStreamRequestResult result) {
        mFragmentStore.releaseBuffer(mContext.getSessionType(), result.getByteBuffer());
    }

    /**
     * Same as {@link #restrictToQuality(QualityLevel, long)} but takes a chunk index.
     */
    void restrictToQuality(
            final QualityLevel quality,
            final int chunkIndex) {

        synchronized (mMutex) {
            final Iterable<CachedContentView.EntryTuple> rangesToInvalidate =
                    mDownloadedChunks.restrictToQuality(quality, chunkIndex);

            for (final CachedContentView.EntryTuple rangeToInvalidate : rangesToInvalidate) {
                for (int indexToInvalidate = rangeToInvalidate.getValue().lowerEndpoint();
                        indexToInvalidate <= rangeToInvalidate.getValue().upperEndpoint();
                        indexToInvalidate++) {
                    deleteFragmentByChunkIndex(indexToInvalidate, /* delete from errored? */ false);
                }
            }

            updatedUrisOnStateChanged();
        }

        notifyObservers(/* is position change? */ true);
    }

    /**
     * Restricts the downloaded chunks to the given quality at the chunk containing the given time,
     * and deletes the fragments of every range that is invalidated by this.
     *
     * @param quality The quality level to restrict to.
     * @param playingTimeWithChunkBias The time in nanoseconds used to find the chunk index; must not be negative.
     */
    @Override
    public void restrictToQuality(final QualityLevel quality, final long playingTimeWithChunkBias) {
        Preconditions.checkNotNull(quality);
        Preconditions.checkArgument(playingTimeWithChunkBias >= 0);

        restrictToQuality(
                quality,
                mStreamIndex.getChunkIndexFromNanos(playingTimeWithChunkBias));
    }

    @Override
    public boolean shouldDownloadUri(final SmoothStreamingURI uri) {
        if (uri.isInitFragment()) {
            return !mInitFragments.contains(uri);
        } else {
            final long playPosition = mContext.getState().getPlayPositionInNanos();
            return mCachePolicy.shouldRetain(uri, playPosition, mContext);
        }
    }
}
