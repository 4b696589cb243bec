/*
 * Backs a library albums grid whose filters and sorts come from the shared album mappings in
 * RefinementsMapping, with the given default filters switched on at construction. It also owns a
 * group download-state provider and a listener that answers the provider with the current page
 * data and this view model's page state manager. Callers attach the listener with
 * registerDownloadStateListener and can detach it early. onCleared detaches it again when the view
 * model is destroyed.
 */
package com.amazon.mp3.detailpages.playlist

import android.app.Application
import android.net.Uri

import com.amazon.mp3.catalog.fragment.datasource.repository.RefinablePageDataRepository
import com.amazon.mp3.catalog.fragment.viewmodel.GroupDownloadStateModelProvider
import com.amazon.mp3.catalog.fragment.viewmodel.RefinableViewModel
import com.amazon.mp3.detailpages.refinement.RefinementsMapping
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.refinement.datasource.DatabaseSource
import com.amazon.mp3.library.refinement.filter.Filter
import com.amazon.mp3.library.refinement.sort.Sort
import com.amazon.mp3.playback.state.PageStateManager
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.music.views.library.models.PageGridViewModel

class LibraryAlbumsViewModel(
    application: Application,
    pageDataRepo: RefinablePageDataRepository<Album, DatabaseSource<Album>>,
    defaultFilters: Set<RefinementFilterType>?
): RefinableViewModel<Album, DatabaseSource<Album>>(application, pageDataRepo) {
    /**
     * A getter, so the shared album filter mapping is read again on every access and nothing is
     * copied into this instance.
     */
    override val filterMapping: Map<RefinementFilterType, Filter<Album, *, DatabaseSource<Album>>> get() {
        return RefinementsMapping.albumsFilterMapping
    }

    /**
     * Generic arguments are erased, so this cast to the view model's Album and DatabaseSource
     * types is not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override val sortMapping: Map<RefinementFilterType, Sort<Album, DatabaseSource<Album>>> get() {
        return RefinementsMapping.albumsSortMapping as Map<RefinementFilterType, Sort<Album, DatabaseSource<Album>>>
    }

    /**
     * Kotlin runs initializers in declaration order, so enableFilters runs before the download
     * provider and listener fields below are set.
     */
    init {
        enableFilters(defaultFilters)
    }

    private val groupDownloadStateModelProvider: GroupDownloadStateModelProvider =
        GroupDownloadStateModelProvider(application.applicationContext)

    /**
     * Lets the provider pull state from this view model instead of having it pushed.
     */
    private val downloadStateModelProviderListener: GroupDownloadStateModelProvider.BauhausDefaultListener =
        object : GroupDownloadStateModelProvider.BauhausDefaultListener() {
            // Reads the latest value of pageData each time it is asked, so the provider sees
            // reloads.
            override fun getPageModel(): PageGridViewModel? {
                // Returns null when no page data is loaded yet.
                return pageData.value
            }

            override fun getPageStateManager(): PageStateManager {
                // The qualified this is needed inside the anonymous object to reach the outer view
                // model's page state manager.
                return this@LibraryAlbumsViewModel.pageStateManager
            }
        }

    /**
     * Detaches the listener once the view model is destroyed, so the provider stops calling into
     * it.
     */
    override fun onCleared() {
        super.onCleared()
        groupDownloadStateModelProvider.unregisterDownloadStateModelListener()
    }

    /**
     * The uri may be null and is passed through to the provider unchanged.
     */
    fun registerDownloadStateListener(uri: Uri?) {
        groupDownloadStateModelProvider.registerDownloadStateModelListener(downloadStateModelProviderListener, uri)
    }

    fun unregisterDownloadStateListener() {
        groupDownloadStateModelProvider.unregisterDownloadStateModelListener()
    }
}
