/*
 * Supplies paged track lists for a library tracks page from two content-provider sources, one
 * online and one offline. Each source is built in a background coroutine as soon as the DAO is
 * created, using the same track query and cursor conversion. Pages of tracks become grid view
 * models through a list page converter sized to LibraryTracksViewModel.PAGE_SIZE. The inherited
 * useOnlineSource flag chooses the source, and the init block can turn it off before loading
 * starts.
 */
package com.amazon.mp3.catalog.fragment.datasource.dao

import android.content.Context
import android.net.Uri
import com.amazon.mp3.catalog.fragment.converter.LibraryListPageConverter
import com.amazon.mp3.catalog.fragment.converter.LibraryVisualRowItemConverter
import com.amazon.mp3.catalog.fragment.datasource.DBQueryUtil
import com.amazon.mp3.detailpages.track.LibraryTracksViewModel
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.TrackPlaceHolder
import com.amazon.mp3.library.refinement.datasource.DatabaseSource
import com.amazon.mp3.library.refinement.datasource.DatabaseSourcePaged
import com.amazon.mp3.library.refinement.query.DatabaseQuery
import com.amazon.mp3.library.refinement.query.arg.SingleArg
import com.amazon.mp3.library.refinement.query.arg.SingleArgType
import com.amazon.mp3.library.refinement.sort.SortOrder
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode
import com.amazon.music.views.library.models.PageGridViewModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class LibraryTracksDao(
    private val context: Context?,
    private val onlineUri: Uri,
    private val offlineUri: Uri,
    override val pageLoadLatencyCode: PageLoadLatencyCode?,
    defaultFilters: Set<RefinementFilterType>?
) : RefinablePageViewModelDao<MusicTrack, DatabaseSource<MusicTrack>>(pageLoadLatencyCode, true) {

    init {
        // Only downloaded tracks requested: start from the offline source
        defaultFilters?.let {
            if (it.contains(RefinementFilterType.DOWNLOADED)) {
                super.useOnlineSource = false
            }
        }
    }

    /**
     * Null when there is no context; the page converter is still built and receives the null.
     */
    private val contentConverter = context?.let { LibraryVisualRowItemConverter(context) }
    private val pageConverter =
        LibraryListPageConverter(
            context,
            contentConverter,
            true,
            defaultFilters,
            LibraryTracksViewModel.PAGE_SIZE
        )
    /**
     * Builds the child row models for the given page number first, then wraps them with the same
     * track list into the page model.
     */
    override val pageModelConverter: (List<MusicTrack>, Int) -> PageGridViewModel =
        { data, pageNumber -> pageConverter.convert(data, pageConverter.getTracksChildrenModels(data, pageNumber)) }
    /**
     * Both sources stay null when context is null, because getDataSourceForUri returns null then.
     */
    override val onlineDataSource: Deferred<DatabaseSource<MusicTrack>>? = getDataSourceForUri(onlineUri)
    override val offlineDataSource: Deferred<DatabaseSource<MusicTrack>>? = getDataSourceForUri(offlineUri)

    override fun clearListeners() {
        // Returns at once. The close runs later, after each source has finished building, and only
        // for sources that are DatabaseSourcePaged.
        GlobalScope.launch {
            val onlineDataSource = this@LibraryTracksDao.onlineDataSource?.await() as? DatabaseSourcePaged<*>
            onlineDataSource?.close()
            val offlineDataSource = this@LibraryTracksDao.offlineDataSource?.await() as? DatabaseSourcePaged<*>
            offlineDataSource?.close()
        }
    }

    /**
     * Without a context no query is started. Otherwise the async build begins right away and keeps
     * rows with ownership_status below 300, sorted by sort_title ascending.
     */
    fun getDataSourceForUri(uri: Uri): Deferred<DatabaseSourcePaged<MusicTrack>>? =
        context?.let {
            GlobalScope.async {
                DatabaseSourcePaged(
                    DatabaseQuery(
                        uri,
                        DBQueryUtil.trackProjection,
                        mapOf("ownership_status" to setOf(SingleArg("300", SingleArgType.LESS_THAN))),
                        mapOf("sort_title" to SortOrder.ASCENDING)
                    ),
                    { cursor -> DBQueryUtil.convertTracksCursorToTracks(cursor) },
                    context,
                    "sort_title DESC",
                    "_id"
                )
            }
        }

    override val defaultPageSize: Int get() {
        return LibraryTracksViewModel.PAGE_SIZE
    }


    /**
     * Stands in for rows whose data is not loaded yet.
     */
    override val placeHolder: MusicTrack get() {
        return TrackPlaceHolder
    }
}
