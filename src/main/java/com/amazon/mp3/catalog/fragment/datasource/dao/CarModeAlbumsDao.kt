/*
 * Builds a database source that lists album identifiers for car-mode presets. queryAlbums reads
 * the album list projection from uri. It keeps rows whose ownership_status compares below the
 * "300" argument and whose album_asin is not the "NULL" argument. The converter turns the
 * resulting cursor into PresetIdentifier values of type Album keyed by album_asin, with limit
 * passed unchanged to the helper, which makes the same conversion for playlists elsewhere.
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

/**
 * Dao Query class for albums.
 */
class CarModeAlbumsDao(private val context: Context) {
    fun queryAlbums(
        uri: Uri,
        limit: Int?
    ): DatabaseSource<PresetIdentifier> = DatabaseSource(
        query = DatabaseQuery(
            uri = uri,
            projection = DBQueryUtil.albumListProjection,
            selection = mapOf(
                "ownership_status" to setOf(
                    SingleArg(
                        "300",
                        SingleArgType.LESS_THAN
                    )
                ),
                "album_asin" to setOf(
                    SingleArg(
                        "NULL",
                        SingleArgType.NOT_EQUALS
                    )
                )
            )
        ),
        converter = { cursor ->
            PresetIdentifierHelper.convertCursorToPresetIdentifiers(
                cursor = cursor,
                limit = limit,
                idColumn = "album_asin",
                type = PresetEntityType.Album
            )
        },
        context = context
    )
}
