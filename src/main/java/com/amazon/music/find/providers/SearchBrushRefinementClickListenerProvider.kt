/*
 * Routes refinement pill clicks to the search view model, toggling the filter selection for the
 * pill's browse id. A click does nothing when the pill is a collection or when its content, item
 * model or browse id is null.
 */
package com.amazon.music.find.providers

import android.view.View

import com.amazon.music.find.viewmodels.SearchViewModel
import com.amazon.music.views.library.models.RefinementPillModel
import com.amazon.music.views.library.providers.RefinementClickListenerProvider

class SearchBrushRefinementClickListenerProvider(val searchViewModel: SearchViewModel) : RefinementClickListenerProvider {
    override fun onClick(model: RefinementPillModel, view: View?) {
        val filterModel = model.content
        if (filterModel != null) {
            if(!filterModel.isCollection()) {
                val filterItemModel = filterModel.itemModel
                if (filterItemModel != null) {
                    val browseId = filterItemModel.browseId
                    if (browseId != null) {
                        searchViewModel.toggleFilterSelection(browseId)
                    }
                }
            }
        }
    }
}
