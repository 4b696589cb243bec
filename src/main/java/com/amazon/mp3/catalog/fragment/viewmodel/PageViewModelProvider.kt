package com.amazon.mp3.catalog.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtilFactory
import com.amazon.mp3.playback.state.PageStateManager
import com.amazon.music.views.library.models.PageGridViewModel

/**
 * Interface representing the generic functionality provided by a page-based model.
 */
interface PageViewModelProvider : LibrarySyncStateObserver, NetworkStateProvider {

    /**
     * Live data holding the PageGridViewModel
     * that describes the underlying
     * data for a page.
     */
    val pageModelLiveData: MutableLiveData<PageGridViewModel>

    /**
     * Loads the first page of pageSize items.
     */
    fun fetchInitPage(pageSize: Int)

    /**
     * Reports whether any page data has been loaded yet.
     */
    fun hasPageData(): Boolean

    /**
     * Fetches more items for the page.
     *
     * @param pageIndex Offset into the list of page data where the new items
     *                  are to be fetched.
     * @param pageSize Specifies the number of items to return when fetching new data
     */
    fun fetchMorePage(pageIndex: Int, pageSize: Int)

    /**
     * Checks if there are any page data changes to be fetched.
     *
     * @param pageSize The size of the page to build.
     * @param diffUtilFactory Provides the factory to create the DiffUtil class.
     * @param fetchType Describes the type of fetch operation to perform.
     */
    fun fetchUpdates(pageSize: Int, diffUtilFactory: BaseViewsDiffUtilFactory, fetchType: FetchType? = null)

    /**
     * Forces a refresh of the data.
     */
    fun refresh()

    /**
     * Page state shared with the owner of this model.
     */
    val pageStateManager: PageStateManager

    /**
     * Empty companion so members or extensions can be attached to the interface name.
     */
    companion object
}
