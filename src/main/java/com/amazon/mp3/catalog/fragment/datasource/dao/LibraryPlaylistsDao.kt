/*
 * Loads library playlists from a local content database and turns them into a page grid model for
 * a refinable library page. Construction chooses between online and offline reading from the
 * default filters and builds one database source per URI in the background. Each fetch awaits the
 * source exposed as dataSource and queries it. It then narrows the rows in memory by special
 * selection values, sorts them and passes them through the page converter.
 */
package com.amazon.mp3.catalog.fragment.datasource.dao

import android.content.Context
import android.net.Uri

import com.amazon.mp3.catalog.fragment.converter.LibraryListPageConverter
import com.amazon.mp3.catalog.fragment.converter.LibraryVisualRowItemConverter
import com.amazon.mp3.catalog.fragment.datasource.DBQueryUtil
import com.amazon.mp3.catalog.fragment.viewmodel.FetchType
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.refinement.datasource.DatabaseSource
import com.amazon.mp3.library.refinement.query.DatabaseQuery
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.mp4.R
import com.amazon.music.contentEncoding.ContentEncoding
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode
import com.amazon.music.views.library.models.PageGridViewModel

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 * A version to access local database.
 */
class LibraryPlaylistsDao(
    private val context: Context?,
    private val onlineUri: Uri,
    private val offlineUri: Uri,
    override val pageLoadLatencyCode: PageLoadLatencyCode?,
    private val defaultFilters: Set<RefinementFilterType>?
) : RefinablePageViewModelDao<Playlist, DatabaseSource<Playlist>>(pageLoadLatencyCode) {

    /**
     * Null when no context is given, in which case the page converter receives a null content
     * converter.
     */
    private val contentConverter =
        context?.let { LibraryVisualRowItemConverter(it, null, false) }

    private val pageConverter = LibraryListPageConverter(
        context = context,
        contentConverter = contentConverter,
        withRefinements = true,
        defaultFilters = defaultFilters
    )

    /**
     * Runs after the two converters above exist and before the data source properties below are
     * initialized, because Kotlin runs initializers in declaration order.
     */
    init {
        // With the downloaded filter checked, playlists are read from the offline database.
        val isDownloadFilterChecked = defaultFilters?.contains(RefinementFilterType.DOWNLOADED) == true
        if (isDownloadFilterChecked) {
            useOnlineSource = false
        }
        contentConverter?.artworkId = R.id.PlaylistArtwork
        contentConverter?.titleId = R.id.PlaylistName
    }

    /**
     * Each property starts its own GlobalScope job at construction, so both sources are built even
     * though a fetch reads only one. Both are null without a context.
     */
    override val onlineDataSource: Deferred<DatabaseSource<Playlist>>? = getDataSourceForUri(onlineUri)
    override val offlineDataSource: Deferred<DatabaseSource<Playlist>>? = getDataSourceForUri(offlineUri)

    /**
     * The getter builds a new lambda on every access. Its Int is forwarded as the offset for the
     * child models.
     */
    override val pageModelConverter: (List<Playlist>, Int) -> PageGridViewModel
        get() = { data, offset ->
            with(pageConverter) {
                convert(
                    data = data,
                    children = getPlaylistChildrenModels(data, offset)
                )
            }
        }

    private fun getDataSourceForUri(uri: Uri): Deferred<DatabaseSource<Playlist>>? {
        return context?.let { ctx ->
            GlobalScope.async {
                // Looked up once per source inside the async block. The cursor lambda below reads
                // useOnlineSource each time it converts rows, not when the source is created.
                val mediaSource = MediaProvider.getSource(uri)
                DatabaseSource(
                    DatabaseQuery(
                        uri = uri,
                        projection = DBQueryUtil.playlistsListProjection
                    ),
                    { cursor ->
                        DBQueryUtil.convertCursorToPlaylists(
                            cursor,
                            useOnlineSource,
                            mediaSource
                        )
                    },
                    ctx
                )
            }
        }
    }

    /**
     * The lock covers only creating the Single. The query itself runs later, on an io thread, once
     * the Single is subscribed.
     */
    @Synchronized
    override fun fetchViewModelItems(
            pageIndex: Int,
            pageSize: Int,
            fetchType: FetchType,
            nextPageToken: String?
    ): Single<PageGridViewModel> {
        return Single.create<PageGridViewModel> { emitter ->
            runBlocking {
                // runBlocking holds the io thread until the deferred source is ready.
                val activeSource = (dataSource as Deferred<DatabaseSource<Playlist>>).await()

                startTrackingResponseLatency()
                var list: List<Playlist> = activeSource.query()

                // The branches are exclusive, so the first selection value found decides the
                // filter, which is applied to rows already queried. A query carrying
                // "%uhdAvailable%" keeps only playlists with at least one UHD track.
                if (activeSource.currentQuery.selectionArgs()?.contains("vnd.android.cursor.item/vnd.amazonmp3.udoplaylist") == true) {
                    list = list.filter {
                        MediaProvider.UdoPlaylists.isUdoPlaylist(it.contentUri)
                    }
                } else if (activeSource.currentQuery.selectionArgs()?.contains("%atmosAvailable%") == true) {
                    list = list.filter { playlist ->
                        playlist.tracks.any { track ->
                            ContentEncoding.DOLBY_ATMOS in track.contentEncodings
                        }
                    }
                } else if (activeSource.currentQuery.selectionArgs()?.contains("%ra360Available%") == true) {
                    list = list.filter { playlist ->
                        playlist.tracks.any { track ->
                            ContentEncoding.SONY_360 in track.contentEncodings
                        }
                    }
                } else if (activeSource.currentQuery.selectionArgs()?.contains("%uhdAvailable%") == true) {
                    list = list.filter { playlist ->
                        playlist.tracks.any { track ->
                            ContentEncoding.UHD in track.contentEncodings
                        }
                    }
                }

                // A duration sort column orders by track count ascending, so counts 12, 3 and 7
                // become 3, 7, 12. Any other sort orders by lowercased name in the default locale.
                list = if (activeSource.currentQuery.sortColumn["duration"] != null) {
                    list.sortedBy { it.trackCount }
                } else {
                    list.sortedBy { it.name.lowercase(Locale.getDefault()) }
                }

                startTrackingProcessingLatency()
                // pageIndex becomes the offset argument of pageModelConverter.
                emitter.onSuccess(pageModelConverter(list, pageIndex))
            }
        }.subscribeOn(Schedulers.io())
    }
}
