/*
 * Static helpers that create or rebuild the table holding one cache timestamp per asin; onUpgrade
 * leaves it untouched across schema versions.
 */
package com.amazon.mp3.playlist.db;

import android.database.sqlite.SQLiteDatabase;

public class PrimePlaylistsCacheTimesTable
{
    private static final String TAG = PrimePlaylistsCacheTimesTable.class.getSimpleName();

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
    
    public static void createPrimePlaylistsCacheTimesTable(SQLiteDatabase db)
    {
        // asin is UNIQUE, so a plain insert of a second row for the same asin fails; a timestamp
        // that is not given defaults to 0.
        String sql = "CREATE TABLE IF NOT EXISTS PrimePlaylistsCacheTimes ( "
                    + "asin TEXT UNIQUE NOT NULL, "
                    + "timestamp INTEGER DEFAULT 0 NOT NULL"
                    + ");";
        
        db.execSQL(sql);
    }
    
    public static void resetPrimePlaylistsCacheTimeTable(SQLiteDatabase db)
    {
        String dropSql = "DROP TABLE IF EXISTS PrimePlaylistsCacheTimes";
        
        db.execSQL(dropSql);
        // Recreating straight after the drop leaves an empty table, so every stored cache time is
        // lost.
        createPrimePlaylistsCacheTimesTable(db);
    }

}
