/*
 * Keeps the models that the injected predicate accepts, in their original order, and returns them
 * as a read-only list. A null page gives null rather than an empty list.
 */
package com.amazon.mp3.detailpages.actions

import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.base.BaseViewModel

class GenericBaseViewModelFetcher(private val shouldIncludeModel: (BaseViewModel) -> Boolean) : BaseViewModelFetcher {
    override fun fetchModels(pageGridViewModel: PageGridViewModel?): List<BaseViewModel>? = pageGridViewModel?.let {
        ArrayList<BaseViewModel>().apply {
            for (model: BaseViewModel in it.models) {
                if (shouldIncludeModel.invoke(model)) {
                    add(model)
                }
            }
        }.toList()
    }
}
