/*
 * Delegates paged view model fetching to the supplied PageViewModelDao, which subclasses also use
 * through modelDao for their own operations.
 */
package com.amazon.mp3.catalog.fragment.datasource.repository

import com.amazon.mp3.catalog.fragment.datasource.dao.PageViewModelDao
import com.amazon.mp3.catalog.fragment.viewmodel.FetchType
import com.amazon.music.views.library.models.PageGridViewModel
import io.reactivex.Single

/**
 * Data Repository that fetches page view models from a [PageViewModelDao].
 */
open class PageDataRepository(protected val modelDao: PageViewModelDao) {

    /**
     * nextPageToken defaults to null, and the function is open so subclasses can change how pages
     * load.
     */
    open fun fetchPageViewModels(
        pageIndex: Int,
        pageSize: Int,
        fetchType: FetchType,
        nextPageToken: String? = null
    ): Single<PageGridViewModel> {
        return modelDao.fetchViewModelItems(pageIndex, pageSize, fetchType, nextPageToken)
    }
}
