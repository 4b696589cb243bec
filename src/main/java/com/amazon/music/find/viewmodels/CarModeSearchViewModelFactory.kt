/*
 * Builds CarModeSearchViewModel instances for ViewModelProvider from the seven services handed to
 * this factory's constructor. The factory keeps those references and passes them to each view
 * model it creates, so all view models from one factory share the same service instances.
 */
package com.amazon.music.find.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.amazon.music.find.metrics.SearchMetricsService
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.find.service.ConverterService
import com.amazon.music.find.service.SearchResultTransformerService
import com.amazon.music.find.service.SearchService
import com.amazon.music.find.service.UIConfigurationService
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.musicensembleservice.brush.Page

import org.slf4j.LoggerFactory

/**
 * The class used to create {@link CarModeSearchViewModel}s.
 */
class CarModeSearchViewModelFactory(private val pageGridConverter: BaseContainerModelConverter<Page>,
                                    private val converterService: ConverterService,
                                    private val transformerService: SearchResultTransformerService,
                                    private val searchService: SearchService,
                                    private val searchMetricsService: SearchMetricsService,
                                    private val searchFeaturesProvider: SearchFeaturesProvider,
                                    private val uiConfigurationService: UIConfigurationService) : ViewModelProvider.Factory {

    /**
     * The logger lives in the companion object, so every factory instance writes to the same
     * logger.
     */
    companion object {

        /**
         * The logger for this class
         */
        private val logger = LoggerFactory.getLogger(CarModeSearchViewModelFactory::class.java.name)
    }

    /**
     * modelClass is not consulted, so a CarModeSearchViewModel is built for every request.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        logger.debug("SPL::create->creating CarModeSearchViewModel")
        // Each call builds a new view model and hands it the stored service references in the
        // order the factory received them.
        return CarModeSearchViewModel(pageGridConverter, converterService, transformerService, searchService, searchMetricsService, searchFeaturesProvider, uiConfigurationService) as T
    }
}
