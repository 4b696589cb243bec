/*
 * Adds tracks to a playlist by their local ids (luids), off the main thread. Both the playlist and
 * the candidate tracks are read as asin-to-luid maps. Rows with prime luids and rows without an
 * asin are left out. Asins already in the playlist are removed from the candidates. The task then
 * checks for an empty result and for the size limit, which does not apply to the "cirrus-local"
 * source. Each remaining luid is inserted into the playlist scratch table one at a time, and the
 * table is posted once if anything was inserted. The listener is told the result on the UI thread.
 */
package com.amazon.mp3.library.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.amazon.mp3.library.adapter.TrackListAdapter;
import com.amazon.mp3.library.item.DeluxeContentUtil;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusPlaylistScratch;
import com.amazon.mp3.playlist.PlaylistConfigurationStorage;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

class AddToPlaylistByLuidTask extends AsyncTask<Void, Void, AddToPlaylistManager.ErrorReason> {
    private static final String TAG = AddToPlaylistByLuidTask.class.getSimpleName();

    /**
     * Non-deluxe and playlist selections are joined with AND, and their argument arrays are merged
     * in the same order so the placeholders line up.
     */
    private final String SELECTION = DbUtil.applyBinaryOperator(DeluxeContentUtil.getNonDeluxeSelection(), "AND",
            TrackListAdapter.getPlaylistSelection());
    private final String[] SELECTION_ARGS = DbUtil.mergeColumnArrays(DeluxeContentUtil.getNonDeluxeSelectionArgs(),
            TrackListAdapter.getPlaylistSelectionArgs());

    private final Context mContext;
    private final Uri mPlaylistUri;
    private final Uri mTracksUri;
    private final AddToPlaylistManager.AddToPlaylistListener mListener;
    private final String mSourceId;

    /**
     * Keyed by asin, so if two rows share an asin, only the last luid read is kept.
     */
    private Map<String, String> mPlaylistTrackLuids;
    private List<String> mTrackLuidsToAdd;

    public AddToPlaylistByLuidTask(
            final Context context,
            final Uri playlistUri,
            final Uri tracksUri,
            final AddToPlaylistManager.AddToPlaylistListener listener) {
        mContext = context;
        mPlaylistUri = playlistUri;
        mTracksUri = tracksUri;
        // The source is taken from the playlist URI and reused both to build track URIs and to
        // post the scratch table.
        mSourceId = MediaProvider.getSource(playlistUri);
        mListener = listener;
    }

    private boolean exceedsMaxPlaylistSize() {
        // The limit is skipped for the local source; for example, a "cirrus-local" playlist is
        // never rejected for size.
        final boolean isLocalSource = "cirrus-local".equals(mSourceId);
        return !isLocalSource && (mPlaylistTrackLuids.size() + mTrackLuidsToAdd.size()
                > PlaylistConfigurationStorage.get().getMaximumNumberOfTracksInPlaylist());
    }

    /**
     * A null URI or a null cursor gives an empty map.
     */
    private Map<String, String> getAllTrackLuids(Uri tracksUri) {
        if (tracksUri != null) {
            Cursor cursor = mContext.getContentResolver().query(
                    tracksUri,
                    new String[]{"asin", "luid"},
                    SELECTION, SELECTION_ARGS, null);

            if (cursor != null) {
                try {
                    Map<String, String> trackLuids = new HashMap<>();
                    final int luidColumnIndex = cursor.getColumnIndex("luid");
                    final int asinColumnIndex = cursor.getColumnIndex("asin");

                    while (cursor.moveToNext()) {
                        String luid = cursor.getString(luidColumnIndex);
                        String asin = cursor.getString(asinColumnIndex);

                        Log.debug(TAG, "Attempting to add track asin = [%s], luid = [%s] to playlist", asin, luid);
                        // Prime luids are skipped before the asin check, so such a row is dropped
                        // even when it has an asin.
                        if (IdGenerator.isPrimeLuid(luid)) {
                            // skip tracks with prime luids
                        } else if (StringUtils.isNotBlank(asin)) {
                            trackLuids.put(asin, luid);
                        } else {
                            // Sideloaded songs don't have asins.
                            Log.debug(TAG, "Sideloaded song luid = [%s] can't be added to playlist", luid);
                        }
                    }
                    return trackLuids;
                } finally {
                    DbUtil.closeCursor(cursor);
                }
            }
        }
        return new HashMap<>();
    }

    private List<String> getTrackLuidsToAdd() {
        Map<String, String> allTrackLuids = getAllTrackLuids(mTracksUri);

        // An empty map gives an empty list below, which doInBackground reports as
        // ITEM_ALREADY_IN_PLAYLIST.
        if (allTrackLuids.isEmpty()) {
            Log.warning(TAG, "No track luids found from track uri " + mTracksUri.toString()
                    + ".  Are you sure the tracks are in the database?");
        } else {
            // Removing keys drops tracks whose asin is already in the playlist; for example,
            // playlist {A→1} and tracks {A→5, B→6} leave {B→6}.
            allTrackLuids.keySet().removeAll(mPlaylistTrackLuids.keySet());
            // Then drops entries whose luid is null, so no track URI is built from a null luid.
            allTrackLuids.values().removeAll(Collections.singleton(null));
        }

        // HashMap values come back in no defined order, so tracks may be inserted in a different
        // order from the source cursor.
        return new ArrayList<>(allTrackLuids.values());
    }

    private boolean isAlreadyInPlaylist() {
        return mTrackLuidsToAdd.size() == 0;
    }

    @Override
    protected AddToPlaylistManager.ErrorReason doInBackground(Void... params) {
        mPlaylistTrackLuids = getAllTrackLuids(mPlaylistUri);
        mTrackLuidsToAdd = getTrackLuidsToAdd();

        if (isAlreadyInPlaylist()) {
            return AddToPlaylistManager.ErrorReason.ITEM_ALREADY_IN_PLAYLIST;
        }
        if (exceedsMaxPlaylistSize()) {
            return AddToPlaylistManager.ErrorReason.MAX_PLAYLIST_SIZE_REACHED;
        }

        // we are ready to add tracks to playlist
        long playlistId = PlaylistUtil.getPlaylistId(mPlaylistUri);
        int inserted = 0;

        // The scratch table must exist before the per-track inserts below write into it.
        CirrusPlaylistScratch.create(mContext, playlistId);
        for (String luid : mTrackLuidsToAdd) {
            Uri trackUri = MediaProvider.Tracks.getContentUri(mSourceId, luid);
            // Each luid becomes a track URI for the same source. A return of 0 means that track
            // was not inserted; it is logged and the loop continues with the rest.
            int trackInserted = PlaylistUtil.insertUdoPlaylistTracks(mContext, mSourceId, playlistId, trackUri, null);
            if (trackInserted == 0) {
                Log.warning(TAG, "Failed to insert track " + trackUri + " into playlist scratch table");
            }
            inserted += trackInserted;
        }

        // Posts only when at least one track was inserted. A posting exception is logged and
        // swallowed, so the task still reports success.
        if (inserted > 0) {
            try {
                CirrusPlaylistScratch.post(mContext, mSourceId, playlistId);
            } catch (Exception exception) {
                Log.warning(TAG, "Exception when trying to call CirrusPlaylistScratch.post(): ", exception);
            }
        }

        // Null is returned even when no track was inserted, so the listener still gets onSuccess.
        return null;
    }

    @Override
    protected void onPostExecute(AddToPlaylistManager.ErrorReason errorReason) {
        if (errorReason == null) {
            mListener.onSuccess();
        } else {
            mListener.onError(errorReason);
        }
    }
}
