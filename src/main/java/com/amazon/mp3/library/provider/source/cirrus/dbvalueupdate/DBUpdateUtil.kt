/*
 * Builds cursors over the Track, PrimePlaylistTracks and PrimePlaylists tables, selected by
 * download_state and, for Track, also by source and ownership_status. Each query is a fixed string
 * run through rawQuery with no bound arguments. The result is passed through
 * CursorSelector.getProperCursor before it is returned. The caller owns each returned cursor, and
 * the updaters in this package close it once they have walked it.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbvalueupdate

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.amazon.mp3.library.db.CursorSelector

object DBUpdateUtil {

    /**
     * Backs getDownloadedPrimePlaylistTracksCursor and matches the same three states as the Track
     * query, but with no source or ownership filter.
     */
    private fun getPrimePlaylistCursorForDownloadedState(db: SQLiteDatabase): Cursor {
        var queryString = "Select * from PrimePlaylistTracks where download_state = 0" +
                " OR download_state = 3" +
                " OR download_state = 4"
        return CursorSelector.getProperCursor(db.rawQuery(queryString, null))

    }

    /**
     * A row whose ownership_status is NULL is also left out, because NOT (NULL = '150') evaluates
     * to NULL rather than true.
     */
    fun getDownloadedDRMTracksCursor(db: SQLiteDatabase): Cursor {
        // Downloaded cloud tracks (source 0), excluding ownership status 150
        var queryString = """
                SELECT *
                FROM Track
                WHERE (download_state = 0 OR download_state = 3 OR download_state = 4)
                    AND source = 0
                    AND NOT (ownership_status = '150')
                 """

        return CursorSelector.getProperCursor(db.rawQuery(queryString, null))
    }

    fun getDownloadedPrimePlaylistCursor(db: SQLiteDatabase): Cursor {
        // Unlike the track queries, state 0 is not matched here, so a playlist row in state 0 is
        // not returned.
        var queryString = "Select * from PrimePlaylists where download_state = 3 " +
                "OR download_state = 4 "

        return CursorSelector.getProperCursor(db.rawQuery(queryString, null))
    }

    fun getDownloadedPrimePlaylistTracksCursor(db: SQLiteDatabase): Cursor {
        return getPrimePlaylistCursorForDownloadedState(db)
    }

    fun getNotDownloadedLocalTracksCursor(db: SQLiteDatabase): Cursor {
        // Rows whose download_state is NULL are not returned, because NULL != 0 is not true in
        // SQLite.
        var query = "Select * from Track where download_state != 0 and source == 1"

        return CursorSelector.getProperCursor(db.rawQuery(query, null))
    }

    fun getPreWidevineCloudTracksCursor(db: SQLiteDatabase): Cursor {
        // Cloud tracks (source 0) in the pre-Widevine download state, excluding ownership status 150
        var queryString = """
                SELECT *
                FROM Track
                WHERE download_state = 6
                    AND source = 0
                    AND NOT (ownership_status = '150')
                 """

        return CursorSelector.getProperCursor(db.rawQuery(queryString, null))
    }

    fun getPreWidevinePrimePlaylistTracksCursor(db: SQLiteDatabase): Cursor {
        var query = """
            SELECT *
            FROM PrimePlaylistTracks
            WHERE download_state = 6
             """

        return CursorSelector.getProperCursor(db.rawQuery(query, null))
    }

    /**
     * Selects every state except 0 and 5, and, as with the != test above, it also skips rows whose
     * download_state is NULL.
     */
    fun getPrimePlaylistTracksCursorNotDownloadedAndNotInitated(db: SQLiteDatabase): Cursor {
        var query = """
                SELECT *
                FROM PrimePlaylistTracks
                WHERE download_state != 0
                    AND download_state != 5
                 """

        return CursorSelector.getProperCursor(db.rawQuery(query, null))
    }


}
