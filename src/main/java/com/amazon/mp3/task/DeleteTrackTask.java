/*
 * Deletes the tracks behind a content URI off the UI thread. It first removes that collection from
 * what is now playing, then sends the delete request, and calls the optional completion listener
 * only when at least one track was actually deleted.
 */
package com.amazon.mp3.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.provider.source.cirrus.TrackDeleteRequestUtil;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.cirrus.CirrusExceptions;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.util.Log;

import org.json.JSONException;

/**
 * AsyncTask responsible for deleting the collection of tracks specified by the
 * URI passed to the constructor.
 * 
 */
public class DeleteTrackTask extends AsyncTask<Void, Void, Void> {

	private static final String TAG = "DeleteTrackTask";

	private final Uri mUri;
	private Context mContext;

	public DeleteTrackTask(Context context, Uri uri) {
		mContext = context;
		mUri = uri;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Context context = AmazonApplication.getContext();

		// The collection is cleared from now-playing before the delete is tried, so it is cleared
		// even when the request then fails.
		NowPlayingUtil.clearCollection(context, mUri,
				PlayStateMutationReason.DELETING_TRACKS);

		// Stays 0 when any of the three caught exceptions is thrown, so a failed request only logs
		// an error and never reaches the listener.
		long numDeleted = 0;

		try {
			numDeleted = TrackDeleteRequestUtil.deleteTracks(mContext, mUri);
		} catch (JSONException ex) {
			Log.error(TAG, "JSONException received: %s", ex.getMessage());
		} catch (AbstractHttpClient.HttpClientException ex) {
			Log.error(TAG, "HttpClientException received: %s", ex.getMessage());
		} catch (CirrusExceptions.CirrusException ex) {
			Log.error(TAG, "CirrusException received: %s", ex.getMessage());
		}

		if (numDeleted > 0) {
			Log.info(TAG, "Successfully deleted %d tracks", numDeleted);

			// Called from doInBackground, so the listener runs on the AsyncTask worker thread, not
			// the UI thread.
			if (onCompleteListener != null) {
				onCompleteListener.onComplete();
			}
		}

		return null;
	}

	private OnCompleteListener onCompleteListener;

	public void setOnCompleteListener(OnCompleteListener listener) {
		onCompleteListener = listener;
	}

	public interface OnCompleteListener {
		public void onComplete();
	}
}
