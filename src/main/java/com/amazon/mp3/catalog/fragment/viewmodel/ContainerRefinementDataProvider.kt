/*
 * Finds a page's filterable models and writes filtered results back into the page. Unfiltered data
 * comes from a tagged container model when one exists, or else from top-level models carrying the
 * filterable tag. Updates follow the same order: the container's models are replaced when it is
 * found; otherwise the filtered models are spliced into the page's own list right after a marker
 * model, and the page is posted again.
 */
package com.amazon.mp3.catalog.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import com.amazon.mp3.util.Log
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel

class ContainerRefinementDataProvider : RefinementDataProvider {
    /**
     * A tagged container wins even when its models list is null, in which case the top-level
     * tagged models are used; the result is an empty list when neither exists.
     */
    override fun createUnfilteredData(pageGridViewModel: PageGridViewModel?): List<BaseViewModel> =
        pageGridViewModel?.models.let { pageModel ->
            pageModel?.find { baseViewModel ->
                baseViewModel is BaseViewContainerModel<*> &&
                        baseViewModel.tags?.contains("FILTERABLE_MODELS_CONTAINER_TAG") == true
            } as? BaseViewContainerModel<BaseViewModel>
        }?.models
            ?: pageGridViewModel?.models?.filter { it.tags?.contains("FILTERABLE_MODEL_TAG") == true }
                ?: emptyList()

    override fun updatePageGridViewModelWithFilteredResults(
        filteredBaseViewModels: List<BaseViewModel>?,
        filterableModelsContainer: BaseViewContainerModel<BaseViewModel>?,
        pageData: MutableLiveData<PageGridViewModel>?,
        pageDescriptorModels: List<BaseViewModel>?,
        appendedModels: List<BaseViewModel>?
    ) {

        // A null result list makes no change to the page.
        filteredBaseViewModels ?: return
        filterableModelsContainer?.run {
            Log.debug(
                ContainerRefinementDataProvider::class.java.simpleName,
                "Updating container of filterable entities with filtered entities"
            )
            updateModels(filteredBaseViewModels)
        } ?: pageData?.run {
            swapFilterablesInPlace(filteredBaseViewModels, this)
        }
    }

    // despite the name, this builds a new list instance
    private fun swapFilterablesInPlace(
        filteredModels: List<BaseViewModel>,
        pageLiveData: MutableLiveData<PageGridViewModel>
    ) {
        val pageModel = pageLiveData.value ?: return
        val modelList = pageModel.models ?: return
        // The marker tag sets where filtered models go; without it the page keeps its current
        // list.
        val precedingModelIndex = modelList.indexOfFirst {
            it.tags?.contains("PRE_FILTERABLE_CONTENT_TAG") == true
        }

        // bail if no alternative path
        if (precedingModelIndex == -1) return

        // Example: page [A, P, F1, B, F2] with P as the marker and filtered list [F2] gives [A, P,
        // B], then [A, P, F2, B] after inserting at index 2.
        val filterlessModelList =
            modelList.filter { it.tags?.contains("FILTERABLE_MODEL_TAG") != true }.toMutableList()
        filterlessModelList.addAll(precedingModelIndex + 1, filteredModels)
        pageModel.updateModels(filterlessModelList)
        // force refresh
        pageLiveData.postValue(pageModel)
    }
}
