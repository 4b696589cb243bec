/*
 * Walks a cursor of Track rows and rebuilds each row as a track object. It then rewrites that
 * track's download_state through TrackDownloadStateUpdater. A content change is notified after
 * each track that changed at least one row.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbvalueupdate

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.mp3.util.Log

class DownloadStateUpdaterHelper(val context: Context, private val db: SQLiteDatabase) : DownloadStateUpdater {
    private val TAG = this::class.java.simpleName

    /**
     * Returns NO_TRACKS_TO_UPDATE for an empty cursor and SUCCESS otherwise, and exceptions from
     * the factory or the database propagate to the caller. Example: with three rows, where one
     * yields null, one updates two rows and one updates none, the result is count 1, totalCount 3
     * and totalUpdatedTracks 2.
     */
    override fun update(cursor: Cursor, newState: Int): DownloadStateUpdateResult {
        cursor.use { c ->
            if (!c.moveToFirst()) {
                Log.verbose(TAG, "No downloaded tracks to update.")
                c.close()
                return DownloadStateUpdateResult.NO_TRACKS_TO_UPDATE
            }

            var totalCount = c.count
            var count = 0
            var totalUpdatedTracks = 0
            while (!c.isAfterLast) {
                val track = AmazonApplication.getLibraryItemFactory().getTrack(c)
                if (track != null) {
                    var updated = TrackDownloadStateUpdater.update(db, track, newState)
                    if (updated > 0) {
                        count++
                        context.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null)
                    }
                    totalUpdatedTracks += updated
                }
                c.moveToNext()
            }
            Log.debug(TAG, "Updated the download states for $count tracks out of $totalCount tracks, affecting $totalUpdatedTracks rows")
        }
        cursor.close()
        return DownloadStateUpdateResult.SUCCESS
    }

}
