/*
 * Turns a page-update event into a yes/no answer by passing it, with the fetch time captured at
 * construction, to the search model.
 */
package com.amazon.music.find.viewmodels

import com.amazon.music.views.library.models.PageGridViewModel

private class FetchSuggestionPageDataLambda(private val model: SearchViewModel, private val fetchRequestedAt: Long?)
    : Function1<PageDataShouldBeUpdatedEvent<PageGridViewModel?>, Boolean> {
    override fun invoke(event: PageDataShouldBeUpdatedEvent<PageGridViewModel?>): Boolean {
        return model.pageShouldBeUpdated(event, fetchRequestedAt)
    }
}
