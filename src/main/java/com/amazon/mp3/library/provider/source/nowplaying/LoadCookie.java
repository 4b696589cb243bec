/*
 * Immutable set of parameters for one load or refresh request, passed as the AsyncQueryHandler
 * cookie so that the query callback knows which request finished and how to apply the result. It
 * holds the request id, a playback and a collection position, metric information, and flags for
 * shuffle, restoring from casting and refreshing the collection. All fields are final and set once
 * in the constructor.
 */
package com.amazon.mp3.library.provider.source.nowplaying;

import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation;

public class LoadCookie {
    private final int mRequestId;
    private final int mPlaybackPosition;
    private final int mCollectionPosition;
    private final PlaybackMetricInformation mPlaybackMetricInformation;
    private final boolean mShuffle;
    private final boolean mRestoreFromCasting;
    private final boolean mRefreshCollection;

    /**
     * Arguments are stored as given with no checks; the metric information is kept by reference.
     */
    public LoadCookie(int requestId, int playbackPosition, int collectionPosition,
            PlaybackMetricInformation playbackMetricInformation, boolean shuffle,
            boolean restoreFromCasting, boolean refreshCollection) {
        super();

        mRequestId = requestId;
        mPlaybackPosition = playbackPosition;
        mCollectionPosition = collectionPosition;
        mPlaybackMetricInformation = playbackMetricInformation;
        mShuffle = shuffle;
        mRestoreFromCasting = restoreFromCasting;
        mRefreshCollection = refreshCollection;
    }

    public int getCollectionPosition() {
        return mCollectionPosition;
    }

    public int getPlaybackPosition() {
        return mPlaybackPosition;
    }

    public int getRequestId() {
        return mRequestId;
    }

    public boolean getShuffle() {
        return mShuffle;
    }

    public boolean shouldRefreshCollection() {
        return mRefreshCollection;
    }

    public boolean shouldRestoreFromCasting() {
        return mRestoreFromCasting;
    }

    /**
     * Lists every field, including the metric information through its own toString, for logging.
     */
    @Override
    public String toString() {
        return "LoadCookie{" +
                "mRequestId=" + mRequestId +
                ", mPlaybackPosition=" + mPlaybackPosition +
                ", mCollectionPosition=" + mCollectionPosition +
                ", mPlaybackMetricInformation=" + mPlaybackMetricInformation +
                ", mShuffle=" + mShuffle +
                ", mRestoreFromCasting=" + mRestoreFromCasting +
                ", mRefreshCollection=" + mRefreshCollection +
                '}';
    }
}
