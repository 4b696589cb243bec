/*
 * Supplies SearchViewModel instances to the AndroidX ViewModelProvider. The factory holds nine
 * collaborators given at construction and passes those same instances to every view model it
 * creates. The provider calls create only when it has no cached view model for the key; each call
 * logs at debug level and builds a new SearchViewModel.
 */
package com.amazon.music.find.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.amazon.music.find.metrics.SearchMetricsService
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.find.service.ConverterService
import com.amazon.music.find.service.LibraryStateService
import com.amazon.music.find.service.SearchHistoryService
import com.amazon.music.find.service.SearchService
import com.amazon.music.find.service.SearchSuggestionService
import com.amazon.music.find.service.UIConfigurationService
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.musicensembleservice.brush.Page

import org.slf4j.LoggerFactory

class SearchViewModelFactory(private val pageGridConverter: BaseContainerModelConverter<Page>,
                             private val searchSuggestionService: SearchSuggestionService,
                             private val searchHistoryService: SearchHistoryService,
                             private val converterService: ConverterService,
                             private val searchService: SearchService,
                             private val searchMetricsService: SearchMetricsService,
                             private val searchFeaturesProvider: SearchFeaturesProvider,
                             private val uiConfigurationService: UIConfigurationService,
                             private val libraryStateService: LibraryStateService) : ViewModelProvider.Factory {

    companion object{
        /**
         * Logger shared by every factory instance and named after the class.
         */
        private val logger = LoggerFactory.getLogger(SearchViewModelFactory::class.java.name)
    }

    /**
     * modelClass is never inspected: every call builds a SearchViewModel, and the cast to T is
     * unchecked, which is why the warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        logger.debug("SPL::create->creating SearchViewModel")
        return SearchViewModel(pageGridConverter,
                searchSuggestionService,
                searchHistoryService,
                converterService,
                searchService,
                searchMetricsService,
                searchFeaturesProvider,
                uiConfigurationService,
                libraryStateService) as T
    }

}
