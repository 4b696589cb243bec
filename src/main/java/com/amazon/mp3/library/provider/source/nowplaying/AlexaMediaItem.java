/*
 * Wraps an AlexaTrack as a library media item. The constructor copies rate ability, rating, stream
 * info and the first-in-queue flag, and adds the MPQS track id and metrics context. No album,
 * artist or item image is supplied. Rating changes go through the given AlexaTrackRater; the value
 * it accepts is stored, and the ratings listener is told when that value differs from the previous
 * one.
 */
package com.amazon.mp3.library.provider.source.nowplaying;

import android.net.Uri;

import com.amazon.mp3.util.AlexaTrackRater;
import com.amazon.mp3.voice.AlexaTrack;
import com.amazon.mp3.voice.StreamInfo;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.ratings.RatingsProvider;
import com.amazon.music.metrics.mts.event.types.PlaybackInitiationInfo;
import com.amazon.music.station.Rating;

public class AlexaMediaItem extends LibraryMediaItem {
    private final String TAG = AlexaMediaItem.class.getSimpleName();
    private final boolean mCanRate;
    private final StreamInfo mStreamInfo;
    private final AlexaTrackRater mAlexaTrackRater;
    private final RatingsProvider.OnRatingsChangedListener mRatingsListener;

    private int mRating;
    private boolean mIsFirstTrackInQueue;

    public AlexaMediaItem(
            AlexaTrack goodTrack,
            PlaybackInitiationInfo initiationInfo,
            MediaCollectionInfo collectionInfo,
            AlexaTrackRater alexaTrackRater,
            RatingsProvider.OnRatingsChangedListener ratingsListener) {


        super(goodTrack, initiationInfo, collectionInfo);

        mCanRate = goodTrack.canRateTrack();
        mRating = fromAlexaTrackRating(goodTrack.getRating());
        mStreamInfo = goodTrack.getAudioItemStreamInfo();
        mAlexaTrackRater = alexaTrackRater;
        mRatingsListener   = ratingsListener;
        mIsFirstTrackInQueue = goodTrack.isFirstTrackInQueue();

        addMediaItemId(new MediaItemId(MediaItemId.Type.MPQS, goodTrack.getMpqsTrackId()));
        setMetricsContext(goodTrack.getMetricsContext());
    }

    /**
     * Maps the station rating to the item's integer scale: THUMBS_UP 1, THUMBS_DOWN 2, NEUTRAL 0,
     * and any other value -1.
     */
    private int fromAlexaTrackRating(Rating rating) {
        int alexaRating;
        switch (rating) {
            case THUMBS_DOWN:
                alexaRating = 2;
                break;
            case THUMBS_UP:
                alexaRating = 1;
                break;

            case NEUTRAL:
                alexaRating = 0;
                break;

            default:
                alexaRating = -1;
        }
        return alexaRating;
    }

    @Override
    public boolean canRate() {
        return mCanRate;
    }

    @Override
    public Uri getAlbumImageUri(int size, int mode) {
        // no image
        return null;
    }

    @Override
    public Uri getArtistImageUri(int size, int mode) {
        return null;
    }

    @Override
    public Uri getMediaItemImageUri(int size, int mode) {
        return null;
    }
    @Override
    public int getRating() {
        return mRating;
    }

    public StreamInfo getStreamInfo() {
        return mStreamInfo;
    }

    public boolean isFirstTrackInQueue() {
        return mIsFirstTrackInQueue;
    }

    /**
     * The like state is updated before the rater is consulted, so it changes even when the rater
     * returns -1 and the stored rating is kept. Example: stored 0 and rater returns 1 gives
     * mRating 1 and onRatingsChanged(this, 0, 1). If the rater returns 1 again later, no callback
     * fires.
     */
    @Override
    public void setRating(int rating, long timestampInMillis) {
        int oldRating;

        updateLikeStateFromRating(rating);
        oldRating = mRating;
        rating = mAlexaTrackRater.rateTrack(this, rating);
        if (rating == -1) {
            // keep old rating
            return;
        }
        mRating = rating;
        if (oldRating != rating) {
            mRatingsListener.onRatingsChanged(this, oldRating, rating);
        }
    }
}
