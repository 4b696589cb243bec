/*
 * Creates the PrimeSearchQueries table of search query strings with timestamps, and resets it by
 * dropping and recreating it.
 */
package com.amazon.mp3.prime;

import android.database.sqlite.SQLiteDatabase;

public class PrimeSearchQueriesTable {
    public static void createPrimeSearchQueriesTable(SQLiteDatabase db) {
        // ON CONFLICT REPLACE on query means inserting an existing query replaces its row. Each
        // query text therefore appears once, with the timestamp of its last insert.
        String sCREATE_PRIME_SEARCH_HISTORY_TABLE =
                "CREATE TABLE IF NOT EXISTS " + "PrimeSearchQueries"
                        + " ( "
                        + "query" + " TEXT NOT NULL, "
                        + "timestamp" + " INTEGER DEFAULT 0 NOT NULL, "
                        + "UNIQUE (" + "query" + ") ON CONFLICT REPLACE );";
        db.execSQL(sCREATE_PRIME_SEARCH_HISTORY_TABLE);
    }

    public static void resetPrimeSearchQueriesTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS "
                + "PrimeSearchQueries");
        createPrimeSearchQueriesTable(db);
    }
}
