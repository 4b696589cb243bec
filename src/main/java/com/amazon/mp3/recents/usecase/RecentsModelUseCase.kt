/*
 * Turns the Recents page data from the repository into one page grid view model.
 */
package com.amazon.mp3.recents.usecase

import com.amazon.mp3.recents.converters.RecentsConverterFactory
import com.amazon.mp3.recents.repository.RecentsRepository
import com.amazon.music.views.library.models.PageGridViewModel

import rx.Observable

class RecentsModelUseCase(
    private val recentsRepository: RecentsRepository,
    private val recentsConverterFactory: RecentsConverterFactory
) {
    /**
     * Nothing is fetched until subscription; for each emission the converter first builds child
     * models from the page data, then passes the data and children to convert.
     */
    fun getInitPageData(): Observable<PageGridViewModel> {
        return recentsRepository.fetchRecentsPageGridData().map { pageData ->
            recentsConverterFactory.recentsConverter.run {
                convert(pageData, getChildrenModels(pageData))
            }

        }
    }
}
