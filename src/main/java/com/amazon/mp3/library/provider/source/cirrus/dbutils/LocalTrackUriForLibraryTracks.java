package com.amazon.mp3.library.provider.source.cirrus.dbutils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;

import java.util.List;

import org.apache.commons.lang3.Validate;

/**
 * Keeps the track_luid column of LocalTrackUri in step with library luids for each asin, leaving
 * rows whose local_uri contains /PrimePlaylist/ untouched.
 */
public final class LocalTrackUriForLibraryTracks {

    private static final String TAG = LocalTrackUriForLibraryTracks.class.getSimpleName();

    private final SQLiteDatabase mDb;

    public LocalTrackUriForLibraryTracks(SQLiteDatabase db) {
        mDb = db;
    }

    /**
     * @return total number of rows for the asin where luid is null, excluding prime playlist records
     */
    private int countNullLuid(String asin) {
        Validate.notBlank(asin, "The asin should not be null.");

        StringBuilder query = new StringBuilder();
        query.append("SELECT COUNT(*) FROM LocalTrackUri");
        query.append(" WHERE track_asin =? ");
        // The unary plus before local_uri stops SQLite from using an index on that column; the
        // result of the filter is unchanged.
        query.append("AND track_luid IS NULL AND +");
        query.append(" local_uri NOT LIKE '%/PrimePlaylist/%'");

        String queryString = query.toString();
        String[] args = {asin};
        int result = 0;
        try (Cursor c = mDb.rawQuery(queryString, args)) {
            // COUNT(*) always yields one row, so moveToFirst cannot leave the cursor empty here.
            c.moveToFirst();
            result = c.getInt(0);
        }
        return result;
    }

    private void removeDuplicateNullRecords(String asin) {
        Validate.notBlank(asin, "The asin should not be null.");

        // delete duplicated records with null luid from db
        StringBuilder query = new StringBuilder();
        query.append("DELETE FROM LocalTrackUri");
        query.append(" WHERE track_luid IS NULL ");
        query.append(" AND track_asin =? ");
        // Keeps only the lowest rowid among null-luid rows for the asin, so exactly one survives.
        // Like the other deletes, this one excludes PrimePlaylist rows.
        query.append(" AND local_uri NOT LIKE '%/PrimePlaylist/%' ");
        query.append(" AND rowid NOT IN ( SELECT min(rowid) FROM LocalTrackUri");
        query.append(" WHERE track_luid IS NULL ");
        query.append(" AND track_asin =? ");
        query.append(" AND local_uri NOT LIKE '%/PrimePlaylist/%' ");
        query.append(" )");

        String queryString = query.toString();
        // The asin is bound twice, once for the outer delete and once for the subquery.
        String[] args = {asin, asin};
        mDb.execSQL(queryString, args);
    }

    private void removeNullLuidRecords(String asin) {
        Validate.notBlank(asin, "The asin should not be null.");

        // delete all records with null luid from db
        String where = "track_asin =? "
            + " AND track_luid IS NULL "
            + " AND local_uri NOT LIKE '%/PrimePlaylist/%'";

        String[] args = { asin };
        mDb.delete("LocalTrackUri", where, args);
    }

    private void removeTempLuidRecords(String asin) {
        // Matches any luid starting with "prime-", not only the luid that IdGenerator builds for
        // this asin. The asin is not checked for blank here.
        String where = "track_asin =? "
            + " AND track_luid LIKE 'prime-%'"
            + " AND local_uri NOT LIKE '%/PrimePlaylist/%'";

        String[] args = {asin};

        mDb.delete("LocalTrackUri", where, args);
    }

    /**
     * Determine if a record with a given asin/luid already exists
     * @param asin The asin of the record to query for
     * @param luid The luid of the record to query for
     * @return True if the record is found, false otherwise
     */
    boolean contains(String asin, String luid) {
        Validate.notBlank(asin, "The asin should not be null.");

        // A null luid cannot be bound to "=?" and would never match, so it is counted through IS
        // NULL instead.
        if (luid == null) {
            return containsNullLuid(asin);
        }

        StringBuilder query = new StringBuilder();
        query.append("SELECT COUNT(*) FROM LocalTrackUri");
        query.append(" WHERE track_asin =? ");
        query.append("AND track_luid =? ");
        query.append("AND local_uri NOT LIKE '%/PrimePlaylist/%'"); // omit records for Harley library playlists

        String queryString = query.toString();
        String[] args = {asin, luid};
        try (Cursor c = mDb.rawQuery(queryString, args)) {
            c.moveToFirst();
            return c.getInt(0) > 0;
        }
    }

    /**
     * Determine if any records exist with null luid
     * @param asin The asin of the records to query for
     * @return True if a record is found, False otherwise
     */
    boolean containsNullLuid(String asin) {
        return countNullLuid(asin) > 0;
    }

    /**
     * Logs every null-luid row it finds, so the whole cursor is walked even though the first row
     * already decides the result.
     */
    public boolean containsNullLuids() {
        String[] projection = { "track_asin", "local_uri" };
        String selection = "track_luid IS NULL AND " +
                "local_uri NOT LIKE '%/PrimePlaylist/%'";
        String[] selectionArgs = {};
        boolean found = false;
        try (Cursor cursor = mDb.query("LocalTrackUri", projection, selection, selectionArgs,
                null, null, null)) {
            if (!cursor.moveToFirst()) {
                return false;
            }

            int asinColumnIndex = cursor.getColumnIndex("track_asin");
            int localUrIColumnIndex = cursor.getColumnIndex("local_uri");

            while (!cursor.isAfterLast()) {
                String asin = cursor.getString(asinColumnIndex);
                String localUrI = cursor.getString(localUrIColumnIndex);
                Log.debug(TAG, "Found a Null luid record for asin: " + asin + ", localUri: " + localUrI);
                found = true;
                cursor.moveToNext();
            }
        }
        return found;
    }

    /**
     * Determine if any records exist with temp luid
     * @param asin The asin of the records to query for
     * @return True if a record is found, false otherwise
     */
    boolean containsTempLuid(String asin) {
        Validate.notBlank(asin, "The asin should not be null.");

        StringBuilder query = new StringBuilder();
        query.append("SELECT COUNT(*) FROM LocalTrackUri");
        query.append(" WHERE track_asin =? ");
        query.append("AND track_luid LIKE 'prime-%'");
        // No space comes before AND, which gives "...'prime-%'AND"; SQLite still splits the tokens
        // at the closing quote.
        query.append("AND + local_uri NOT LIKE '%/PrimePlaylist/%'"); // omit records for Harley library playlists

        String queryString = query.toString();
        String[] args = {asin};
        try (Cursor c = mDb.rawQuery(queryString, args)) {
            c.moveToFirst();
            return c.getInt(0) > 0;
        }
    }

    public boolean containsUnmatchedTempPrimeLuids() {
        try (Cursor cursor = getUnmatchedTempPrimeLuids()) {
            // The cursor is only tested for a first row; the result is true when at least one row
            // exists.
            return cursor != null && cursor.moveToNext();
        }
    }

    protected Cursor getUnmatchedTempPrimeLuids() {
        // With the LEFT JOIN, luid is NULL only for LocalTrackUri rows whose temp prime luid has
        // no matching Track row.
        String table = "LocalTrackUri LEFT JOIN Track ON track_luid = luid";

        String[] projection = new String[] {
                "track_luid", "track_asin" };
        String selection =  "luid is NULL AND track_luid LIKE 'prime-%' AND " +
                            "track_asin IS NOT NULL AND " +
                            "local_uri NOT LIKE '%/PrimePlaylist/%'";  // Exclude Harley library playlist records
        String[] selectionArgs = new String[] {};

        return mDb.query(table, projection, selection, selectionArgs, null, null, null);
    }

    void updateNullLuid(String asin, String luid) {
        Validate.notNull(asin, "The asin should not be null");
        Validate.notNull(luid, "The luid should not be null");

        String table = "LocalTrackUri";

        ContentValues values = new ContentValues();
        values.put("track_luid", luid);

        String whereClause = "track_asin=?" +
                " AND track_luid IS NULL " +
                " AND local_uri NOT LIKE '%PrimePlaylist%'"; // omit records for Harley playlist tracks.
        String where[] = {asin};

        mDb.update(table, values, whereClause, where);
    }

    /**
     * Update the luid of all records with this asin and a null or temporary prime luid
     * @param asin The asin to query for
     * @param luid The luid to replace null with
     */
    void updateNullOrTempPrimeLuid(String asin, String luid) {
        Validate.notBlank(asin, "The asin should be provided.");
        Validate.notBlank(luid, "The luid should be provided.");

        // Order matters. If the real luid is already stored, all null and temp rows for the asin
        // are redundant. Otherwise temp rows are converted first, and only then are the leftover
        // null rows removed.
        if(contains(asin, luid)) {
            // delete all temp and null luids (same asin) from db
            removeNullLuidRecords(asin);
            removeTempLuidRecords(asin);
        }
        else if(containsTempLuid(asin)) {
            // update all temp luids to match luid (same asin)
            updateTempPrimeLuid(asin, luid);
            // All temp luids should be updated to have luid. Remaining null luids are duplicates. Delete them
            removeNullLuidRecords(asin);
        }
        else {
            // Check the number of rows with null luid for this asin
            if (countNullLuid(asin) > 1)
            {
                // delete duplicated records with null luid from db
                removeDuplicateNullRecords(asin);
            }
            // update the single remaining row with null luid for this asin with new luid
            updateNullLuid(asin, luid);
        }
    }

    /**
     * Batch update of luids for LocalTrackUri table
     */
    public void updateNullOrTempPrimeLuids(List<ContentValues> newValues) {
        for (ContentValues val : newValues) {
            // Each value needs "asin" and "luid" keys; a missing or blank one throws from Validate
            // and stops the loop, keeping the rows already processed.
            String asin = val.getAsString("asin");
            String luid = val.getAsString("luid");
            updateNullOrTempPrimeLuid(asin, luid);
        }
    }

    public int updateTempPrimeLuid(String asin, String luid) {
        Validate.notNull(asin, "The asin should not be null");
        Validate.notNull(luid, "The luid should not be null");

        String table = "LocalTrackUri";

        // Only the temp luid generated for this same asin is replaced, so temp luids belonging to
        // other asins are left alone.
        String oldPrimeLuid = IdGenerator.generatePrimeLuid(asin);

        ContentValues values = new ContentValues();
        values.put("track_luid", luid);

        String whereClause = "track_asin=?" +
                " AND track_luid=?" +
                " AND local_uri NOT LIKE '%PrimePlaylist%'"; // omit records for Harley playlist tracks.

        String where[] = {asin, oldPrimeLuid};

        return mDb.update(table, values, whereClause, where);
    }
}
