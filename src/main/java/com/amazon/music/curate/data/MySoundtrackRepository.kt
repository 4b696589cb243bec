package com.amazon.music.curate.data

import Touch.SyncInterface.v1_0.PageContext
import Touch.SyncInterface.v1_0.WidgetContext
import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import com.amazon.music.curate.data.database.LibraryContextMappingDao
import com.amazon.music.curate.model.LibraryContextMapping
import com.amazon.music.curate.model.Station
import com.amazon.music.curate.model.VisualModel
import com.amazon.music.curate.model.VisualRowItem
import com.amazon.music.curate.provider.InternalProvider
import com.amazon.music.curate.provider.OverflowMenuProvider
import com.amazon.music.curate.skyfire.bootstrap.ContextMappingConstants

/**
 * The user's My Soundtrack station, as the made-for-you mappings of the library front page hold
 * it (title and image come from the mapping): a click hands over the station, the overflow button
 * the clicked view, and a long press opens the station menu. The rows are read off the main
 * thread, on the paging fetch executor.
 */
class MySoundtrackRepository(private val overflowMenuProvider: OverflowMenuProvider) {
    companion object {
        private const val PAGE_SIZE = 20
    }

    fun getMySoundtrack(
        context: Context,
        onClickAction: (station: Station) -> Unit,
        onMoreClick: (view: View) -> Unit
    ): LiveData<PagedList<VisualModel>> {
        val dao = InternalProvider.Singleton.get().provideDatabase(context).libraryContextMappingDao()
        val dataSourceFactory = object : DataSource.Factory<Int, VisualModel>() {
            override fun create(): DataSource<Int, VisualModel> =
                MySoundtrackDataSource(dao, onClickAction, onMoreClick)
        }
        return LivePagedListBuilder(dataSourceFactory, PAGE_SIZE).build()
    }

    private inner class MySoundtrackDataSource(
        private val dao: LibraryContextMappingDao,
        private val onClickAction: (station: Station) -> Unit,
        private val onMoreClick: (view: View) -> Unit
    ) : PositionalDataSource<VisualModel>() {

        override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<VisualModel>) {
            val items = loadItems()
            callback.onResult(items, 0, items.size)
        }

        override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<VisualModel>) {
            callback.onResult(loadItems().drop(params.startPosition).take(params.loadSize))
        }

        private fun loadItems(): List<VisualModel> =
            dao.getMappingsByWidgetContext(PageContext.LIBRARY_FRONT_PAGE.name, WidgetContext.SHOVELER_MADE_FOR_YOU.name)
                .filter { ContextMappingConstants.MY_SOUNDTRACK_STATION_KEY.equals(it.entityId, ignoreCase = true) }
                .map { toVisualRowItem(toStation(it)) }

        private fun toVisualRowItem(station: Station): VisualModel =
            VisualRowItem.Builder(
                id = station.stationKey,
                thumbnailImageUrl = station.imageUrl,
                primaryText = station.title
            ).onClick {
                onClickAction(station)
            }.onMoreClick(onMoreClick)
                .onShowContextMenu { menu, activity ->
                    overflowMenuProvider.showOverflowMenu(station, menu, activity)
                }
                .build()
    }

    /**
     * My Soundtrack plays for prime, unlimited and free customers but not on demand for free ones,
     * the tiers the app gives this station where it starts it directly; no explicit flags are known.
     */
    private fun toStation(mapping: LibraryContextMapping) = Station(
        stationKey = mapping.entityId!!,
        title = mapping.primaryText.orEmpty(),
        imageUrl = mapping.image.orEmpty(),
        isPrime = true,
        isMusicUnlimited = true,
        isFree = true,
        isFreeOnDemandPlayable = false,
        explicitMap = emptyMap()
    )
}
