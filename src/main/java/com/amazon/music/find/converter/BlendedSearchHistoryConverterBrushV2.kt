/*
 * Turns a list of search history queries into a page response holding a single titled block with
 * compact descriptive showcase rendering. The block's entities come from the inherited
 * getMusicEntitiesForHistory helper, and the page itself has no title.
 */
package com.amazon.music.find.converter

import android.content.Context
import com.amazon.music.find.R
import com.amazon.music.find.model.FindRenderingType
import com.amazon.music.find.model.SearchHistoryQuery
import com.amazon.music.find.providers.CacheImageProvider
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.musicensembleservice.brush.Block
import com.amazon.musicensembleservice.brush.Content
import com.amazon.musicensembleservice.brush.PageResponse

/**
 * Converter class that converts search history query data into BlendedSearchView data
 */
open class BlendedSearchHistoryConverterBrushV2(
    context: Context,
    cacheImageProvider: CacheImageProvider,
    searchFeaturesProvider: SearchFeaturesProvider
) : BrushV2Converter<SearchHistoryQuery>(
    context,
    cacheImageProvider,
    searchFeaturesProvider
) {

    override fun convert(entities: List<SearchHistoryQuery>): PageResponse {
        val searchHistoryBlock = Block()
        // The block title is the localized search history header, so it is the only heading shown
        // for this page.
        searchHistoryBlock.title = context.resources.getString(R.string.search_history_header)
        searchHistoryBlock.content = Content()
        searchHistoryBlock.renderingType = FindRenderingType.COMPACT_DESCRIPTIVE_SHOWCASE.name
        // The block and its Content are created before the entities are set, so an empty history
        // list still yields the titled block; what entities it holds is up to the inherited
        // helper.
        searchHistoryBlock.content.entities = getMusicEntitiesForHistory(entities)

        val pageResponse = PageResponse()
        pageResponse.title = null
        pageResponse.content = Content()
        pageResponse.content.blocks = listOf(searchHistoryBlock)
        return pageResponse
    }
}
