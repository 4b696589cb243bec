/*
 * Adds child filter clicks and two filter resets to refinement pill clicks. One reset is general
 * and one is scoped to a filter collection model.
 */
package com.amazon.music.views.library.providers

import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterModel

interface RefinementCallback: RefinementClickListenerProvider{
    fun onChildFilterClick(filterModel: FilterModel)
    fun onFiltersReset()
    fun onFiltersReset(model : FilterCollectionModel)
}
