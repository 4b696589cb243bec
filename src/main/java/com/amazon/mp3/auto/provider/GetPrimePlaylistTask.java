/*
 * Loads a playlist by ASIN on a background thread and reports the outcome on the UI thread.
 * doInBackground either follows the playlist, when adding to the library, or only fetches it, and
 * stores any handled network or service exception in mFailure. onPostExecute then calls exactly
 * one listener method, depending on whether a failure was recorded. The startPlayBack flag and
 * requestTime pass through unchanged, so the listener can match the result to its request.
 */
package com.amazon.mp3.auto.provider;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabase;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.util.Log;

/**
 * Asynchronous task that retrieves Prime Playlists off the UI thread
 */
public class GetPrimePlaylistTask extends AsyncTask<Void, Void, CatalogPlaylist> {
    private static final String TAG = GetPrimePlaylistTask.class.getSimpleName();

    private final String mAsin;
    private final int mPlaylistSource;
    private final PrimePlaylistDatabase mCache;
    private CatalogPlaylist mPlaylist;
    private Exception mFailure;
    private PrimePlaylistRetrievedListener mListener;
    private Context mContext;
    private boolean mAddToLibrary;
    private boolean startPlayBack;
    private long requestTime;

    public GetPrimePlaylistTask(Context context, PrimePlaylistRetrievedListener listener, PrimePlaylistDatabase cache,
                                String asin, int playlistSource, boolean addToLibrary, boolean isStartPlayBack, long requestTime) {
        mContext = context;
        mListener = listener;
        mCache = cache;
        mAsin = asin;
        mPlaylistSource = playlistSource;
        mAddToLibrary = addToLibrary;
        startPlayBack = isStartPlayBack;
        this.requestTime=requestTime;
    }

    /**
     * Runs off the UI thread. Failures are recorded here and, like success, reported in
     * onPostExecute on the UI thread.
     */
    @Override
    protected CatalogPlaylist doInBackground(Void... params) {
        // A null or empty ASIN returns null without recording a failure. onPostExecute therefore
        // reports success with a null playlist rather than calling onPlaylistRetrievalFailed.
        if (TextUtils.isEmpty(mAsin)) {
            Log.error(TAG, "Cannot retrieve Playlist without an ASIN");

            return null;
        }

        mPlaylist = mCache.getPlaylist(mAsin, mPlaylistSource);
        try {
            if (mAddToLibrary) {
                //Only call follow flow if adding to library.
                mPlaylist = PrimePlaylistUtil.followPrimePlaylist(mContext, mCache, mPlaylistSource, mAsin);
            } else {
                mPlaylist = PrimePlaylistUtil.fetchPrimePlaylist(mCache, mPlaylistSource, mAsin);
            }
        } catch (AbstractHttpClient.UnexpectedHttpStatusException e) {
            // Each caught exception is kept so that onPostExecute can hand it to the failure
            // callback. Returning null here means any playlist read earlier is not delivered.
            mFailure = e;
            return null;
        } catch (AbstractHttpClient.IncompleteResultException e) {
            mFailure = e;
            return null;
        } catch (AbstractHttpClient.FailedException e) {
            mFailure = e;
            return null;
        } catch (ServiceException e) {
            mFailure = e;
            return null;
        } catch (AbstractHttpClient.CanceledException e) {
            mFailure = e;
            return null;
        }

        return mPlaylist;
    }

    @Override
    protected void onPostExecute(CatalogPlaylist playlist) {
        super.onPostExecute(playlist);

        // mFailure is written on the worker thread and read here. AsyncTask guarantees that
        // doInBackground has finished before onPostExecute runs on the UI thread.
        if (mFailure != null) {
            mListener.onPlaylistRetrievalFailed(mFailure);
            return;
        }

        mListener.onPrimePlaylistRetrieved(playlist, startPlayBack, requestTime);
    }

    /**
     * Listener for Prime Playlists being retrieved asynchronously
     */
    public interface PrimePlaylistRetrievedListener {
        void onPrimePlaylistRetrieved(CatalogPlaylist playlist, boolean startPlayBack, long requestTime);
        void onPlaylistRetrievalFailed(Exception e);
    }
}
