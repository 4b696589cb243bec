/*
 * Keeps the PrimePlaylistTracks table in step with LocalTrackUri through static methods that share
 * no state and take the database from the caller. One query collects the asins whose rows have
 * download_state 0 and track_source 1 but which have no LocalTrackUri row with a null track_luid.
 * The two public mark methods each rewrite track_source and download_state on every row for an
 * asin.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbutils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.Validate;

/**
 * Utilities that query and update the contents of the PrimePlaylistTracks table
 */
public final class PrimePlaylistTracksUtil {

    /**
     * Rows are collected into a set, so an asin that appears in several playlists is returned
     * once; if no rows match, the set is empty.
     */
    static Set<String> getDownloadedPrimePlaylistTracksAsinsWithoutLocalUri(SQLiteDatabase db) {
        Validate.notNull(db);
        Set<String> asinsWithoutUri = new HashSet<>();
        try (Cursor cursor = getDownloadedPrimePlaylistTracksWithoutLocalUri(db)) {
            if (!cursor.moveToFirst()) {
                return asinsWithoutUri;
            }
            while (!cursor.isAfterLast()) {
                // Column 0 is PrimePlaylistTracks.asin, the only projected column.
                String asin = cursor.getString(0);
                asinsWithoutUri.add(asin);
                cursor.moveToNext();
            }
        }
        return asinsWithoutUri;
    }

    private static Cursor getDownloadedPrimePlaylistTracksWithoutLocalUri(
            SQLiteDatabase db) {
        StringBuilder querySb = new StringBuilder();
        querySb.append("download_state=? AND track_source=? AND ");
        // The subquery lists asins that have a LocalTrackUri row with a null track_luid, and those
        // asins are left out of the result.
        querySb.append("asin NOT IN (")
        .append("select ")
        .append("track_asin")
        .append(" FROM ")
        .append("LocalTrackUri")
        .append(" WHERE ")
        .append("track_luid")
        .append(" IS NULL ")
        .append(")");
        String query = querySb.toString();

        // Bound in order: download_state 0, then track_source 1.
        String[] args = {
                String.valueOf(0),
                String.valueOf(1)
        };

        String[] projection = new String[] {
                "PrimePlaylistTracks.asin",
        };

        return db.query("PrimePlaylistTracks", projection, query, args, null, null, null);
    }

    public static int markPrimePlaylistTracksAsCloud(SQLiteDatabase db, String asin) {
        Validate.notNull(db);
        Validate.notBlank(asin);
        // Sets track_source 0 and download_state 5 and returns the number of rows changed.
        return updatePrimePlaylistTrackDownloadState(db, asin, 0, 5);
    }

    public static int markPrimePlaylistTracksAsLocal(SQLiteDatabase db, String asin) {
        Validate.notNull(db);
        Validate.notBlank(asin);
        // Sets track_source 1 and download_state 0.
        return updatePrimePlaylistTrackDownloadState(db, asin, 1, 0);
    }

    private static int updatePrimePlaylistTrackDownloadState(SQLiteDatabase db, String asin, int trackSource, int downloadState) {
        Validate.notNull(db);
        Validate.notBlank(asin);
        // Validate.isTrue throws IllegalArgumentException for any other values, so only these
        // pairs can be written.
        Validate.isTrue(trackSource == 1 || trackSource == 0);
        Validate.isTrue(downloadState == 0 || downloadState == 5);
        final ContentValues values = new ContentValues();
        values.put("track_source", trackSource);
        values.put("download_state", downloadState);
        // Matches every row with this asin, in whatever playlist it sits.
        String where = "asin" + " =? ";
        String[] whereVals = new String[]{asin};
        return db.update("PrimePlaylistTracks", values, where, whereVals);
    }
}
