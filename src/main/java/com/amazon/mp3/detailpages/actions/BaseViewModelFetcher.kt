/*
 * Declares one lookup that derives view models from a page grid model; both input and result may
 * be null.
 */
package com.amazon.mp3.detailpages.actions

import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.base.BaseViewModel

interface BaseViewModelFetcher {
    fun fetchModels(pageGridViewModel: PageGridViewModel?): List<BaseViewModel>?
}
