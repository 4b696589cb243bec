/*
 * Describes one page of grid content, handing its id, models and tile type to the base container.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * As a data class, equality and hash use every constructor property, including the mutable models,
 * pageIndex and header.
 */
data class PageGridViewModel(
    val viewId: String? = null,
    val nestedModelViewId: String? = null,
    val title: String? = null,
    val subTitle: String? = null,
    override var models: List<BaseViewModel>,
    override val tileType: Int,
    var pageIndex: Int,
    val nextPageToken: String?,
    val filters: List<FilterCollectionModel>? = null,
    val context: PageGridViewModelContext? = null,
    var header: ExposedRefinementListModel? = null,
) : BaseViewContainerModel<BaseViewModel>(
    viewId,
    models,
    tileType
)
