/*
 * Adapts the app's Cirrus library database and its SearchItemUtils conversions to the find
 * module's AbstractCirrusDatabaseProvider. The find module calls these overrides to turn its
 * search enums into the integers stored in the database, and to read rows back. Every method here
 * delegates directly, and the class adds no logic or state of its own beyond the context used to
 * open the database.
 */
package com.amazon.mp3.find.dagger

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase
import com.amazon.mp3.prime.ContentOwnershipStatus
import com.amazon.mp3.search.SearchItemUtils
import com.amazon.music.contentEncoding.ContentEncoding
import com.amazon.music.find.data.database.AbstractCirrusDatabaseProvider
import com.amazon.music.find.model.search.SearchContentCatalogStatus
import com.amazon.music.find.model.search.SearchContentOwnershipStatus
import com.amazon.music.find.model.search.SearchLibrarySource

internal class CirrusDatabaseProviderDefault(private val context: Context) :
    AbstractCirrusDatabaseProvider() {
        /**
         * The search status is first mapped to the app's own status type by SearchItemUtils, and
         * that type's value is the integer handed back.
         */
        override fun convertContentCatalogStatusToInt(status: SearchContentCatalogStatus) =
            SearchItemUtils.convertContentCatalogStatus(status).value
        override fun convertContentOwnershipStatusToInt(status: SearchContentOwnershipStatus) =
            SearchItemUtils.convertOwnershipStatus(status).value
        override fun convertLibrarySourceToInt(source: SearchLibrarySource) =
            SearchItemUtils.convertLibrarySourceToInt(source)
        override fun convertLibrarySourceToMediaSource(source: SearchLibrarySource) =
            SearchItemUtils.convertLibrarySourceToMediaSource(source)
        override fun convertStringToContentEncoding(contentEncoding: String?): List<ContentEncoding> =
            SearchItemUtils.convertStringToContentEncoding(contentEncoding)
        override fun getContentCatalogStatusPrevCatalogOrNotBoundary() =
            SearchItemUtils.getContentCatalogStatusPrevCatalogOrNotBoundary()
        /**
         * A getter, not a stored field, so each read asks CirrusDatabase for the read-only
         * database again using the held context.
         */
        override val readOnlyDatabase: SQLiteDatabase get() = CirrusDatabase.getReadOnlyDatabase(context)
        override fun getTrueValue() = SearchItemUtils.getTrueValue()
        /**
         * Maps a stored ownership integer back to ContentOwnershipStatus, and answers from that
         * status's own isOwned flag.
         */
        override fun isOwned(status: Int) = ContentOwnershipStatus.fromValue(status).isOwned
}
