/*
 * Drives a refinable list of library artists, using the shared artist filter and sort mappings and
 * enabling the given default filters when it is constructed. It also owns a group download-state
 * provider. A listener feeds that provider the current page model and page state manager, and the
 * provider is unregistered when the view model is cleared.
 */
package com.amazon.mp3.detailpages.artist

import android.app.Application
import android.net.Uri
import com.amazon.mp3.catalog.fragment.datasource.repository.RefinablePageDataRepository
import com.amazon.mp3.catalog.fragment.viewmodel.GroupDownloadStateModelProvider
import com.amazon.mp3.catalog.fragment.viewmodel.RefinableViewModel
import com.amazon.mp3.detailpages.refinement.RefinementsMapping
import com.amazon.mp3.library.item.Artist
import com.amazon.mp3.library.refinement.datasource.DatabaseSource
import com.amazon.mp3.library.refinement.filter.Filter
import com.amazon.mp3.library.refinement.sort.Sort
import com.amazon.mp3.playback.state.PageStateManager
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.music.views.library.models.PageGridViewModel

class LibraryArtistViewModel(
    application: Application,
    pageDataRepo: RefinablePageDataRepository<Artist, DatabaseSource<Artist>>,
    defaultFilters: Set<RefinementFilterType>?
) : RefinableViewModel<Artist, DatabaseSource<Artist>>(application, pageDataRepo) {

    private val groupDownloadStateModelProvider: GroupDownloadStateModelProvider

    init {
        // Runs before the provider is created and before the listener property below is
        // initialised, because property initialisers and init blocks run in declaration order.
        enableFilters(defaultFilters)
        groupDownloadStateModelProvider =
            GroupDownloadStateModelProvider(application.applicationContext)
    }

    private val downloadStateModelProviderListener =
        object : GroupDownloadStateModelProvider.BauhausDefaultListener() {
            // Read at call time, so the provider sees whatever page is current, or null before the
            // first load.
            override fun getPageModel(): PageGridViewModel? {
                return pageData.value
            }

            override fun getPageStateManager(): PageStateManager {
                return this@LibraryArtistViewModel.pageStateManager
            }
        }

    /**
     * A getter, so the shared mapping is looked up on every access rather than being copied into
     * this instance.
     */
    override val filterMapping: Map<RefinementFilterType, Filter<Artist, *, DatabaseSource<Artist>>> get() {
        return RefinementsMapping.artistFilterMapping
    }

    @Suppress("UNCHECKED_CAST")
    override val sortMapping: Map<RefinementFilterType, Sort<Artist, DatabaseSource<Artist>>> get() {
        // The cast is unchecked: a mapping entry whose type does not match would only fail later,
        // when it is used.
        return RefinementsMapping.artistSortMapping as Map<RefinementFilterType, Sort<Artist, DatabaseSource<Artist>>>
    }

    override fun onCleared() {
        super.onCleared()
        // Called after the base cleanup, so the provider stops sending updates to a view model
        // that has been cleared.
        groupDownloadStateModelProvider.unregisterDownloadStateModelListener()
    }

    fun registerDownloadStateListener(uri: Uri?) {
        groupDownloadStateModelProvider.registerDownloadStateModelListener(
            downloadStateModelProviderListener,
            uri
        )
    }

    fun unregisterDownloadStateListener() {
        groupDownloadStateModelProvider.unregisterDownloadStateModelListener()
    }
}
