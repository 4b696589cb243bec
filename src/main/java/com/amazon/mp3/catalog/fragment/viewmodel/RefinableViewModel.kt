package com.amazon.mp3.catalog.fragment.viewmodel

import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.music.views.library.models.FilterItemModel

/**
 * Type of the filter, looked up from the [FilterItemModel.title].
 */
internal val FilterItemModel.type: RefinementFilterType
    get() = RefinementFilterType.getRefinementTypeFromDisplayName(title)
