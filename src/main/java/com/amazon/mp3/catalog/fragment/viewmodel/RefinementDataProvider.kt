package com.amazon.mp3.catalog.fragment.viewmodel

import androidx.lifecycle.MutableLiveData

import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * Provide data to support Refinements
 */
interface RefinementDataProvider {

    /**
     * Creates unfiltered data from the [pageGridViewModel] container.
     */
    fun createUnfilteredData(pageGridViewModel: PageGridViewModel?): List<BaseViewModel>?

    /**
     * Updates [pageData] with the [filteredBaseViewModels].
     */
    fun updatePageGridViewModelWithFilteredResults(
            filteredBaseViewModels: List<BaseViewModel>?,
            filterableModelsContainer: BaseViewContainerModel<BaseViewModel>?,
            pageData: MutableLiveData<PageGridViewModel>?,
            pageDescriptorModels: List<BaseViewModel>?,
            appendedModels: List<BaseViewModel>?
    )
}
