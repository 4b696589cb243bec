/*
 * Builds database sources that list playlist identifiers for car-mode presets: one for user
 * playlists and one for prime playlists. Both read the playlist list projection from uri, keep
 * only rows whose type column equals a fixed type string, and convert the cursor through
 * PresetIdentifierHelper with limit passed unchanged. The two queries differ only in that type
 * string, the id column, the preset type and the sorting.
 */
package com.amazon.mp3.catalog.fragment.datasource.dao

import android.content.Context
import android.net.Uri
import com.amazon.mp3.auto.storage.PresetEntityType
import com.amazon.mp3.auto.storage.PresetIdentifier
import com.amazon.mp3.auto.storage.PresetIdentifierHelper
import com.amazon.mp3.catalog.fragment.datasource.DBQueryUtil
import com.amazon.mp3.library.refinement.datasource.DatabaseSource
import com.amazon.mp3.library.refinement.query.DatabaseQuery
import com.amazon.mp3.library.refinement.query.arg.SingleArg
import com.amazon.mp3.library.refinement.query.arg.SingleArgType
import com.amazon.mp3.library.refinement.sort.SortOrder

/**
 * Dao Query class for playlists.
 */
class CarModePlaylistsDao(private val context: Context) {
    /**
     * User playlists are keyed by luid, typed UserPlaylist and ordered by dateLastModified, newest
     * first.
     */
    fun userPlaylistsQuery(
        uri: Uri,
        limit: Int?
    ): DatabaseSource<PresetIdentifier> = DatabaseSource(
        query = DatabaseQuery(
            uri = uri,
            projection = DBQueryUtil.playlistsListProjection,
            selection = mapOf(
                "type" to setOf(
                    SingleArg(
                        "vnd.android.cursor.item/vnd.amazonmp3.udoplaylist",
                        SingleArgType.EQUALS
                    )
                )
            ),
            sortColumn = mapOf("dateLastModified" to SortOrder.DESCENDING)
        ),
        converter = { cursor ->
            PresetIdentifierHelper.convertCursorToPresetIdentifiers(
                cursor = cursor,
                limit = limit,
                idColumn = "luid",
                type = PresetEntityType.UserPlaylist
            )
        },
        context = context
    )

    /**
     * Prime playlists are keyed by asin and typed Playlist; no sort column is given, so the query
     * sets no row order.
     */
    fun primePlaylistsQuery(
        uri: Uri,
        limit: Int?
    ): DatabaseSource<PresetIdentifier> = DatabaseSource(
        query = DatabaseQuery(
            uri = uri,
            projection = DBQueryUtil.playlistsListProjection,
            selection = mapOf(
                "type" to setOf(
                    SingleArg(
                        "vnd.android.cursor.item/vnd.amazonmp3.primeplaylist",
                        SingleArgType.EQUALS
                    )
                )
            )
        ),
        converter = { cursor ->
            PresetIdentifierHelper.convertCursorToPresetIdentifiers(
                cursor = cursor,
                limit = limit,
                idColumn = "asin",
                type = PresetEntityType.Playlist
            )
        },
        context = context
    )
}
