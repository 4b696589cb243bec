package com.amazon.mp3.library.util

import android.content.ContentResolver
import android.database.Cursor

import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.util.DbUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspending helpers that query cirrus library artists through a ContentResolver and report
 * whether that query finds any rows.
 */
suspend fun isLibraryArtistsEmpty(contentResolver: ContentResolver?): Boolean {
    // A null resolver reports false, meaning not empty, without querying.
    if (contentResolver == null) {
        return false
    }

    val cursor = queryCirrusLibraryArtists(contentResolver)
    // A null cursor counts as empty, just as zero rows does; the cursor is closed before the
    // result is returned.
    val isLibraryArtistsEmpty = cursor == null || cursor.count == 0
    DbUtil.closeCursor(cursor)

    return isLibraryArtistsEmpty
}

/**
 * Runs the query on Dispatchers.IO and returns null when the resolver is null; the caller owns the
 * returned cursor and must close it.
 */
suspend fun queryCirrusLibraryArtists(contentResolver: ContentResolver?): Cursor? = withContext(Dispatchers.IO) {
    // The first value binds the ownership_status < ? test and the second binds
    // playlist_track_status to the NOT_CATALOG_TRACK value.
    val downloadStatuses = arrayOf("300", MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.value.toString())
    val projection = arrayOf(
        "_id",
        "name",
        "sort_name",
        "album_count",
        "track_count",
        "download_state",
        "download_status"
    )
    contentResolver?.query(
        MediaProvider.Artists.getFilterContentUri("cirrus", ""),
        projection,
        "ownership_status < ? AND playlist_track_status = ?",
        downloadStatuses,
        null
    )
}
