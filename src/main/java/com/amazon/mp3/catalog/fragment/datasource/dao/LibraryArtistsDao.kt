/*
 * Sets up a refinable, paged data source for the library artist list. Two deferred database
 * sources are built, one per uri. Both filter to rows whose ownership_status is below a fixed
 * threshold and whose playlist_track_status equals the not-catalog value. A converter lambda turns
 * a loaded artist list and total count into a page. The base class decides which source is
 * queried; this class only turns off the online source when DOWNLOADED is among the default
 * filters. Without a context, neither the sources nor the row converter is created.
 */
package com.amazon.mp3.catalog.fragment.datasource.dao

import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.amazon.mp3.catalog.fragment.converter.LibraryListPageConverter
import com.amazon.mp3.catalog.fragment.converter.LibraryVisualRowItemConverter
import com.amazon.mp3.catalog.fragment.datasource.DBQueryUtil
import com.amazon.mp3.library.item.Artist
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.refinement.datasource.DatabaseSource
import com.amazon.mp3.library.refinement.query.DatabaseQuery
import com.amazon.mp3.library.refinement.query.arg.SingleArg
import com.amazon.mp3.library.refinement.query.arg.SingleArgType
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode
import com.amazon.music.views.library.models.PageGridViewModel

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Loads library artists from the online or offline database source and converts them to page view models.
 */
class LibraryArtistsDao(
    private val context: Context?,
    private val onlineUri: Uri,
    private val offlineUri: Uri,
    override val pageLoadLatencyCode: PageLoadLatencyCode?,
    defaultFilters: Set<RefinementFilterType>?
) : RefinablePageViewModelDao<Artist, DatabaseSource<Artist>>(pageLoadLatencyCode) {

    /**
     * Assigned in the init block, which runs after contentConverter's initializer because Kotlin
     * runs property initializers and init blocks in declaration order.
     */
    private val pageConverter: LibraryListPageConverter

    /**
     * Null when there is no context; every later use goes through a safe call.
     */
    private val contentConverter: LibraryVisualRowItemConverter? = context?.let {
        LibraryVisualRowItemConverter(context, canDrag = false)
    }

    private fun getDataSourceForUri(uri: Uri): Deferred<DatabaseSource<Artist>>? {
        return if (context != null) {
            // GlobalScope.async starts immediately by default, so the DatabaseSource begins
            // building when the property is initialized, not when it is first awaited, and the job
            // is not bound to any lifecycle.
            GlobalScope.async {
                // Each filter column maps to a set of arguments with a comparison type, and rows
                // are turned into Artist objects by the cursor converter passed alongside.
                DatabaseSource(
                    DatabaseQuery(
                        uri,
                        DBQueryUtil.artistListProjection,
                        mapOf<String, Set<SingleArg>>(
                            "ownership_status" to setOf(
                                SingleArg(
                                    "300",
                                    SingleArgType.LESS_THAN
                                )
                            ),
                            "playlist_track_status" to setOf(
                                SingleArg(
                                    MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.value.toString(),
                                    SingleArgType.EQUALS
                                )
                            )
                        )
                    ),
                    { cursor: Cursor -> DBQueryUtil.convertCursorToArtists(cursor) },
                    context
                )
            }
        } else null
    }
    init {
        pageConverter = LibraryListPageConverter(context, contentConverter, true, defaultFilters)

        // When the downloaded filter is set by default, use the offline source.
        val isDownloaded = defaultFilters?.contains(RefinementFilterType.DOWNLOADED) ?: false
        if (isDownloaded) {
            // When defaultFilters is null or lacks DOWNLOADED, the flag keeps the value the base
            // class gave it.
            useOnlineSource = false
        }

        // The row converter's artwork and title view ids are pointed at the artist layout ids;
        // with no context this is skipped.
        contentConverter?.artworkId = R.id.ArtistArtworkFrame
        contentConverter?.titleId = R.id.ArtistName
    }

    /**
     * Both deferred sources are created during construction, after the init block has run,
     * whichever source ends up selected.
     */
    override val onlineDataSource: Deferred<DatabaseSource<Artist>>? = getDataSourceForUri(onlineUri)

    override val offlineDataSource: Deferred<DatabaseSource<Artist>>? = getDataSourceForUri(offlineUri)

    /**
     * The getter returns a new lambda on each access; it builds child rows from the artists and
     * total item count, then wraps them in a page.
     */
    override val pageModelConverter: ((List<Artist>, Int) -> PageGridViewModel)
        get() = { entities, totalNumberItems ->
            pageConverter.convert(entities, pageConverter.getArtistsChildrenModels(entities, totalNumberItems))
        }
}
