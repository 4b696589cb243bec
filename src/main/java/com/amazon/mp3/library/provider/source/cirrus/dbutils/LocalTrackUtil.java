package com.amazon.mp3.library.provider.source.cirrus.dbutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory;
import com.amazon.mp3.library.service.sync.TrackSyncUtil;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

public final class LocalTrackUtil {

    private static final String TAG = LocalTrackUtil.class.getSimpleName();

    private final SQLiteDatabase mDb;

    public LocalTrackUtil(SQLiteDatabase db) {
        mDb = db;
    }

    private void deleteHarleyPrimePlaylistTrackLocalUri(String asin) {
        Validate.notNull(asin, "The asin should not be null");
        String table = "LocalTrackUri";
        String where = "track_luid IS NULL AND track_asin"
                + "=? AND local_uri LIKE ?";
        String whereArgs[] = {asin, "%asin://%"};
        mDb.delete(table, where, whereArgs);
    }

    @Deprecated
    private void deletePrimePlaylistTrackLocalUri(String asin) {
        Validate.notNull(asin, "The asin should not be null");
        String table = "LocalTrackUri";
        String where = "track_luid IS NULL AND track_asin"
                + "=? AND local_uri LIKE ?";
        String whereArgs[] = {asin, "%PrimePlaylist%"};
        mDb.delete(table, where, whereArgs);
    }

    private int deleteTrackLocalUri(String asin) {
        Validate.notNull(asin, "The asin should not be null");
        String table = "LocalTrackUri";
        // Removes every row for the asin, whatever its luid, except those whose uri contains
        // PrimePlaylist.
        String whereClause = "track_asin=?" +
                " AND local_uri NOT LIKE ?"; // omit records for Harley playlist tracks.
        String where[] = {asin, "%PrimePlaylist%"};
        return mDb.delete(table, whereClause, where);
    }

    /**
     * Delete all luids in the batch
     *
     * @return the total number of rows deleted
     */
    public int deleteTrackLocalUrisByLuids(String[] luidArray) {
        Validate.notEmpty(luidArray, "The luidArray should not be empty");
        Validate.noNullElements(luidArray, "The luidArray should not contain null elements");

        String table = "LocalTrackUri";

        // the where clause has a single placeholder, so each luid is deleted on its own
        int deleted = 0;
        // Returns 0 matches for unknown luids without failing; the count is summed across the
        // whole array.
        for (String luid : luidArray) {
            deleted += mDb.delete(table, "track_luid=?", new String[] { luid });
        }
        return deleted;
    }

    /**
     * Delete all local uris in the batch
     *
     * @return the total number of rows deleted
     */
    public int deleteTracksLocalUrisByUris(String[] uriArray) {
        Validate.notEmpty(uriArray, "The uriArray should not be empty");
        Validate.noNullElements(uriArray, "The uriArray should not contain null elements");

        String table = "LocalTrackUri";

        // the where clause has a single placeholder, so each uri is deleted on its own
        int deleted = 0;
        for (String uri : uriArray) {
            deleted += mDb.delete(table, "local_uri=?", new String[] { uri });
        }
        return deleted;
    }

    protected String getCorrespondingLuidFromTrack(String oldLuid, String asin) {
        String selection;
        String[] selectionArgs;
        if (oldLuid == null) {
            // Source 0 Track rows for the asin. When an old luid is given, it is excluded so that
            // only a different luid is found. If none is found, the old luid comes back unchanged,
            // which may be null.
            selection = "source=?" + " AND luid is not NULL AND asin=?";
            selectionArgs = new String[] { String.valueOf(0), asin };
        } else {
            selection = "source=?" + " AND luid is not NULL AND luid!=?" + " AND asin=?";
            selectionArgs = new String[] { String.valueOf(0), oldLuid, asin };
        }
        String newLuid = TrackSyncUtil.getExistingLocalTrackLuidForAsin(mDb, selection, selectionArgs);
        if (newLuid != null) {
            Log.debug(TAG, "found different luid in tracks table. oldLuid:" + oldLuid + " and new luid: " + newLuid);
            return newLuid;
        } else {
            return oldLuid;
        }
    }

    /**
     * Inserts a record mapping a prime playlist track asin to a local file location
     *
     * @return row id of the local file location record
     */
    public long insertPrimePlaylistTrackLocalUri(String asin, String destinationUri) {
        Validate.notNull(asin, "The asin should not be null");
        Validate.notNull(destinationUri, "The destinationUri should not be null");

        String table = "LocalTrackUri";

        ContentValues values = new ContentValues(2); // number of columns
        values.put("track_asin", asin);
        values.put("local_uri", destinationUri);

        // Delete entries for instant playlist tracks and harley playlist tracks if any
        deletePrimePlaylistTrackLocalUri(asin);
        deleteHarleyPrimePlaylistTrackLocalUri(asin);
        return mDb.insert(table, null, values);
    }

    /**
     * Inserts a record mapping a track asin/luid to a local file location
     *
     * @param context Used to look up the track in the library
     * @param luid The luid belonging to the track being downloaded
     * @param asin The asin belonging to the track being downloaded
     * @param destinationUri The local location where the file is being stored
     *
     */
    public long insertTrackLocalUri(Context context, String luid, String asin, String destinationUri) {
        if (luid == null) {
            Log.error(TAG, "The LUID for a track should not be null: " + asin + ", " + destinationUri);
        }
        Validate.notNull(destinationUri, "The destinationUri should not be null");

        String table = "LocalTrackUri";

        // A null or whitespace-only asin skips the delete, yet the row is still inserted.
        if (asin != null && TextUtils.getTrimmedLength(asin) > 0) {
            deleteTrackLocalUri(asin);
        }

        ContentValues values = new ContentValues(3); // number of columns
        values.put("track_asin", asin);
        values.put("local_uri", destinationUri);

        // Blank or temp prime luids are not stored as given. The library track, when found, gets
        // its own row under its real luid, and the row below uses a luid from the Track table
        // where one exists.
        if (!StringUtils.isBlank(luid) && !IdGenerator.isPrimeLuid(luid)) {
            values.put("track_luid", luid);
            return mDb.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            CirrusSourceLibraryItemFactory cirrusSourceLibraryItemFactory = new CirrusSourceLibraryItemFactory(context);
            MusicTrack track = cirrusSourceLibraryItemFactory.getTrackForAsin(asin);

            if (track != null) {
                Log.debug(TAG, "The track being downloaded is in library: asin = %s, luid = %s, localUri = %s", asin,
                        track.getLuid(), destinationUri);
                ContentValues newValues = new ContentValues(3);
                newValues.put("track_asin", asin);
                newValues.put("track_luid", track.getLuid());
                newValues.put("local_uri", destinationUri);
                mDb.insertWithOnConflict(table, null, newValues, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // This second insert still happens when a library row was just written; both rows
            // carry the same uri.
            values.put("track_luid", getCorrespondingLuidFromTrack(luid, asin));
            return mDb.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Determine if an asin exists in the LocalTrackUri table with a null luid.
     *
     * @param asin The asin of the track to check
     * @return whether an asin has been downloaded in the Prime or Harley playlist
     */
    public boolean isTrackAlsoDownloadedInPrimePlaylist(String asin) {
        Validate.notNull(asin, "The asin should not be null");

        Cursor c = null;
        boolean isAsinDownloadedInPrimePlaylist = false;
        try {
            String[] projection = { "track_asin", "track_luid" };
            // Does not exclude PrimePlaylist uris, so any null-luid row for the asin counts.
            String selection = "track_asin=? AND track_luid IS NULL";

            String[] selectionArgs = { asin };

            c = mDb.query("LocalTrackUri", projection, selection, selectionArgs, null, null, null);

            if (c != null && c.moveToFirst()) {
                isAsinDownloadedInPrimePlaylist = true;
                return isAsinDownloadedInPrimePlaylist;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return isAsinDownloadedInPrimePlaylist;
    }

    public Cursor queryForAllImportedTracks() {
        String table = "LocalTrackUri";

        String[] projection = new String[] { "track_asin",
                        "track_luid", "local_uri",
                        "license_expiration", };

        // Grouping by local_uri with COUNT(*)=1 leaves out any uri shared by more than one row.
        return mDb.query(table, projection, null, null /* selection args */, "local_uri" /* group by */,
                "COUNT(*)=1" /* having */, null /* order by */);
    }

    /**
     * Set the asin on the records with the given luid when the track is not owned
     * @param asin track asin
     * @param luid track library id
     * @return return number of rows updates on replacing
     */
    public int replaceAsinByLuid(String asin, String luid, MusicTrack track){
        Validate.notNull(asin);
        Validate.notNull(luid);
        String table = "LocalTrackUri";
        int rows = 0;
        // A null track or an OWNED track leaves the rows alone and returns 0.
        if(track != null &&
                track.getOwnershipStatus() != ContentOwnershipStatus.OWNED) {
            ContentValues values = new ContentValues();
            values.put("track_asin", asin);
            rows = mDb.update(table, values, "track_luid=?",
                    new String[]{luid});
        }
        return rows;
    }

    public int updateTempPrimeLuid(String asin, String luid) {
        Validate.notNull(asin, "The asin should not be null");
        Validate.notNull(luid, "The luid should not be null");

        LocalTrackUriForLibraryTracks localTrackUriForLibraryTracks = new LocalTrackUriForLibraryTracks(mDb);
        return localTrackUriForLibraryTracks.updateTempPrimeLuid(asin, luid);
    }
}
