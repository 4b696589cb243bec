/*
 * Creates a named playlist under one source in the background by inserting a row with a "name"
 * value into that source's playlist content URI, then looks up the new playlist's LUID from the
 * returned URI. The URI and LUID go to the listener on the UI thread, and success means only that
 * the insert returned a non-null URI.
 */
package com.amazon.mp3.library.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.amazon.mp3.library.provider.MediaProvider;

public class CreatePlaylistTask extends AsyncTask<Void, Void, CreatePlaylistTask.Result> {

    private final Context mContext;
    private final String mSourceId;
    private final String mName;
    private final OnPlaylistCreatedListener mListener;

    public CreatePlaylistTask(Context context, String sourceId, String name, OnPlaylistCreatedListener listener) {
        mContext  = context;
        mSourceId = sourceId;
        mName     = name;
        mListener = listener;
    }

    @Override
    protected Result doInBackground(Void... nothing) {
        ContentResolver cr = mContext.getContentResolver();

        ContentValues cv = new ContentValues();
        cv.put("name", mName);

        // The insert can return null when the provider adds no row, which makes the listener's
        // success flag false.
        Uri playlistUri = cr.insert(MediaProvider.UdoPlaylists.getContentUri(mSourceId), cv);
        String luid = MediaProvider.Playlists.getPlaylistLuid(playlistUri);

        return new Result(playlistUri, luid);
    }

    @Override
    protected void onPostExecute(Result result) {
        // With no listener, the created playlist's result is simply dropped.
        if (mListener != null) {
            mListener.onPlaylistCreated(result, result.mPlaylistUri != null);
        }
    }

    /**
     * The listener interface for receiving onPlaylistCreated events.
     */
    public interface OnPlaylistCreatedListener {

        /**
         * Callback to notify the registered listener of the onPlaylistCreated event.
         */
        void onPlaylistCreated(Result result, boolean success);
    }

    public static final class Result {

        /**
         * Null when the insert failed.
         */
        public final Uri mPlaylistUri;

        public final String mPlaylistLuid;

        /**
         * Instantiates a new result.
         */
        public Result(Uri uri, String luid) {
            mPlaylistUri   = uri;
            mPlaylistLuid = luid;
        }

    }

}
