/*
 * Supplies the paged albums list from the local media database. It keeps one data source for an
 * online URI and one for an offline URI, and both are started as coroutine Deferreds when the
 * object is created. When the default filters include DOWNLOADED, it turns off useOnlineSource,
 * which is declared in RefinablePageViewModelDao. Each page of albums becomes a PageGridViewModel
 * through pageModelConverter and a single LibraryListPageConverter.
 */
package com.amazon.mp3.catalog.fragment.datasource.dao

import android.content.Context
import android.net.Uri

import com.amazon.mp3.catalog.fragment.converter.LibraryListPageConverter
import com.amazon.mp3.catalog.fragment.converter.LibraryVisualRowItemConverter
import com.amazon.mp3.catalog.fragment.datasource.DBQueryUtil
import com.amazon.mp3.library.item.Album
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

class LibraryAlbumsDao(
    internal val context: Context?,
    private val onlineUri: Uri,
    private val offlineUri: Uri,
    pageLoadLatencyCode: PageLoadLatencyCode?,
    defaultFilters: Set<RefinementFilterType>?
) : RefinablePageViewModelDao<Album, DatabaseSource<Album>>(pageLoadLatencyCode) {
    /**
     * Without a context no row converter exists, and setting the artwork and title ids in init is
     * skipped.
     */
    private val contentConverter = if (context == null) {
        null
    } else {
        LibraryVisualRowItemConverter(context, null, false)
    }

    /**
     * Built once and reused for every page that pageModelConverter converts.
     */
    private val pageConverter = LibraryListPageConverter(
        context,
        contentConverter,
        true,
        defaultFilters
    )
    /**
     * Overrides the base property with the same value that the base constructor also receives.
     */
    override val pageLoadLatencyCode: PageLoadLatencyCode? = pageLoadLatencyCode
    /**
     * The page index is passed to getAlbumsChildrenModels together with the albums of that page.
     */
    override val pageModelConverter: ((dataList: List<Album>, pageIndex: Int) -> PageGridViewModel) =
        { list, index ->
            pageConverter.convert(
                list,
                pageConverter.getAlbumsChildrenModels(list, index)
            )
        }

    init {
        // Default filters containing DOWNLOADED switch useOnlineSource off from the start; any
        // other set, or null, leaves it as the base class sets it.
        if (defaultFilters?.contains(RefinementFilterType.DOWNLOADED) == true) {
            useOnlineSource = false
        }

        // Tells the row converter which view ids hold the album artwork and the title.
        contentConverter?.artworkId = R.id.AlbumArtwork
        contentConverter?.titleId = R.id.AlbumItemTitle
    }

    /**
     * These initializers run after init, in declaration order, and both data sources are created
     * whatever useOnlineSource holds.
     */
    override val onlineDataSource = getDataSourceForUri(onlineUri)
    override val offlineDataSource = getDataSourceForUri(offlineUri)

    /**
     * Gives null without a context; otherwise the async block starts at once in GlobalScope,
     * outside any caller's scope, and the caller awaits the Deferred.
     */
    private fun getDataSourceForUri(uri: Uri): Deferred<DatabaseSource<Album>>? =
        context?.let {
            GlobalScope.async {
                // The query keeps rows whose ownership_status is below 300 and whose
                // playlist_track_status equals the NOT_CATALOG_TRACK value; both filters are the
                // same for the online and offline URIs.
                return@async DatabaseSource(
                    DatabaseQuery(
                        uri,
                        DBQueryUtil.albumListProjection,
                        mapOf(
                            Pair(
                                "ownership_status",
                                setOf(
                                    SingleArg(
                                        "300",
                                        SingleArgType.LESS_THAN
                                    )
                                )
                            ),
                            Pair(
                                "playlist_track_status",
                                setOf(
                                    SingleArg(
                                        MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.value.toString(),
                                        SingleArgType.EQUALS
                                    )
                                )
                            )
                        )
                    ),
                    {
                        // Each cursor the source reads is turned into a list of Album items.
                        DBQueryUtil.convertCursorToAlbums(
                            it
                        )
                    },
                    context
                )
            }
        }
}
