/*
 * Rewrites download_state for Prime playlist rows picked out by a cursor, matching each row by its
 * asin column. update targets PrimePlaylistTracks and updatePlaylist targets PrimePlaylists, both
 * through TrackDownloadStateUpdater. Both walk the cursor from the first row. They notify
 * CirrusMediaSource.NOTIFICATION_URI after each asin that changed a row, and then log the tally.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbvalueupdate

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.mp3.util.Log

class PrimePlaylistDownloadStateUpdater(val context: Context, private val db: SQLiteDatabase) : DownloadStateUpdater {
    private val TAG = this::class.java.simpleName

    /**
     * Returns NO_TRACKS_TO_UPDATE for an empty cursor and SUCCESS otherwise. Every cursor row
     * updates all table rows with its asin, so two cursor rows that share an asin matching two
     * table rows give count 2 and totalUpdatedTracks 4.
     */
    override fun update(cursor: Cursor, newState: Int): DownloadStateUpdateResult {
        cursor.use { c ->
            if (!c.moveToFirst()) {
                Log.verbose(TAG, "No downloaded prime playlist tracks to update.")
                c.close()
                return DownloadStateUpdateResult.NO_TRACKS_TO_UPDATE
            }

            var totalCount = c.count
            var count = 0
            var totalUpdatedTracks = 0
            while (!c.isAfterLast) {
                // A null asin makes this assignment throw, because the value is held in a non-null
                // String, and the exception leaves update.
                val itemASIN: String = c.getString(c.getColumnIndex("asin"))
                var updated = TrackDownloadStateUpdater.updatePrimePlaylistTrack(db, itemASIN, newState)
                if (updated > 0) {
                    count++
                    context.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null)
                }
                totalUpdatedTracks += updated
                c.moveToNext()
            }
            Log.debug(TAG, "Updated the download states for $count out of $totalCount prime playlist tracks, affecting $totalUpdatedTracks rows")
        }
        cursor.close()
        return DownloadStateUpdateResult.SUCCESS
    }

    /**
     * Uses the same walk and results as update, but writes each asin to the PrimePlaylists table.
     */
    fun updatePlaylist(cursor: Cursor, newState: Int) : DownloadStateUpdateResult {
        cursor.use { c ->
            if (!c.moveToFirst()) {
                Log.verbose(TAG, "No downloaded prime playlist tracks to updateTracks.")
                c.close()
                return DownloadStateUpdateResult.NO_TRACKS_TO_UPDATE
            }

            var totalCount = c.count
            var count = 0
            var totalUpdatedTracks = 0
            while (!c.isAfterLast) {
                val itemASIN: String = c.getString(c.getColumnIndex("asin"))
                var updated = TrackDownloadStateUpdater.updatePrimePlaylist(db, itemASIN, newState)
                if (updated > 0) {
                    count++
                    context.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null)
                }
                totalUpdatedTracks += updated
                c.moveToNext()
            }
            Log.debug(TAG, "Updated the download states for $count out of $totalCount prime playlist , affecting $totalUpdatedTracks rows")
        }
        cursor.close()
        return DownloadStateUpdateResult.SUCCESS
    }
}
