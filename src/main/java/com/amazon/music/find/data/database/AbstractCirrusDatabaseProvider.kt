/*
 * Supplies the name lookups and the downloaded-state conversion of CirrusDatabaseProvider: every
 * table and column lookup returns the string held by the enum constant. The database handle, the
 * true value, the ownership and catalog checks and the other conversions stay abstract, so a
 * subclass must supply them.
 */
package com.amazon.music.find.data.database

import com.amazon.music.find.model.search.SearchDownloadedState

internal abstract class AbstractCirrusDatabaseProvider : CirrusDatabaseProvider {
    override fun getTableName(table: CirrusTable): String {
        return table.value
    }

    override fun getTracksColumnName(column: CirrusTracksColumns): String {
        return column.value
    }

    override fun getPlaylistsColumnName(column: CirrusPlaylistsColumns): String {
        return column.value
    }

    override fun getPrimePlaylistsColumnName(column: CirrusPrimePlaylistsColumns): String {
        return column.value
    }

    override fun getPlaylistTracksColumnName(column: CirrusPlaylistTracksColumns): String {
        return column.value
    }

    override fun getLocalTrackUrisColumnName(column: CirrusLocalTrackUrisColumns): String {
        return column.value
    }

    override fun getPrimePlaylistToTrackColumnName(
        column: CirrusPrimePlaylistToTrackColumns
    ): String {
        return column.value
    }

    /**
     * Function to convert SearchDownloadedState to corresponding int values in local db
     */
    override fun convertDownloadedStateToInt(source: SearchDownloadedState): Int {
        // Returns source.value unchanged, so the integers in SearchDownloadedState must match
        // those stored in the library database.
        return source.value
    }
}
