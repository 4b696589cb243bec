/*
 * Converts search responses into page responses for car mode and numbers the tiles of a page. Both
 * search conversions go to one injected BrushV2Converter, and every other ConverterService call
 * uses the interface defaults. processChildrenModels changes the models in place and returns the
 * same list, so the ordinals follow the list order at the time of the call.
 */
package com.amazon.music.find.service

import com.amazon.music.find.converter.BrushV2Converter
import com.amazon.music.find.model.search.SearchResponse
import com.amazon.music.search.SpellCorrections
import com.amazon.music.views.library.models.SimpleHorizontalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.musicensembleservice.brush.PageResponse

class CarModeConverterServiceBrushV2(
    private val searchResultConverter: BrushV2Converter<SearchResponse>
) : ConverterService {

    override fun convertEmptySearchResults(query: String, spellCorrections: SpellCorrections?): PageResponse {
        return searchResultConverter.convertEmptyResponse(query, spellCorrections)
    }

    override fun convertSearchResults(
        searchResult: SearchResponse,
        showOrdinal: Boolean,
        showSpellCorrections: Boolean
    ): PageResponse {
        return searchResultConverter.convert(searchResult, showOrdinal, showSpellCorrections)
    }

    /**
     * A null or empty input gives a new empty list; any other input comes back as the same
     * instance, after numbering.
     */
    override fun processChildrenModels(childrenModels: List<BaseViewModel>?): List<BaseViewModel> {
        if (childrenModels.isNullOrEmpty()) {
            return emptyList()
        }
        addOrdinalsToModels(childrenModels)
        return childrenModels
    }

    /**
     * Only SimpleHorizontalTileModel entries count, starting at 1, and other models use up no
     * number: [tile, header, tile] gives the tiles ordinals 1 and 2.
     */
    private fun addOrdinalsToModels(models: List<BaseViewModel>) {
        models.filterIsInstance(SimpleHorizontalTileModel::class.java)
            .forEachIndexed { index, model ->
                model.ordinal = index + 1
            }
    }
}
