/*
 * Turns search history queries into a page response with one titled block rendered as legacy
 * compact link navigators. The query list is reduced to its search terms, which the inherited
 * getNavigationEntities helper turns into the block's entities.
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
 * Converter class that converts search history query data into LegacySearchHistoryView data
 */
open class LegacySearchHistoryConverterBrushV2 (
    context: Context,
    cacheImageProvider: CacheImageProvider,
    searchFeaturesProvider: SearchFeaturesProvider
) : BrushV2Converter<SearchHistoryQuery>(
    context,
    cacheImageProvider,
    searchFeaturesProvider
) {
    override fun convert(entities: List<SearchHistoryQuery>): PageResponse {
        val searchHistoryGroup = Block()
        searchHistoryGroup.title = context.resources.getString(R.string.search_history_header)
        searchHistoryGroup.content = Content()
        searchHistoryGroup.renderingType = FindRenderingType.COMPACT_LINK_NAVIGATOR_LEGACY.name
        // Only each query's search term is kept, and the terms stay in input order. Duplicate
        // terms are passed on as they are.
        val searchTerms = entities.map{ searchHistoryQuery: SearchHistoryQuery ->
            searchHistoryQuery.searchQuery.searchTerm}

        searchHistoryGroup.content.entities = getNavigationEntities(searchTerms)

        // The returned page has a null title and holds exactly this one block, so the localized
        // history header on the block is the only heading.
        val searchHistoryBlock = PageResponse()
        searchHistoryBlock.title = null
        searchHistoryBlock.content = Content()
        searchHistoryBlock.content.blocks = listOf(searchHistoryGroup)
        return searchHistoryBlock
    }
}
