/*
 * Supplies filter data for a page grid whose filterable items are visual rows. The unfiltered set
 * is the page's VisualRowItemModel entries only. After filtering, the page is rebuilt as
 * descriptor models, then filtered results, then any appended models, and the result is posted
 * back through the LiveData.
 */
package com.amazon.mp3.catalog.fragment.viewmodel

import androidx.lifecycle.MutableLiveData

import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.TextRowItemModel
import com.amazon.music.views.library.models.VisualRowItemModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel

class VisualRowRefinementDataProvider : RefinementDataProvider {
    override fun createUnfilteredData(pageGridViewModel: PageGridViewModel?): List<BaseViewModel>? {
        return pageGridViewModel?.models?.filterIsInstance(VisualRowItemModel::class.java)
    }

    override fun updatePageGridViewModelWithFilteredResults(
        filteredBaseViewModels: List<BaseViewModel>?,
        filterableModelsContainer: BaseViewContainerModel<BaseViewModel>?,
        pageData: MutableLiveData<PageGridViewModel>?,
        pageDescriptorModels: List<BaseViewModel>?,
        appendedModels: List<BaseViewModel>?
    ) {
        // When no descriptors are passed, every current model that is neither a visual row nor a
        // text row is kept, so rows from an earlier filter pass are dropped instead of piling up.
        val descriptorModels = pageDescriptorModels
                ?: pageData?.value?.models?.filterNot { it is VisualRowItemModel || it is TextRowItemModel }
        val newModels = listOfNotNull(descriptorModels, filteredBaseViewModels).flatten().let {
            if (!appendedModels.isNullOrEmpty()) {
                listOfNotNull(it, appendedModels).flatten()
            } else it
        }

        // updateModels changes the current PageGridViewModel in place and that same instance is
        // posted; if pageData has no value, null is posted.
        pageData?.postValue(pageData?.value?.apply { updateModels(newModels) })
    }
}
