/*
 * Supplies library, purchase and download state for recently played tracks. requestState runs a
 * background task that reads the track's Track row, found by luid or else by ASIN, into a
 * TrackState. The task then writes the ownership back onto the RecentTrack, caches the state and
 * notifies the listener. The getters prefer the cached state and fall back to the RecentTrack's
 * own flags when nothing is cached. The Object overloads cast to RecentTrack, so any other type
 * throws ClassCastException.
 */
package com.amazon.mp3.library.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.RecentTrackStateProvider;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.recentlyplayed.RecentTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultRecentTrackStateProvider implements RecentTrackStateProvider
{

    protected final Context mContext;
    /**
     * doQuery reuses an existing entry and changes its fields in place, so fields the query never
     * sets, such as mIsAddingToLibrary, keep their earlier values.
     */
    protected final Map<RecentTrack, TrackState> mTrackStateMap = new HashMap<>();
    private final List<Uri> mDownloadUriList = new ArrayList<>();

    public DefaultRecentTrackStateProvider(Context context)
    {
        mContext = context.getApplicationContext();
    }

    /**
     * Reads ownership_status, download_state and luid for one track; only the first matching row
     * is used. The returned object may be the one already cached.
     */
    private TrackState doQuery(RecentTrack recentTrack)
    {
        TrackState state = mTrackStateMap.get(recentTrack);
        if (state == null)
        {
            state = new TrackState();
        }

        String queryWhere;
        String[] queryArgs;
        // The luid is preferred because it identifies a local row; the ASIN is used only when no
        // luid is set.
        if (recentTrack.getLuid() != null)
        {
            // look the track up by its local id
            queryWhere = "luid=?";
            queryArgs = new String[]{recentTrack.getLuid()};
        }
        else
        {
            // look the track up by its ASIN
            queryWhere = "asin=?";
            queryArgs = new String[]{recentTrack.getAsin()};
        }

        // The eighth argument is the limit; null means no limit is applied.
        Cursor cursor =
                CirrusDatabase.getReadOnlyDatabase(mContext).query("Track",
                        new String[]{"luid", "ownership_status", "download_state"},
                        queryWhere, queryArgs, null, null, null, null);
        try
        {
            if (cursor.moveToFirst())
            {
                populateTrackStateFromCursor(cursor, state, recentTrack.getSource());
            }
            else
            {
                // The track is not in the database.
                state.mOwnershipStatus = ContentOwnershipStatus.NOT_IN_LIBRARY;
                // Download state 5 matches neither isDownloaded nor isDownloading, so a track with
                // no row reports neither.
                state.mDownloadState = 5;
            }
        }
        finally
        {
            cursor.close();
        }
        return state;
    }

    /**
     * Tracks have no separate all-tracks URI, so this is always null.
     */
    public Uri getAllTracksUri(RecentTrack item)
    {
        return null;
    }

    @Override
    public Uri getAllTracksUri(Object item)
    {
        return getAllTracksUri((RecentTrack) item);
    }

    public Uri getContentUri(RecentTrack item)
    {
        TrackState state = mTrackStateMap.get(item);
        // The content URI exists only in cached state, so it is null before a request for this
        // track has finished.
        return state == null ? null : state.mContentUri;
    }

    @Override
    public Uri getContentUri(Object item)
    {
        return getContentUri((RecentTrack) item);
    }

    public boolean isDownloaded(RecentTrack item)
    {
        // A track outside the library never reports as downloaded, even when its stored download
        // state is 0.
        if (!isInLibrary(item))
        {
            return false;
        }

        TrackState state = mTrackStateMap.get(item);
        if (state != null)
        {
            return state.isDownloaded();
        }
        else
        {
            // With no cached state, the answer comes from the flags the RecentTrack already
            // carries.
            return item.isDownloaded();
        }
    }

    @Override
    public boolean isDownloaded(Object item)
    {
        return isDownloaded((RecentTrack) item);
    }

    public boolean isDownloading(RecentTrack item)
    {
        TrackState state = mTrackStateMap.get(item);
        if (state != null)
        {
            return state.isDownloading();
        }
        else
        {
            return item.isDownloading();
        }
    }

    @Override
    public boolean isDownloading(Object item)
    {
        return isDownloading((RecentTrack) item);
    }

    public boolean isInLibrary(RecentTrack item)
    {
        TrackState state = mTrackStateMap.get(item);
        if (state != null)
        {
            return state.isInLibrary();
        }
        else
        {
            return item.isInLibrary();
        }
    }

    @Override
    public boolean isInLibrary(Object item)
    {
        return isInLibrary((RecentTrack) item);
    }

    public boolean isPurchased(RecentTrack item)
    {
        TrackState state = mTrackStateMap.get(item);
        if (state != null)
        {
            return state.isPurchased();
        }
        else
        {
            // Without cached state, purchased means the track reports that it is all owned.
            return item.isAllOwned();
        }
    }

    @Override
    public boolean isPurchased(Object item)
    {
        return isPurchased((RecentTrack) item);
    }

    /**
     * Maps one cursor row onto the state. When no source is given and the ownership is ADDED or
     * OWNED, cirrus is used as the source for the content URI. For example, a null source with
     * OWNED yields a cirrus track URI for the row's luid.
     */
    protected void populateTrackStateFromCursor(Cursor cursor, TrackState state, String source)
    {
        state.mOwnershipStatus =
                ContentOwnershipStatus.fromValue(cursor.getInt(cursor.getColumnIndex("ownership_status")));

        if (source == null && (state.mOwnershipStatus == ContentOwnershipStatus.ADDED
                || state.mOwnershipStatus == ContentOwnershipStatus.OWNED))
        {
            source = "cirrus";
        }

        state.mContentUri = MediaProvider.Tracks.getContentUri(source, cursor.getString(cursor.getColumnIndex("luid")));
        // The cirrus-local source is always reported as downloaded (0); every other source takes
        // the stored column value.
        if (!"cirrus-local".equals(source))
        {
            state.mDownloadState = cursor.getInt(cursor.getColumnIndex("download_state"));
        }
        else
        {
            state.mDownloadState = 0;
        }
    }

    public void requestState(RecentTrack item, StateProvider.Listener<RecentTrack> listener)
    {
        // A new task starts on each call; requests for the same track are not merged.
        new StatusRequest(item, listener).execute();
    }

    @Override
    public void requestState(Object item, StateProvider.Listener listener)
    {
        // The listener is passed on unchecked from the raw type to the RecentTrack overload.
        requestState((RecentTrack) item, listener);
    }

    private class StatusRequest extends AsyncTask<Void, Void, TrackState>
    {
        private final RecentTrack mRecentTrack;
        private final StateProvider.Listener<RecentTrack> mListener;

        private StatusRequest(RecentTrack recentTrack, StateProvider.Listener<RecentTrack> listener)
        {
            mRecentTrack = recentTrack;
            mListener = listener;
        }

        @Override
        protected TrackState doInBackground(Void... params)
        {
            return doQuery(mRecentTrack);
        }

        @Override
        protected void onPostExecute(TrackState state)
        {
            // Copies the fresh ownership onto the track object, so anything holding that
            // RecentTrack sees the queried status.
            mRecentTrack.setOwnershipStatus(state.mOwnershipStatus);
            // The put is still needed for a track seen for the first time, because doQuery only
            // updated an existing entry in place.
            mTrackStateMap.put(mRecentTrack, state);

            if(mListener != null)
            {
                // The listener receives the numeric ownership value from getValue, not the enum
                // itself.
                mListener.onStateChanged(mRecentTrack,
                                         state.mOwnershipStatus.getValue(),
                                         state.mDownloadState);
            }
        }
    }

    /**
     * Protected so that subclasses that override populateTrackStateFromCursor can fill in and read
     * these fields.
     */
    protected static class TrackState
    {
        protected int mDownloadState;
        protected ContentOwnershipStatus mOwnershipStatus;
        protected Uri mContentUri;
        protected boolean mIsAddingToLibrary = false;

        private boolean isDownloading()
        {
            // These four values count as downloading; the same set is used by the playlist and
            // recently played providers.
            return mDownloadState == 1
                    || mDownloadState == 4
                    || mDownloadState == 3
                    || mDownloadState == -2;
        }
        private boolean isInLibrary()
        {
            return mOwnershipStatus.isInLibrary();
        }

        private boolean isPurchased()
        {
            return mOwnershipStatus == ContentOwnershipStatus.OWNED;
        }

        public boolean isDownloaded()
        {
            return mDownloadState == 0;
        }
    }
}
