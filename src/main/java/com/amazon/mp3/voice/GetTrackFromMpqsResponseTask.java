/*
 * An AsyncTask that turns an MPQS getTrackAndQueueMetadata response into a playable track. In the
 * background, the response's identifier is resolved to a MusicTrack: OBJECT_ID through the local
 * library and ASIN through TrackRequester. The result is then wrapped in an AlexaTrack carrying
 * the queue metadata and the stream info. onPostExecute hands the result to
 * GetTrackFromMpqsHandler on the main thread. Every failure path returns null, so the handler must
 * accept null. The protected helpers can be overridden to change how identifiers are read or
 * resolved.
 */
package com.amazon.mp3.voice;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.prime.TrackRequester;
import com.amazon.mp3.util.Log;
import com.amazon.music.station.Rating;
import com.amazon.musicplayqueueservice.client.common.GetTrackAndQueueMetadataResponse;

import org.apache.commons.lang3.Validate;

public class GetTrackFromMpqsResponseTask extends AsyncTask<Void, Void, MusicTrack> {
    private static final String TAG = GetTrackFromMpqsResponseTask.class.getSimpleName();

    protected final Context mContext;
    private final StreamInfo mStreamInfo;
    private final GetTrackAndQueueMetadataResponse mResponse;
    private final GetTrackFromMpqsHandler mGetTrackFromMpqsHandler;

    public GetTrackFromMpqsResponseTask(Context context,
                                         StreamInfo streamInfo,
                                         GetTrackAndQueueMetadataResponse response,
                                         GetTrackFromMpqsHandler handler) {
        mContext = context;
        mStreamInfo = streamInfo;
        mResponse = response;
        mGetTrackFromMpqsHandler = handler;
    }

    @Override
    protected MusicTrack doInBackground(Void... voids) {
        // A missing response skips all lookups, and the handler receives null.
        if (mResponse == null)
            return null;

        // get MusicTrack from response.
        MusicTrack track = getTrackFromResponse();
        if (track == null) {
            return null;
        }

        //Bind play queue metadata to the track
        AlexaTrack alexaTrack = new AlexaTrack(track);
        // Queue metadata is copied only after the underlying track has been found.
        alexaTrack.setMpqsTrackId(mResponse.getTrackMetadata().getTrackId());
        alexaTrack.setCanRateTrack(mResponse.getTrackMetadata().isCanRateTrack());
        // A rating that is not one of THUMBS_UP, THUMBS_DOWN or NEUTRAL yields a null track.
        try {
            alexaTrack.setRating(getTrackRating(mResponse.getTrackMetadata().getRating()));
        } catch (IllegalArgumentException | NullPointerException e) {
            Log.error(TAG, "Unknown rating returned from getTrackAndQueueMetadata: " + mResponse.getTrackMetadata().getRating());
            return null;
        }
        alexaTrack.setIsFirstTrackInQueue(mResponse.getTrackMetadata().isIsNewQueue());
        alexaTrack.setMetricsContext(mResponse.getTrackMetadata().getMetricsContext());

        //Bind Stream metadata to the track
        alexaTrack.setAudioItemStreamInfo(mStreamInfo);

        Log.debug(TAG, "Alexa track: " + alexaTrack.toString());

        return alexaTrack;
    }

    protected String getIdentifier() {
        return mResponse.getTrackMetadata().getIdentifier();
    }

    protected String getIdentifierType() {
        return mResponse.getTrackMetadata().getIdentifierType();
    }

    /**
     * Builds a content URI from the object id and asks the library item factory for that track;
     * null means the id is not in the local library.
     */
    protected MusicTrack getTrackFromObjectId(String objectId) {
        String mediaId = objectId;

        Uri uri = CirrusDatabase.Tracks.getContentUri("cirrus", mediaId);
        MusicTrack track = AmazonApplication.getLibraryItemFactory().getTrack(uri);

        if (track == null) {
            Log.error(TAG, "Got OBJECT_ID from getTrackAndQueueMetadata but couldn't find track in our library: " + objectId);
        }

        return track;
    }

    protected MusicTrack getTrackFromResponse() {
        String identifierType = getIdentifierType();
        String identifier = getIdentifier();

        // Only the exact, case-sensitive values OBJECT_ID and ASIN are recognised; any other type
        // is logged and yields null.
        if (identifierType.equals("OBJECT_ID")) {
            return getTrackFromObjectId(identifier);
        } else if (identifierType.equals("ASIN")) {
            // Each ASIN lookup uses a new TrackRequester built on the task's context.
            TrackRequester trackRequester = new TrackRequester(mContext);
            return trackRequester.getTrackFromAsin(identifier);
        } else {
            Log.error(TAG, "Unknown identifier type returned from getTrackAndQueueMetadata: " + identifierType);
            return null;
        }
    }

    protected Rating getTrackRating(String rating) {
        // Validate.matchesPattern needs the whole string to match, so a value such as THUMBS_UP_2
        // throws IllegalArgumentException, while NEUTRAL becomes Rating.NEUTRAL.
        Validate.matchesPattern(rating, "THUMBS_UP|THUMBS_DOWN|NEUTRAL");
        return Rating.valueOf(rating);
    }

    /**
     * AsyncTask runs this on the main thread with the value that doInBackground returned,
     * including null.
     */
    @Override
    protected void onPostExecute(MusicTrack track) {
        // return with Alexa track
        mGetTrackFromMpqsHandler.onCompleted(track);
    }
}
