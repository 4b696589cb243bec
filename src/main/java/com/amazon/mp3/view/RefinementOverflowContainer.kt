/*
 * Default click and reset handling shared by refinement overflow hosts. Clicking a filter
 * collection drills into it and remembers it, and clicking a filter item forwards it to the
 * callback. A reset targets the remembered collection first, then the single catalog collection.
 */
package com.amazon.mp3.view

import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterItemModel
import com.amazon.music.views.library.providers.RefinementCallback
import com.amazon.music.views.library.providers.SimpleClickListenerProvider
import com.amazon.music.views.library.providers.StateChangeProvider
import com.amazon.music.views.library.views.RefinementOverflowView

interface RefinementOverflowContainer : SimpleClickListenerProvider, StateChangeProvider {
    val refinementCallback: RefinementCallback
    var currentFilterCollection: FilterCollectionModel?
    var singleCollectionModel: FilterCollectionModel?
    val refinementOverflowView: RefinementOverflowView

    override fun onClick(content: Any?) {
        // Content of any other type, including null, is ignored.
        if (content is FilterCollectionModel) {
            showFilterDetail(content)
        } else if (content is FilterItemModel) {
            refinementCallback.onChildFilterClick(content)
        }
    }

    override fun onResetState(viewId: String?) {
        val collection = currentFilterCollection ?: singleCollectionModel
        // viewId is not used; when neither collection is set, the no-argument reset is called.
        collection?.let { refinementCallback.onFiltersReset(it) } ?: refinementCallback.onFiltersReset()
    }

    fun setCatalogModel(model: FilterCollectionModel) {
        singleCollectionModel = model
    }

    private fun showFilterDetail(collection: FilterCollectionModel) {
        refinementOverflowView.display(collection.filters, collection.title)
        currentFilterCollection = collection
    }
}
