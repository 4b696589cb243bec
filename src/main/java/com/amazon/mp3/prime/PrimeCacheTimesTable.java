/*
 * Creates the CacheTimes table, with a unique, non-null asin, a timestamp, ui_state, an artwork
 * URL, a has_prime_content flag and track ASIN text, and can rebuild it empty. has_prime_content
 * defaults to the value of PrimeTracksCache.PrimeUIState.HIDE, read once when the class
 * initializes.
 */
package com.amazon.mp3.prime;

import android.database.sqlite.SQLiteDatabase;

public class PrimeCacheTimesTable {
    private static final String LOGTAG = "PrimeCacheTimesTable";

    private static final int DEFAULT_PRIME_UI_STATE = PrimeTracksCache.PrimeUIState.HIDE.getValue();

    public static void createPrimeCacheTimeTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS CacheTimes ( "
            + "asin" + " TEXT UNIQUE NOT NULL, "
            + "timestamp" + " INTEGER DEFAULT 0 NOT NULL, "
            + "ui_state" + " INTEGER DEFAULT 0 NOT NULL, "
            + "artwork_url" + " TEXT, "
            + "has_prime_content" + " INTEGER DEFAULT " + DEFAULT_PRIME_UI_STATE +" NOT NULL, "
            + "track_asins" + " TEXT"+
             ");";

        db.execSQL(sql);
    }

    /**
     * Dropping first discards every row and any older schema, which CREATE TABLE IF NOT EXISTS
     * alone would keep.
     */
    public static void resetPrimeCacheTimeTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS CacheTimes");
        createPrimeCacheTimeTable(db);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, final int newVersion) {
    }
}
