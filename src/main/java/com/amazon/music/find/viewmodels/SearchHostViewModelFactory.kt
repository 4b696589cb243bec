/*
 * Creates SearchHostViewModel instances for the lifecycle provider from the metrics service, UI
 * configuration service and features provider given at construction. It ignores the requested
 * class and returns a new SearchHostViewModel on each call, cast unchecked; the class-level
 * suppression hides that warning.
 */
package com.amazon.music.find.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.amazon.music.find.metrics.SearchMetricsService
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.find.service.UIConfigurationService

import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Suppress("UNCHECKED_CAST")
class SearchHostViewModelFactory(private val searchMetricsService: SearchMetricsService,
                                 private val searchFeaturesProvider: SearchFeaturesProvider,
                                 private val uiConfigurationService: UIConfigurationService)
    : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        logger.debug("SPL::create->creating SearchViewModel")
        // These locals point to the same objects as the fields; the constructor takes the
        // configuration service second and the features provider third.
        val searchMetricsServiceCopy = searchMetricsService
        val searchFeaturesProviderCopy = searchFeaturesProvider
        val searchAppConfigurationProviderCopy = uiConfigurationService
        return SearchHostViewModel(searchMetricsServiceCopy, searchAppConfigurationProviderCopy, searchFeaturesProviderCopy) as T
    }
    companion object {
        private val logger: Logger = LoggerFactory.getLogger(SearchHostViewModelFactory::class.java.name)
    }
}
