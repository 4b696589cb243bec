/*
 * A contract for paged sources that emit one PageGridViewModel per requested page, with a default
 * page size of 20.
 */
package com.amazon.mp3.catalog.fragment.datasource.dao

import com.amazon.mp3.catalog.fragment.viewmodel.FetchType
import com.amazon.music.views.library.models.PageGridViewModel
import io.reactivex.Single

interface PageViewModelDao {


fun fetchViewModelItems(
    pageIndex: Int,
    pageSize: Int,
    fetchType: FetchType,
    nextPageToken: String? = null
): Single<PageGridViewModel>
val defaultPageSize get() = 20

}
