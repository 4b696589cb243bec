/*
 * Turns a requested rating on an Alexa media item into thumbs up, thumbs down or neutral, and
 * sends it to the play queue service without blocking the caller. rateTrack checks the item, works
 * out the final rating and maps it. It then starts a background task that adds the current queue
 * position and a timestamp before calling MusicPlayQueueFactory.rateEntity.
 */
package com.amazon.mp3.util;

import android.content.Context;
import android.os.AsyncTask;

import com.amazon.mp3.library.provider.source.nowplaying.AlexaMediaItem;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.voice.MusicPlayQueueFactory;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.station.Rating;

import java.util.concurrent.TimeUnit;

public class AlexaTrackRater {
    private static final String TAG = AlexaTrackRater.class.getSimpleName();

    private final Context mContext;

    public AlexaTrackRater(Context context) {
        mContext = context;
    }

    private void submitTrackRatingAsync(final String trackId, final Rating finalRating) {
        new AsyncTask<Void, Void, Rating>() {
            @Override
            protected Rating doInBackground(Void... params) {
                // A negative index from the controller is clamped to 0, so a value of -1 is sent
                // as 0.
                int currentIndex = Math.max(0, PlaybackControllerProvider.getController(ControlSource.APP_UI).getCurrentIndex());
                // Whole seconds since the epoch; the conversion truncates, so 12,345 ms becomes
                // 12.
                long mediaItemTimestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                Log.debug(TAG, "Submitting rateEntity: " + finalRating + ", " + trackId + ", " + currentIndex + ", " + mediaItemTimestamp);
                MusicPlayQueueFactory.rateEntity(mContext, finalRating.toString(), trackId, currentIndex, mediaItemTimestamp);
                return finalRating;
            }
        }.execute();
    }

    private Rating toAlexaTrackRating(final int trackRating) {
        Rating trackRatingType;
        // Only 1 and 2 have a meaning here; 0 or any other value falls through to NEUTRAL.
        switch (trackRating) {
            case 2:
                trackRatingType = Rating.THUMBS_DOWN;
                break;
            case 1:
                trackRatingType = Rating.THUMBS_UP;
                break;
            default:
                trackRatingType = Rating.NEUTRAL;
                break;
        }
        return trackRatingType;
    }

    /**
     * Rate one track. Return the new calculated rating. When it returns -1, it means don't update the rating star.
     * @param item Item to be rated.
     * @param newRating New rating for the item.
     * @return -1 or new rating.
     */
    public int rateTrack(AlexaMediaItem item, int newRating) {
        if (item == null) {
            Log.error(TAG, "AlexaMediaItem is null");
            return -1;
        }
        if (item.canRate()) {
            // The requested value is combined with the item's current rating, and that result, not
            // the raw request, is both sent and returned.
            newRating = TrackRatingUtil.determineNewRatingForTrack(newRating, item.getRating());
            // An item without an MPQS id is rated under an empty string id.
            final String mediaItemIdString = MediaItem.getMediaItemIdString(item, MediaItemId.Type.MPQS, "");
            final Rating rating = toAlexaTrackRating(newRating);
            submitTrackRatingAsync(mediaItemIdString, rating);
        } else {
            Log.error(TAG, "AlexaMediaItem cannot be rated, canRate(): " + item.canRate());
            return -1;
        }
        // Returned as soon as the task is started, before the rating has reached the service.
        return newRating;
    }
}
