/*
 * Works out album-level ownership and download state from the album's rows in the Cirrus Track
 * table and caches the result per album. requestState starts an AsyncTask whose doQuery runs off
 * the main thread. Its onPostExecute stores the result in mStateMap and then notifies the
 * listener. The getters only read that map, so they return null or false until a request for that
 * album has finished. doQuery folds the per-track ownership and download values into one status.
 * As a side effect, it can fill in the album's id and source.
 */
package com.amazon.mp3.library.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.amazon.mp3.external.api.uri.QueryAlbumByAsin;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.prime.CTAPrimeCache;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum;

import java.util.HashMap;
import java.util.Map;

/**
 * Default implementation of state provider for albums.
 */
public class DefaultAlbumStateProvider implements StateProvider<PrimeAlbum> {
    /** Map album->state */
    private final Map<PrimeAlbum, AlbumState> mStateMap = new HashMap<PrimeAlbum, AlbumState>();

    /**
     * Holds the application context instead of the given one, and the background query uses it for
     * database access.
     */
    private final Context mContext;

    public DefaultAlbumStateProvider(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void requestState(PrimeAlbum object, Listener<PrimeAlbum> listener) {
        // Each call starts its own task, with no merging of requests for the same album. Each
        // finished task replaces the cached state for that album.
        StatusRequest task = new StatusRequest(object, listener);
        task.execute();
    }

    @Override
    public Uri getAllTracksUri(PrimeAlbum object) {
        // Stays null until a state has been stored for this album, and also when the query found
        // no track rows.
        AlbumState state = mStateMap.get(object);
        return (state == null? null: state.mAllTracksUri);
    }

    @Override
    public Uri getContentUri(PrimeAlbum object) {
        AlbumState state = mStateMap.get(object);
        return (state == null? null: state.mContentUri);
    }

    @Override
    public boolean isDownloaded(PrimeAlbum object) {
        AlbumState state = mStateMap.get(object);
        return (state == null? false: state.isDownloaded());
    }

    @Override
    public boolean isDownloading(PrimeAlbum object) {
        AlbumState state = mStateMap.get(object);
        return (state == null? false: state.isDownloading());
    }

    @Override
    public boolean isInLibrary(PrimeAlbum object) {
        AlbumState state = mStateMap.get(object);
        return (state == null? false: state.isInLibrary());
    }

    @Override
    public boolean isPurchased(PrimeAlbum object) {
        AlbumState state = mStateMap.get(object);
        return (state == null? false: state.isPurchased());
    }

    private AlbumState doQuery(PrimeAlbum album) {
        // A cached state object is reused and updated in place, so any field this run does not
        // assign keeps its earlier value.
        AlbumState state = mStateMap.get(album);
        if (state == null) {
            state = new AlbumState();
        }

        String column = null;
        String[] selectArgs = null;
        // The album id is preferred as the key. Without an id, tracks are matched on album_asin,
        // so the selection becomes "album_asin=?" bound to the ASIN.
        if (album.getId() != null) {
            column = "album_id";
            selectArgs = new String[] {String.valueOf(album.getId())};
        } else {
            column = "album_asin";
            selectArgs = new String[] {album.getAsin()};
        }

        String[] projection = new String[] { "source",
                                             "album_id",
                                             "ownership_status",
                                             "download_state" };

        String selection = column + "=?";
        Cursor cursor = CirrusDatabase.getReadOnlyDatabase(mContext).query(
            "Track", projection, selection, selectArgs, null, null, null, null);

        int rowCount = 0;
        boolean allInLibrary = true;
        boolean allStreamable = true;
        boolean allDownloaded = true;
        boolean someDownloading = false;

        // scan
        try {
            boolean openRow = cursor.moveToFirst();

            CTAPrimeCache cache = new CTAPrimeCache(mContext);

            boolean containsAsin = false;
            // containsAsin is true only when the ASIN is non-empty, the Prime cache knows it, and
            // the cache reports zero non-library Prime tracks for it.
            if (!TextUtils.isEmpty(album.getAsin()) && cache.containsAsin(album.getAsin())) {
                int nonLibPrimeTracks = cache.getNonLibPrimeTrackCount("album_asin",
                    album.getAsin());
                containsAsin = nonLibPrimeTracks == 0;
            }

            // With no track rows, ownership comes only from the Prime cache. The download state is
            // 5, the same value used below when tracks are neither all downloaded nor partly
            // downloading.
            if (openRow == false) {
                state.mOwnershipStatus = (containsAsin ? ContentOwnershipStatus.ADDED
                    : ContentOwnershipStatus.NOT_IN_LIBRARY);
                state.mDownloadState = 5;
                return state;
            }

            do {
                rowCount++;
                int ordinal = cursor.getColumnIndex("ownership_status");
                ContentOwnershipStatus ownership = ContentOwnershipStatus.fromValue(
                        cursor.getInt(ordinal));

                // The first row that is in the library supplies the album id, and the source too
                // if it is missing. After that getId is non-null, so this branch runs once, and it
                // changes the caller's PrimeAlbum object.
                if (album.getId() == null && ownership != ContentOwnershipStatus.NOT_IN_LIBRARY) {
                    // we found our album id
                    ordinal = cursor.getColumnIndex("album_id");
                    album.setId(cursor.getLong(ordinal));

                    // set source, if missing
                    if (album.getSource() == null) {
                        ordinal = cursor.getColumnIndex("source");
                        album.setSource(MediaProvider.CirrusBaseColumns.Source.convertToSourceId(
                            cursor.getInt(ordinal)));
                    }
                }

                // These flags start true and become false at the first row that breaks them: any
                // NOT_IN_LIBRARY row clears allInLibrary, and any non-OWNED row clears
                // allStreamable.
                allInLibrary = allInLibrary && (ownership != ContentOwnershipStatus.NOT_IN_LIBRARY);
                allStreamable = allStreamable && (ownership == ContentOwnershipStatus.OWNED);

                // For a "cirrus-local" source, download values are skipped, so allDownloaded stays
                // true and someDownloading stays false. The source can have been set in this same
                // loop from the first library row.
                if (!"cirrus-local".equals(album.getSource())) {
                    ordinal = cursor.getColumnIndex("download_state");
                    int downloadState = cursor.getInt(ordinal);
                    // 0 is downloaded; 4, 1, 3 and -2 count as downloading
                    allDownloaded = allDownloaded && (downloadState == 0);
                    if (downloadState == 4
                        || downloadState == 1
                        || downloadState == 3
                        || downloadState == -2) {

                        someDownloading = true;
                    }
                }

            } while (cursor.moveToNext());

            // set state
            if (rowCount >= album.getTrackCount()) {
                // All tracks are in track table
                state.mOwnershipStatus = (allStreamable? ContentOwnershipStatus.OWNED:
                    ((allInLibrary || containsAsin)?
                        ContentOwnershipStatus.ADDED:
                        ContentOwnershipStatus.NOT_IN_LIBRARY));
                // Example: trackCount 10, 10 rows, all OWNED, download values nine 0s and one 1.
                // allDownloaded is false and someDownloading is true, so the result is OWNED with
                // state 4.
                state.mDownloadState = (allDownloaded? 0:
                    (someDownloading? 4: 5));
            } else {
                // Fewer rows than trackCount means part of the album is missing from the table, so
                // only the Prime cache decides ADDED. The download state can be 4 or 5 but never
                // 0.
                state.mOwnershipStatus = (containsAsin? ContentOwnershipStatus.ADDED:
                    ContentOwnershipStatus.NOT_IN_LIBRARY);
                state.mDownloadState = (someDownloading? 4:
                        5);
            }

            if (rowCount != 0) {
                // The URI is built directly from source and id when there is no ASIN, or when the
                // album is in the library with a known source. Otherwise it is looked up by ASIN.
                if (album.getAsin() == null || (state.isInLibrary() &&
                    !TextUtils.isEmpty(album.getSource()))) {

                    state.mContentUri = MediaProvider.Albums.getContentUri(album.getSource(),
                        album.getId().longValue());
                } else {
                    state.mContentUri =
                        new QueryAlbumByAsin(mContext).findCollectionUriByAsin(album.getAsin());
                }

                // while null ContentUri is legal, we have to make sure there is no NPE
                state.mAllTracksUri = (state.mContentUri == null ? null :
                    state.mContentUri.buildUpon()
                        .appendEncodedPath("tracks")
                            .build());
            }

            return state;
        } finally {
            // Runs on every exit, including the early return for an album with no rows.
            cursor.close();
        }
    }

    private static class AlbumState {
        private ContentOwnershipStatus mOwnershipStatus;
        private int mDownloadState;
        private Uri mContentUri;
        private Uri mAllTracksUri;

        /**
         * doQuery only ever stores 0, 4 or 5, so of these values only 4 can make this true.
         */
        private boolean isDownloading() {
            return mDownloadState == 1
                || mDownloadState == 4
                || mDownloadState == 3
                || mDownloadState == -2;
        }

        private boolean isInLibrary() {
            return mOwnershipStatus != ContentOwnershipStatus.NOT_IN_LIBRARY;
        }

        private boolean isPurchased() {
            return mOwnershipStatus == ContentOwnershipStatus.OWNED;
        }

        public boolean isDownloaded() {
            return mDownloadState == 0;
        }
    }

    private class StatusRequest extends AsyncTask<Void, Void, AlbumState> {
        private final PrimeAlbum mPrimeAlbum;
        private final Listener<PrimeAlbum> mListener;

        private StatusRequest(PrimeAlbum primeAlbum, Listener<PrimeAlbum> listener) {
            this.mPrimeAlbum = primeAlbum;
            this.mListener = listener;
        }

        @Override
        protected AlbumState doInBackground(Void... params) {
            // Runs on a background thread, because the database query and the possible ASIN lookup
            // must stay off the main thread.
            return doQuery(mPrimeAlbum);
        }

        @Override
        protected void onPostExecute(AlbumState result) {
            // Runs on the main thread after doQuery, so the map is updated before the listener
            // hears of the change. The listener gets the ownership as its int value together with
            // the download state.
            mStateMap.put(mPrimeAlbum, result);
            if (mListener != null) {
                mListener.onStateChanged(mPrimeAlbum,
                        result.mOwnershipStatus.getValue(),
                        result.mDownloadState);
            }
        }
    }
}
