/*
 * Deletes the collection tracks behind a URI. It clears that URI from now playing and then calls
 * TrackDeleteRequestUtil; JSON, HTTP client and Cirrus errors are caught and logged. Because the
 * count starts at -1, any caught exception leaves it at -1 and run returns 3; only a positive
 * delete count returns 1.
 */
package com.amazon.mp3.library.job;

import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.provider.source.cirrus.TrackDeleteRequestUtil;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.cirrus.CirrusExceptions;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.Log;

import org.json.JSONException;

/*
 * This job will delete a Collection item.
 */
public class DeleteTrackJob extends Job {
    private static final String TAG = "DeleteTrackJob";

    private final Uri mUri;

    public DeleteTrackJob(Uri uri) {
        mUri = uri;
    }

    @Override
    public int run() throws Exception {
        // stop playing the track if it is currently playing
        NowPlayingUtil.clearCollection(AmazonApplication.getContext(), mUri, PlayStateMutationReason.DELETING_TRACKS);

        long numDeleted = -1;
        try {
            numDeleted = TrackDeleteRequestUtil.deleteTracks(getContext(), mUri);
        } catch (JSONException e) {
            Log.error(TAG, "JSONException received: %s", e.getMessage());
        } catch (AbstractHttpClient.HttpClientException e) {
            Log.error(TAG, "HttpClientException received: %s", e.getMessage());
        } catch (CirrusExceptions.CirrusException e) {
            Log.error(TAG, "CirrusException received: %s" , e.getMessage());
        }

        // A count of zero also returns 3, for example when the request completes but removes
        // nothing.
        if (numDeleted > 0) {
            Log.info(TAG, "Successfully deleted %d tracks", numDeleted);
            return 1;
        } else {
            return 3;
        }
    }

    @Override
    public String toString() {
        return "DeleteTrackJob";
    }
}
