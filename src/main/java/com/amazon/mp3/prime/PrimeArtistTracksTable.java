/*
 * Creates and drops the PrimeArtistTracks table, each in its own transaction, and rebuilds it
 * empty when upgrading from any version below 151. Its columns match what PrimeArtistPlaybackTask
 * writes.
 */
package com.amazon.mp3.prime;

import android.database.sqlite.SQLiteDatabase;

public class PrimeArtistTracksTable {

    public static void createPrimeArtistTracksTable(SQLiteDatabase db) {
        db.beginTransaction();

        db.execSQL("CREATE TABLE IF NOT EXISTS " + "PrimeArtistTracks"
                + " ( " + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "track_asin" + " TEXT, "
                + "track_luid" + " TEXT, "
                + "prime_artist_asin" + " TEXT, "
                + "prime_artist_id" + " TEXT "
                + ")");

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public static void deletePrimeArtistTracksTable(SQLiteDatabase db) {
        db.beginTransaction();

        db.execSQL("DROP TABLE IF EXISTS " + "PrimeArtistTracks");

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Dropping first matters, because CREATE TABLE IF NOT EXISTS alone would keep an older schema.
     * For example, oldVersion 150 loses all rows, while 151 or later leaves the table as it is.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, final int newVersion) {
        if (oldVersion < 151) {
            deletePrimeArtistTracksTable(db);
            createPrimeArtistTracksTable(db);
        }
    }

}
