/*
 * Picks the track models out of a page grid.
 */
package com.amazon.mp3.detailpages.actions

import com.amazon.music.views.library.ktx.findContainerByTag
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.base.BaseViewModel

class TrackListContainerBaseViewModelFetcher : BaseViewModelFetcher {
    override fun fetchModels(pageGridViewModel: PageGridViewModel?): List<BaseViewModel>? {

        // Returns null for a null grid. It prefers the models of the container tagged
        // "TRACK_LIST_TAG". If that container is missing or has null models, it keeps top-level
        // models tagged "TRACK_TAG", skipping those with null tags.
        return pageGridViewModel?.let {
            pageGridViewModel.findContainerByTag("TRACK_LIST_TAG")?.models
                ?: pageGridViewModel.models?.filter { it.tags?.contains("TRACK_TAG") == true }
        }
    }
}
