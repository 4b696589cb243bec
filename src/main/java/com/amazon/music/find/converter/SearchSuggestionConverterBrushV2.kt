/*
 * Turns a flat list of search suggestions into a Brush page, grouping them by their runtime class
 * and making one block per class. Text suggestions become navigation entities built from their
 * titles, and their rendering type depends on the configured instant search suggestion mode.
 * Entity suggestions are rendered as a compact descriptive showcase. Only the first block gets the
 * suggestions header.
 */
package com.amazon.music.find.converter

import android.content.Context

import com.amazon.music.find.R
import com.amazon.music.find.model.FindRenderingType
import com.amazon.music.find.model.SearchSuggestion
import com.amazon.music.find.model.SearchSuggestionEntity
import com.amazon.music.find.model.SearchSuggestionText
import com.amazon.music.find.model.configuration.InstantSearchSuggestionMode
import com.amazon.music.find.providers.CacheImageProvider
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.find.service.UIConfigurationService
import com.amazon.musicensembleservice.brush.Block
import com.amazon.musicensembleservice.brush.Content
import com.amazon.musicensembleservice.brush.PageResponse

class SearchSuggestionConverterBrushV2(
    context: Context,
    cacheImageProvider: CacheImageProvider,
    searchFeaturesProvider: SearchFeaturesProvider,
    private val uiConfigurationService: UIConfigurationService
) : BrushV2Converter<SearchSuggestion>(context, cacheImageProvider, searchFeaturesProvider) {

    companion object {}

    override fun convert(entities: List<SearchSuggestion>): PageResponse {
       // groupBy keeps keys in first-seen order and keeps the input order inside each group, so
       // [text a, entity x, text b] gives a text block (a, b) and then an entity block (x); an
       // empty list gives no blocks.
       val blocks = entities.groupBy { it::class }.toList().mapIndexed { index, (keyClass, value) ->
            Block().apply {
                // The header goes only on the first block, whichever suggestion class happens to
                // come first.
                if (index == 0) {
                    title = context.resources.getString(R.string.search_suggestions_header)
                }
                content = Content()

                // Holds the configured suggestion mode, not a boolean, and it is read again for
                // each block.
                val isInstantSearchEnabled =
                    uiConfigurationService.getSearchSuggestionConfiguration().instantSearchConfig.suggestionMode

                // A suggestion class matching neither branch still yields a block, but it has no
                // rendering type and no entities.
                when (keyClass) {
                    SearchSuggestionText::class -> {
                        // Only DISABLED selects the legacy navigator; every other mode uses the
                        // current one.
                        renderingType = when (isInstantSearchEnabled) {
                            InstantSearchSuggestionMode.DISABLED -> FindRenderingType.COMPACT_LINK_NAVIGATOR_LEGACY.name
                            else -> FindRenderingType.COMPACT_LINK_NAVIGATOR.name
                        }
                        content.entities = getNavigationEntities(value.map { it.title })
                    }
                    SearchSuggestionEntity::class -> {
                        renderingType = FindRenderingType.COMPACT_DESCRIPTIVE_SHOWCASE.name
                        content.entities = getMusicEntitiesForSuggestions(value)
                    }
                }
            }
        }

        return PageResponse().apply {
            title = "Find"
            content = Content().apply {
                this.blocks = blocks
            }
        }
    }
}
