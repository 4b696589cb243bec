/*
 * Bundles an optional grid view model with an emptiness flag, filter metadata, the executed term,
 * a fetch timestamp and suggestions. Only isEmpty can change after construction.
 */
package com.amazon.music.find.model

import com.amazon.music.find.model.filter.FilterMetadata
import com.amazon.music.views.library.models.PageGridViewModel

data class FindPageGridViewModel(
    val pageGridViewModel: PageGridViewModel?,
    var isEmpty: Boolean,
    val filterMetadata: FilterMetadata? = null,
    val executedTerm: String? = null,
    val fetchRequestedAt: Long? = null,
    val suggestions: List<SearchSuggestion>? = null
)
