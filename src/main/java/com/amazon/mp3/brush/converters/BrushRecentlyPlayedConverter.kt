/*
 * Converts an ordered list of recently played items into tiles inside a container supplied by the
 * caller. The item converter is fetched from the factory using the container's tile type, so the
 * container decides how each item renders. `convert` then stores the children in that container.
 */
package com.amazon.mp3.brush.converters

import android.content.Context
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * Converts an ordered list of RecentlyPlayedItem from brush and renders it according to the container model specified
 */
internal class BrushRecentlyPlayedConverter(
    private val context: Context,
    private val containerModel: BaseViewContainerModel<BaseViewModel>,
) : BaseContainerModelConverter<List<RecentlyPlayedItem>> {
    companion object {
        /**
         * The match is by substring, so any tag containing "recent", including "recent-searches",
         * counts; a null list gives false.
         */
        fun containsRecentlyPlayedTag(tags: List<String>?): Boolean {
            return tags?.any { it.contains("recent") } ?: false
        }
    }

    override fun getChildrenModels(data: List<RecentlyPlayedItem>): List<BaseViewModel> {
        val children = mutableListOf<BaseViewModel>()

        // If the factory result is not a `SingleBaseModelConverter`, the safe cast gives null and
        // no children are produced.
        val recentlyPlayedConverter = BrushConverterFactory.getRecentlyPlayedConverter(containerModel.tileType, context)
            as? SingleBaseModelConverter<RecentlyPlayedItem>

        // Input order is kept, and items the converter maps to null are left out.
        data.forEach {
            recentlyPlayedConverter?.convert(it)?.let {
                children.add(it)
            }
        }

        return children
    }

    override fun convert(
        data: List<RecentlyPlayedItem>,
        children: List<BaseViewModel>?,
    ): BaseViewContainerModel<out BaseViewModel> {
        // Null children leave the container's current models untouched, yet the container is still
        // returned, unlike the recent-search converter.
        children?.let {
            containerModel.models = it
        }

        return containerModel
    }
}
