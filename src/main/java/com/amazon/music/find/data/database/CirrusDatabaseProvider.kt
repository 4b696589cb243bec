/*
 * Declares what search code needs from the library database: a read-only SQLite handle, the real
 * table and column names looked up from enum keys, and conversions between search model values and
 * the integers or strings stored in rows. Callers build SQL from these lookups instead of from
 * fixed names. AbstractCirrusDatabaseProvider answers each name lookup with the enum's own string.
 */
package com.amazon.music.find.data.database

import android.database.sqlite.SQLiteDatabase
import com.amazon.music.contentEncoding.ContentEncoding
import com.amazon.music.find.model.search.SearchContentCatalogStatus
import com.amazon.music.find.model.search.SearchContentOwnershipStatus
import com.amazon.music.find.model.search.SearchDownloadedState
import com.amazon.music.find.model.search.SearchLibrarySource

/**
 * Provides accessibility to Cirrus database for xx:find code.
 *
 */
internal interface CirrusDatabaseProvider {

    fun getContentCatalogStatusPrevCatalogOrNotBoundary(): Int

    /**
     * The library database, opened for reading.
     */
    val readOnlyDatabase: SQLiteDatabase

    fun getTrueValue(): Int

    fun getTracksColumnName(column: CirrusTracksColumns): String

    fun getPlaylistsColumnName(column: CirrusPlaylistsColumns): String

    fun getPrimePlaylistsColumnName(column: CirrusPrimePlaylistsColumns): String

    fun getPlaylistTracksColumnName(column: CirrusPlaylistTracksColumns): String

    fun getPrimePlaylistToTrackColumnName(column: CirrusPrimePlaylistToTrackColumns) : String

    fun getLocalTrackUrisColumnName(column: CirrusLocalTrackUrisColumns): String

    fun getTableName(table: CirrusTable): String

    fun convertContentOwnershipStatusToInt(status: SearchContentOwnershipStatus): Int

    fun convertContentCatalogStatusToInt(status: SearchContentCatalogStatus): Int

    fun convertDownloadedStateToInt(source: SearchDownloadedState): Int

    /**
     * Takes a raw ownership status integer read from a row, the opposite direction to
     * convertContentOwnershipStatusToInt.
     */
    fun isOwned(status: Int): Boolean

    /**
     * Accepts a null column value and returns a list, so one stored string can give several
     * encodings.
     */
    fun convertStringToContentEncoding(contentEncoding: String?): List<ContentEncoding>

    fun convertLibrarySourceToMediaSource(source: SearchLibrarySource): String?

    fun convertLibrarySourceToInt(source: SearchLibrarySource): Int

}
