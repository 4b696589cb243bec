/*
 * Adds tracks identified by asin to a playlist, off the main thread. doInBackground first loads
 * the asins already in the playlist and the asins under the tracks URI, then drops those already
 * present. It rejects the request when nothing is left or when the total would pass the configured
 * maximum. Otherwise it appends the tracks through the playlist service, writes them to the local
 * database through the playlist scratch table, and schedules a sync 5 seconds later. The two asin
 * lists are filled at the start of doInBackground, and every helper after that reads them.
 * onPostExecute maps a null result to success and any other result to an error.
 */
package com.amazon.mp3.library.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.amazon.mp3.library.item.DeluxeContentUtil;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.provider.source.cirrus.CirrusPlaylistScratch;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.playlist.PlaylistConfigurationStorage;
import com.amazon.mp3.playlist.api.MC2PlaylistApi;
import com.amazon.mp3.playlist.api.track.CatalogPlaylistServiceTrack;
import com.amazon.mp3.playlist.api.track.PlaylistServiceTrack;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PrimeContentUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class AddToPlaylistByAsinTask extends AsyncTask<Void, Void, AddToPlaylistManager.ErrorReason> {
    private static final String TAG = AddToPlaylistByAsinTask.class.getSimpleName();

    /**
     * Filter and arguments applied to every content-resolver query in getAllTrackAsins.
     */
    private final String SELECTION = DeluxeContentUtil.getNonDeluxeSelection();
    private final String[] SELECTION_ARGS = DeluxeContentUtil.getNonDeluxeSelectionArgs();

    private final Context mContext;
    private final Uri mPlaylistUri;
    private final Uri mTracksUri;
    private final AddToPlaylistManager.AddToPlaylistListener mListener;

    /**
     * Both lists are set in doInBackground; the helpers that read them must only run after that.
     */
    private List<String> mPlaylistTrackAsins;
    private List<String> mTrackAsinsToAdd;

    public AddToPlaylistByAsinTask(
            final Context context,
            final Uri playlistUri,
            final Uri tracksUri,
            final AddToPlaylistManager.AddToPlaylistListener listener) {
        mContext = context;
        mPlaylistUri = playlistUri;
        mTracksUri = tracksUri;
        mListener = listener;
    }

    /**
     * Wraps each asin as a catalog track and appends them all in one call. Any exception is logged
     * and swallowed, so the database step and the success result still follow.
     */
    private void addToCirrusPlaylist() {
        MC2PlaylistApi playlistApi = new MC2PlaylistApi();
        try {
            Collection<PlaylistServiceTrack> tracks = new ArrayList<>();
            for (String asinToAdd : mTrackAsinsToAdd) {
                tracks.add(new CatalogPlaylistServiceTrack(asinToAdd));
            }

            playlistApi.appendTracksToPlaylist(mContext, mPlaylistUri, tracks);
        } catch (Exception exception) {
            Log.warning(TAG, "Exception when trying to call CirrusPlaylistScratch.post(): ", exception);
        }
    }

    /**
     * createScratchTable is only passed through to postToDb.
     */
    private void addToDatabasePlaylist(boolean createScratchTable) {
        final SQLiteDatabase db = CirrusDatabase.getWritableDatabase(mContext);
        // Selected asins that meet the prime-additional selection are inserted first; the change
        // notification then lets track views requery.
        PrimeContentUtil.addPrimeTracksInDbForPlaylist(db, getPrimeAdditionalTracks(db));
        // Notify the track library that prime tracks were added
        mContext.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);

        final long playlistId = MediaProvider.Playlists.getPlaylistId(mPlaylistUri);
        final List<String> luidsToAdd = getLuidsForAsins(db);
        // The scratch table is created for this playlist, the luids are inserted into it under
        // source "cirrus", and only then is it posted to the database.
        CirrusPlaylistScratch.create(mContext, playlistId);
        PlaylistUtil.insertUdoPlaylistTracksFromLuidList(mContext, "cirrus", playlistId, luidsToAdd);
        CirrusPlaylistScratch.postToDb(mContext, playlistId, "cirrus", createScratchTable);
    }

    /**
     * Counts asins, not unique tracks. For example, 95 existing plus 10 new with a maximum of 100
     * gives 105 > 100 and is rejected, while exactly reaching the maximum is allowed.
     */
    private boolean exceedsMaxPlaylistSize() {
        return (mPlaylistTrackAsins.size() + mTrackAsinsToAdd.size()
                > PlaylistConfigurationStorage.get().getMaximumNumberOfTracksInPlaylist());
    }

    /**
     * A null URI gives an empty list. A prime asin-luid track URI yields its asin from the URI
     * itself with no query. If that asin is null, the code falls through to the normal query.
     */
    private List<String> getAllTrackAsins(Uri tracksUri) {
        if (tracksUri != null) {
            if (CirrusDatabase.Tracks.isPrimeAsinLuidTrack(tracksUri)) {
                final String trackAsin = CirrusDatabase.Tracks.getPrimeAsinLuidTrackAsin(tracksUri);
                if (trackAsin != null) {
                    return new ArrayList<>(Arrays.asList(trackAsin));
                }
            }

            Cursor cursor = mContext.getContentResolver().query(
                    tracksUri,
                    new String[]{"asin"},
                    SELECTION, SELECTION_ARGS, null);
            // A null cursor from the resolver also yields an empty list.
            return getStringsFromCursor(cursor, "asin");
        } else {
            return new ArrayList<>();
        }
    }

    private List<String> getLuidsForAsins(final SQLiteDatabase database) {
        // A copy of the asin list is passed, so the where clause does not share the field's list.
        final DbUtil.WhereClause where =
                new DbUtil.WhereClause("asin", new ArrayList(mTrackAsinsToAdd), mTrackAsinsToAdd.size());
        final Cursor returnedCursor = database.query("Track", new String[]{"luid"},
                where.getClause(), where.getArgs(), null, null, null);
        return getStringsFromCursor(returnedCursor, "luid");
    }

    private List<String> getPrimeAdditionalTracks(final SQLiteDatabase database) {
        final DbUtil.WhereClause where =
                new DbUtil.WhereClause("asin", new ArrayList(mTrackAsinsToAdd), mTrackAsinsToAdd.size());
        // Joined to the asin clause with AND, so only the asins being added that also pass these
        // status thresholds are returned.
        final String primeAdditionalTrackSelection = "prime_status>175 AND ownership_status>300";
        final String clause = DbUtil.applyBinaryOperator(primeAdditionalTrackSelection, "AND", where.getClause());
        Cursor returnedCursor = database.query("Track", new String[]{"asin"},
                clause, where.getArgs(), null, null, null);
        return getStringsFromCursor(returnedCursor, "asin");
    }

    /**
     * Reads one string per row from the named column. The cursor is closed in finally even if
     * reading throws, and a null cursor gives an empty list.
     */
    private List<String> getStringsFromCursor(Cursor cursor, String columnName) {
        if (cursor != null) {
            try {
                List<String> strings = new ArrayList<>();
                final int columnIndex = cursor.getColumnIndex(columnName);
                while (cursor.moveToNext()) {
                    strings.add(cursor.getString(columnIndex));
                }
                return strings;
            } finally {
                DbUtil.closeCursor(cursor);
            }
        } else {
            return new ArrayList<>();
        }
    }

    private List<String> getTrackAsinsToAdd() {
        List<String> allAsins = getAllTrackAsins(mTracksUri);
        // A prime additional track that is not in the local Tracks database is added by its asin directly.
        if(allAsins.isEmpty() && CirrusDatabase.Tracks.isPrimeAdditionalTrack(mTracksUri)) {
            String trackAsin = CirrusDatabase.Tracks.getPrimeAdditionalTrackAsin(mTracksUri);
            allAsins = new ArrayList<>(Arrays.asList(trackAsin));
        }
        // Removes every occurrence of asins already in the playlist; for example, playlist {A} and
        // tracks {A, B} leave {B}.
        allAsins.removeAll(mPlaylistTrackAsins);
        return allAsins;
    }

    private boolean isAlreadyInPlaylist() {
        // An empty list also occurs when the tracks URI yielded no asins at all, which is then
        // reported as already in the playlist.
        return mTrackAsinsToAdd.size() == 0;
    }

    @Override
    protected AddToPlaylistManager.ErrorReason doInBackground(Void... params) {
        mPlaylistTrackAsins = getAllTrackAsins(mPlaylistUri);
        mTrackAsinsToAdd = getTrackAsinsToAdd();

        // Checked before the size limit, so an empty addition is never reported as a size error.
        if (isAlreadyInPlaylist()) {
            return AddToPlaylistManager.ErrorReason.ITEM_ALREADY_IN_PLAYLIST;
        }
        if (exceedsMaxPlaylistSize()) {
            return AddToPlaylistManager.ErrorReason.MAX_PLAYLIST_SIZE_REACHED;
        }

        // we are ready to add tracks to playlist
        addToCirrusPlaylist();
        addToDatabasePlaylist(false);

        // Start a sync after a delay
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SyncService.startSync(mContext, 19);
            }
        }, 5000);

        // Null is the success signal for onPostExecute, even though the remote append may have
        // failed and been logged.
        return null;
    }

    @Override
    protected void onPostExecute(AddToPlaylistManager.ErrorReason errorReason) {
        // Runs on the UI thread, so listener callbacks can touch views.
        if (errorReason == null) {
            mListener.onSuccess();
        } else {
            mListener.onError(errorReason);
        }
    }
}
