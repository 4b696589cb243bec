package com.amazon.music.find.viewmodels

import com.amazon.music.find.service.ExecutionContext

/**
 * This base view model handles the state of the data created by a widgets request
 */
abstract class BaseHostViewModel : BaseViewModel<SearchHostViewData?>() {
    /**
     * A null page stays null. Otherwise the copy carries only a new FindPageGridViewModelContext
     * built from the execution context.
     */
    override fun copyDataWithContext(executionContext: ExecutionContext, pageData: SearchHostViewData?): SearchHostViewData? {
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
}
