package com.amazon.music.find.viewmodels

import com.amazon.music.find.service.ExecutionContext
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.models.PageGridViewModel

/**
 * This base view model handles the state of the data created by a widgets request
 */
abstract class BasePageGridViewModel : BaseViewModel<PageGridViewModel?>() {

    /**
     * This follows the same rule as the host model: null passes through, and otherwise the copy's
     * context is rebuilt from executionContext.
     */
    override fun copyDataWithContext(executionContext: ExecutionContext, pageData: PageGridViewModel?): PageGridViewModel? {
        return if (pageData == null) {
            null
        } else {
            pageData.copy(
                    context = FindPageGridViewModelContext(
                            executionContext
                    )
            )
        }
    }

    /**
     * The page type that subclasses report for UI interaction metrics.
     */
    abstract val uiPageType: PageType
}
