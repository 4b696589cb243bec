/*
 * Process-wide provider of download state for recently played items, cached by content URI.
 * requestState runs a background task that works out the download state from the kind of URI: a
 * Prime playlist is read through the library item factory, collections, stations, Alexa and
 * casting entries are skipped, and other URIs are queried through the content resolver. The result
 * is cached and passed to the listener, along with the ownership the item already carries. Library
 * and purchase answers always come from the item itself; only download answers use the cache.
 */
package com.amazon.mp3.library.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.RecentlyPlayedItemStateProvider;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem;
import com.amazon.mp3.util.DbUtil;

import java.util.HashMap;
import java.util.Map;

public class DefaultRecentlyPlayedItemStateProvider implements RecentlyPlayedItemStateProvider
{
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DefaultRecentlyPlayedItemStateProvider sInstance;

    private final Context mContext;
    /**
     * Holds states from finished requests and from setDownloadState in one map. An item with no
     * entry reads as -1.
     */
    private Map<Uri, Integer> mDownloadStateMap = new HashMap<Uri, Integer>();

    private DefaultRecentlyPlayedItemStateProvider(Context context)
    {
        // The application context is kept so that the singleton does not hold the first caller's
        // context.
        mContext = context.getApplicationContext();
    }

    private int getDownloadState(RecentlyPlayedItem item)
    {
        Integer state = mDownloadStateMap.get(item.getContentUri());
        // The default -1 matches neither isDownloaded (0) nor isDownloading, which accepts -2 but
        // not -1.
        return state != null ? state : -1;
    }

    /**
     * Synchronized so that two threads calling it for the first time cannot create two instances;
     * the context given on later calls is ignored.
     */
    public synchronized static DefaultRecentlyPlayedItemStateProvider getInstance(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new DefaultRecentlyPlayedItemStateProvider(context);
        }
        return sInstance;
    }

    private boolean isDownloaded(int downloadState)
    {
        return downloadState == 0;
    }

    private boolean isDownloading(int downloadState)
    {
        return downloadState == 1
                || downloadState == 4
                || downloadState == 3
                || downloadState == -2;
    }

    @Override
    public Uri getAllTracksUri(RecentlyPlayedItem item)
    {
        // Appends a single tracks path segment to the item's content URI.
        return item.getContentUri().buildUpon()
                .appendPath("tracks")
                .build();
    }

    @Override
    public Uri getContentUri(RecentlyPlayedItem item)
    {
        return item.getContentUri();
    }

    @Override
    public boolean isDownloaded(RecentlyPlayedItem item)
    {
        final int downloadState = getDownloadState(item);
        return isDownloaded(downloadState);
    }

    @Override
    public boolean isDownloading(RecentlyPlayedItem item)
    {
        final int downloadState = getDownloadState(item);
        return isDownloading(downloadState);
    }

    @Override
    public boolean isInLibrary(RecentlyPlayedItem item)
    {
        return item.getOwnershipStatus().isInLibrary();
    }

    @Override
    public boolean isPurchased(RecentlyPlayedItem item)
    {
        return item.getOwnershipStatus().isOwned();
    }

    @Override
    public void requestState(RecentlyPlayedItem item, StateProvider.Listener<RecentlyPlayedItem> listener)
    {
        new StatusRequest(item, listener).execute();
    }

    @Override
    public void setDownloadState(Uri uri, int state)
    {
        // Later task results for the same URI overwrite this value, and the reverse is also true.
        mDownloadStateMap.put(uri, state);
    }

    private class StatusRequest extends AsyncTask<Void, Void, Integer>
    {
        private final RecentlyPlayedItem mRecentlyPlayedItem;
        private final StateProvider.Listener<RecentlyPlayedItem> mRecentlyPlayedItemListener;

        private StatusRequest(RecentlyPlayedItem item, StateProvider.Listener<RecentlyPlayedItem> listener)
        {
            mRecentlyPlayedItem = item;
            mRecentlyPlayedItemListener = listener;
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            final String[] projection = { "download_state" };
            final Uri contentUri = mRecentlyPlayedItem.getContentUri();
            // The collection check below tests the URI with a tracks segment appended, the same
            // form getAllTracksUri builds.
            if (MediaProvider.PrimePlaylists.isPrimePlaylist(contentUri))
            {
                CatalogPlaylist playlist = AmazonApplication.getLibraryItemFactory().getPrimePlaylist(contentUri);
                if (playlist != null)
                {
                    // If the factory returns no playlist, control falls through to the -1 at the
                    // end.
                    return playlist.getDownloadState();
                }
            }
            else if (!(MediaProvider.PrimeBrowseTracksCollection.isCollection(
                    contentUri.buildUpon().appendPath("tracks").build()))
                    && !(MediaProvider.Station.isStation(contentUri))
                    && !(MediaProvider.AlexaRecentlyPlayed.isAlexaRecentlyPlayedCollection(contentUri))
                    && !(MediaProvider.CastingRecentlyPlayed.isCastingRecentlyPlayedCollection(contentUri)))
            {
                Cursor cursor = mContext.getContentResolver().query(contentUri, projection,
                        "ownership_status < 300", // See ContentOwnershipStatus
                        null, null);

                if (cursor == null)
                {
                    // A null cursor from the resolver is treated the same as having no state.
                    return -1;
                }

                try
                {
                    if (cursor.moveToFirst())
                    {
                        // Only the first row is read.
                        return cursor.getInt(cursor.getColumnIndex("download_state"));
                    }
                }
                finally
                {
                    DbUtil.closeCursor(cursor);
                }
            }
            // Reached for skipped URI kinds, for a missing Prime playlist and for a query with no
            // rows.
            return -1;
        }

        @Override
        protected void onPostExecute(Integer downloadState)
        {
            // -1 is stored as well, so a later isDownloaded or isDownloading reads it as neither
            // state.
            mDownloadStateMap.put(mRecentlyPlayedItem.getContentUri(), downloadState);

            if (mRecentlyPlayedItemListener != null)
            {
                // The ownership passed on comes from the item, not from the query.
                mRecentlyPlayedItemListener.onStateChanged(mRecentlyPlayedItem,
                        mRecentlyPlayedItem.getOwnershipStatus().getValue(), downloadState);
            }
        }
    }
}
