/*
 * Builds recent-search pill cells from plain strings and places them into a container passed in
 * from outside. `getChildrenModels` produces the children, and `convert` then assigns them to that
 * container.
 */
package com.amazon.mp3.brush.converters

import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.models.PillCellModel
import com.amazon.music.views.library.models.RemoveButtonModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.enums.TargetType

/**
 * Converts a list of strings from brush into a view container model holdling PillCellModel
 * children containing those recent search strings.
 */
internal class BrushRecentSearchConverter(
    private val recentSearchContainer: BaseViewContainerModel<BaseViewModel>,
) : BaseContainerModelConverter<List<String>> {

    companion object {
        /**
         * A tag matches if any element contains "recent-searches" as a substring; an empty list
         * gives false.
         */
        fun containsRecentSearchesTag(tags: List<String>): Boolean {
            return tags.any { it.contains("recent-searches") }
        }
    }

    /**
     * The remove button always comes first, so empty input still yields one child. Pill ids are
     * list indexes, so two equal strings still get distinct ids, for example "0" and "1".
     */
    override fun getChildrenModels(data: List<String>): List<BaseViewModel> {
        val children = mutableListOf<BaseViewModel>()
        children.add(RemoveButtonModel())
        data.forEachIndexed { index, recentSearchString ->
            children.add(
                PillCellModel(
                    id = index.toString(),
                    title = recentSearchString,
                    searchString = recentSearchString,
                    targetType = TargetType.SEARCH_QUERY,
                ),
            )
        }

        return children
    }

    override fun convert(
        data: List<String>,
        children: List<BaseViewModel>?,
    ): BaseViewContainerModel<out BaseViewModel>? {
        // Null children give no container; otherwise the given container takes them as its models.
        children?.let {
            // The same container instance is changed and returned on every call, so its earlier
            // models are replaced.
            recentSearchContainer.models = it
            return recentSearchContainer
        }

        return null
    }
}
