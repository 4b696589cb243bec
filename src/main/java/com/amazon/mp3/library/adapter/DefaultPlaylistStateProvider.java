/*
 * Tracks download state and library membership for playlists on the Prime browse screens.
 * requestState runs a background task that reads one row from the local Cirrus database and builds
 * a PlaylistState. The task's result is stored in mStateMap on the main thread, and then the
 * listener is told the raw ownership and download values. The synchronous getters only read that
 * map, so they return null or false for a playlist until a request for an equal playlist has
 * finished.
 */
package com.amazon.mp3.library.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;

import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DefaultPlaylistStateProvider implements StateProvider<PrimePlaylist>
{
    private Context mContext;
    private final String TAG = DefaultPlaylistStateProvider.class.getSimpleName();
    /**
     * Written only in onPostExecute and read by the getters. As a HashMap, it finds entries
     * through PrimePlaylist's equals and hashCode.
     */
    private final Map<PrimePlaylist, PlaylistState> mStateMap = new HashMap<>();

    public DefaultPlaylistStateProvider(Context context)
    {
        // The application context is kept so that background tasks and later queries do not hold
        // on to the caller's context.
        mContext = context.getApplicationContext();
    }

    /**
     * A playlist with no ASIN that reports ownership is looked up by luid as a user playlist;
     * every other case goes to the Prime query. A null playlist also takes the Prime path, where
     * its catch-all logs the exception and a default state is returned.
     */
    private PlaylistState doQuery(PrimePlaylist playlist)
    {
        if(playlist != null && playlist.getAsin() == null && playlist.getOwnership())
        {
            return queryBrushOwnedUserPlaylist(playlist);
        }
        return queryPrimePlaylist(playlist);
    }

    /**
     * Reads download_state from the Playlist row with a matching luid and builds the URI for the
     * playlist's tracks. If no row matches, both ints keep their default of zero, so isDownloaded
     * reports true and isInLibrary reports false.
     */
    private PlaylistState queryBrushOwnedUserPlaylist(PrimePlaylist playlist)
    {
        PlaylistState playlistState = new PlaylistState();
        Cursor cursor = null;

        try
        {
            SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(mContext);

            // Get the download state of the owned playlist
            cursor =
                db.query("Playlist",
                         new String[] { "download_state" },
                         "luid=?",
                         new String[] { String.valueOf(playlist.getPlaylistId()) },
                         null,
                         null,
                         null);

            // The tracks URI is set whether or not a row is found, as long as a URI can be built.
            Uri uri = MediaProvider.UdoPlaylists.getContentUriFromLuid(mContext, playlist.getSource(), playlist.getPlaylistId());

            if (uri != null)
            {
                playlistState.mAllTracksUri = MediaProvider.UdoPlaylists.Tracks.appendTracksToUri(uri);
            }

            if(cursor.moveToFirst())
            {
                // The fixed value 2 is one of the two values that isInLibrary accepts, so a
                // matching row always counts as in the library.
                playlistState.mOwnershipStatus = 2;
                if("cirrus".equals(playlist.getSource()))
                {
                    // Only the cirrus source takes its download state from the column; every other
                    // source is reported as 0, which isDownloaded treats as downloaded.
                    playlistState.mDownloadState = cursor.getInt(cursor.getColumnIndex("download_state"));
                }
                else
                {
                    playlistState.mDownloadState = 0;
                }
            }
        }
        catch(IllegalArgumentException e)
        {
            // Only IllegalArgumentException is handled here, and the state filled in so far is
            // still returned.
            Log.error(TAG, e.toString());
        }
        finally
        {
            DbUtil.closeCursor(cursor);
        }
        return playlistState;
    }

    private PlaylistState queryPrimePlaylist(PrimePlaylist playlist)
    {
        PlaylistState playlistState = new PlaylistState();
        Cursor cursor = null;

        try
        {
            // The ASIN is preferred, and the playlist id is the fallback value matched against the
            // asin column.
            String asin = playlist.getAsin() == null
                    ? playlist.getPlaylistId()
                    : playlist.getAsin();
            SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(mContext);
            cursor =
                db.query("PrimePlaylists",
                         new String[] { "download_state", "is_following" },
                         "asin=?",
                         new String[] { asin },
                         null,
                         null,
                         null);

            if(cursor != null && cursor.moveToFirst())
            {
                // is_following is used directly as the ownership status, so the playlist counts as
                // in the library only when that column holds 1 or 2.
                playlistState.mOwnershipStatus = cursor.getInt(cursor.getColumnIndex("is_following"));
                playlistState.mDownloadState = cursor.getInt(cursor.getColumnIndex("download_state"));
            }
            else
            {
                playlistState.mOwnershipStatus = 0;
                // With no row, ownership 0 fails isInLibrary, and download state 5 matches neither
                // isDownloaded nor isDownloading.
                playlistState.mDownloadState = 5;
            }
        }
        catch(Exception ex)
        {
            // Any failure is logged, and the state built up to that point is returned with
            // untouched fields at zero.
            Log.error(TAG, "Exception while querying prime playlist: " + ex.toString());
        }
        finally
        {
            DbUtil.closeCursor(cursor);
        }
        return playlistState;
    }

    @Override
    public Uri getAllTracksUri(PrimePlaylist item)
    {
        PlaylistState state = mStateMap.get(item);
        // Only the luid path sets this URI, so a playlist resolved through the Prime query always
        // gets null.
        return state == null ? null : state.mAllTracksUri;
    }

    @Override
    public Uri getContentUri(PrimePlaylist item)
    {
        // Not used for PrimePlaylist.
        return null;
    }

    @Override
    public boolean isDownloaded(PrimePlaylist item)
    {
        PlaylistState state = mStateMap.get(item);
        return state == null ? false : state.isDownloaded();
    }

    @Override
    public boolean isDownloading(PrimePlaylist item)
    {
        PlaylistState state = mStateMap.get(item);
        return state == null ? false : state.isDownloading();
    }

    @Override
    public boolean isInLibrary(PrimePlaylist item)
    {
        PlaylistState state = mStateMap.get(item);
        return state == null ? false : state.isInLibrary();
    }

    @Override
    public boolean isPurchased(PrimePlaylist item)
    {
        return false;
    }

    @Override
    public void requestState(PrimePlaylist item, StateProvider.Listener<PrimePlaylist> listener)
    {
        // A new task starts on each call. If two requests overlap for the same playlist, the one
        // that finishes last decides the cached state.
        new StatusRequest(item, listener).execute();
    }

    private class StatusRequest extends AsyncTask<Void, Void, PlaylistState>
    {
        private final PrimePlaylist mPrimePlaylist;
        private final Listener<PrimePlaylist> mListener;

        private StatusRequest(PrimePlaylist primePlaylist, Listener<PrimePlaylist> listener)
        {
            mPrimePlaylist = primePlaylist;
            mListener = listener;
        }

        @Override
        protected PlaylistState doInBackground(Void... params)
        {
            return doQuery(mPrimePlaylist);
        }

        @Override
        protected void onPostExecute(PlaylistState state)
        {
            // The state is cached before the listener runs, so a listener that calls the getters
            // sees the new values.
            mStateMap.put(mPrimePlaylist, state);

            if(mListener != null && state != null)
            {
                mListener.onStateChanged(mPrimePlaylist, state.mOwnershipStatus, state.mDownloadState);
            }
        }
    }

    /**
     * Holds the raw integers from the database. The predicates below turn them into booleans: four
     * download values mean downloading, and 0 means downloaded.
     */
    private static class PlaylistState
    {
        private int mDownloadState;
        private int mOwnershipStatus;
        private Uri mAllTracksUri;

        private boolean isDownloading()
        {
            return mDownloadState == 1
                    || mDownloadState == 4
                    || mDownloadState == 3
                    || mDownloadState == -2;
        }

        private boolean isInLibrary()
        {
            return mOwnershipStatus == 1
                    || mOwnershipStatus == 2;
        }

        public boolean isDownloaded()
        {
            return mDownloadState == 0;
        }
    }
}
