/*
 * Creates the PrimePlaylistToTrack join table, which links playlist rows to track ASINs with an
 * order number and an is_new flag. It can also rebuild the table empty and clean it on upgrade.
 * The foreign keys point at PrimePlaylists._id and PrimePlaylistTracks.asin, and SQLite enforces
 * them only when foreign key support is on for the connection.
 */
package com.amazon.mp3.prime;

import android.database.sqlite.SQLiteDatabase;

public class PrimePlaylistToTrackTable {
    private static final String LOGTAG = "PrimePlaylistToTrackTable";

    public static void createPrimePlaylistToTrackTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS PrimePlaylistToTrack ( "
                + "playlist_id" + " INTEGER, "
                + "track_asin" + " TEXT, "
                + "order_num" + " INTEGER, "
                + "is_new" + " INTEGER DEFAULT 0, "
                + "FOREIGN KEY(" + "playlist_id" + ") REFERENCES " + "PrimePlaylists" + " (_id), "
                + "FOREIGN KEY(" + "track_asin" + ") REFERENCES " + "PrimePlaylistTracks" + " (asin)"
                +  ");";

        db.execSQL(sql);
    }

    public static void resetPrimePlaylistToTrackTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS PrimePlaylistToTrack");
        createPrimePlaylistToTrackTable(db);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, final int newVersion) {
        // Runs only for old versions 29 through 32. For example, 30 deletes rows whose track_asin
        // starts with "local-", while 28 or 33 leave the table untouched.
        if (oldVersion < 33 &&
                oldVersion > 28) {
            // Remove mappings that point to local track asins
            db.execSQL(
             "DELETE FROM PrimePlaylistToTrack"+
                     " WHERE "+"track_asin"+" LIKE 'local-%'");
        }
    }
}
