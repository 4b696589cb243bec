/*
 * Builds FilterViewModel instances for the lifecycle provider, passing in the converter, metrics
 * service and features provider it was built with. It ignores the requested class and always
 * returns a new FilterViewModel, cast unchecked to the requested type.
 */
package com.amazon.music.find.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.amazon.music.find.converter.PageGridViewModelConverter
import com.amazon.music.find.metrics.SearchMetricsService
import com.amazon.music.find.model.filter.SearchFilterSelections
import com.amazon.music.find.providers.SearchFeaturesProvider

class FilterViewModelFactory constructor(private val pageGridConverter: PageGridViewModelConverter<SearchFilterSelections>,
                                         private val searchMetricsService: SearchMetricsService,
                                         private val searchFeaturesProvider: SearchFeaturesProvider)
    : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T = FilterViewModel(pageGridConverter, searchMetricsService, searchFeaturesProvider) as T
}
