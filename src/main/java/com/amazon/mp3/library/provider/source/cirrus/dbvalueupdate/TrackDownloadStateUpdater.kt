/*
 * Writes a new download_state into Track, PrimePlaylists or PrimePlaylistTracks with a
 * parameterized UPDATE. It returns the row count that SQLiteDatabase.update reports, which can be
 * zero or more than one.
 */
package com.amazon.mp3.library.provider.source.cirrus.dbvalueupdate

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.util.Log

object TrackDownloadStateUpdater {
    private val TAG = this::class.java.simpleName

    fun update(db: SQLiteDatabase, track: MusicTrack, newState: Int) : Int {
        Log.debug(TAG, "Updating the Track with ASIN ${track.asin}, luid ${track.luid} to status $newState")
        var values = ContentValues()
        values.put("download_state", newState)

        // Fully owned tracks with a luid are matched by luid, all others by asin
        val whereClause: String
        val selectionArgs: Array<String>
        // Example: an all-owned track with a luid updates only the rows with that luid, while any
        // other track updates every Track row that shares its asin, which is why callers sum the
        // returned counts.
        if (track.isAllOwned && track.luid != null) {
            selectionArgs = arrayOf(track.luid.toString())
            whereClause = "luid = ?"
        } else {
            selectionArgs = arrayOf(track.asin.toString())
            whereClause = "asin = ?"
        }

        return db.update("Track", values, whereClause, selectionArgs)
    }

    /**
     * Writes the PrimePlaylists table, not a tracks table, for every row whose asin matches.
     */
    fun updatePrimePlaylist(db: SQLiteDatabase, asin: String, newState: Int) : Int {
        Log.debug(TAG, "Updating Prime Playlist Track with ASIN $asin to status $newState")

        var values = ContentValues()
        values.put("download_state", newState)

        val selectionArgs = arrayOf(asin)
        val whereClause = "asin = ?"

        return db.update("PrimePlaylists", values, whereClause, selectionArgs)
    }

    fun updatePrimePlaylistTrack(db: SQLiteDatabase, asin: String, newState: Int) : Int {
        Log.debug(TAG, "Updating Prime Playlist Track with ASIN $asin to status $newState")

        var values = ContentValues()
        values.put("download_state", newState)

        val selectionArgs = arrayOf(asin)
        val whereClause = "asin = ?"

        return db.update("PrimePlaylistTracks", values, whereClause, selectionArgs)
    }
}
