/*
 * Builds the top-level recents page model from RecentsPageData. getChildrenModels runs the
 * recently played list through the shoveler converter and the playlist list through the section
 * grid converter. convert then wraps the resulting children in a PageGridViewModel, with recently
 * played first.
 */
package com.amazon.mp3.recents.converters

import com.amazon.mp3.recents.data.RecentsPageData
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.base.BaseViewModel

class RecentsPageGridConverter(
    private val shovelerConverter: RecentsShovelerConverter,
    private val sectionGridConverter: RecentsSectionGridConverter
) : BaseContainerModelConverter<RecentsPageData> {
    override fun convert(data: RecentsPageData, children: List<BaseViewModel>?): PageGridViewModel? {
        return if (children != null && children.isNotEmpty()) PageGridViewModel(
            null,
            null,
            null,
            null,
            children,
            2,
            0,
            null
        )
        else null
    }

    override fun getChildrenModels(data: RecentsPageData): MutableList<BaseViewModel>? {
        val children: MutableList<BaseViewModel> = mutableListOf<BaseViewModel>()

        // A section is added only when its input is non-empty and its converter returns a model.
        // For example, no recently played items and three playlists give a single section grid
        // child.
        if (data.recentlyPlayed.isNotEmpty()) {
            shovelerConverter.getChildrenModels(data.recentlyPlayed).let { recentsItemsModels ->
                shovelerConverter.convert(data.recentlyPlayed, recentsItemsModels)?.let {
                    children.add(it)
                }
            }
        }

        if (data.recentsPlaylistsData?.isNotEmpty() == true) {
            sectionGridConverter.getChildrenModels(data.recentsPlaylistsData)?.let { recentsPlaylistModels ->
                sectionGridConverter.convert(data.recentsPlaylistsData, recentsPlaylistModels)
                    ?.let { section ->
                        children.add(section)
                    }
            }
        }

        // Null instead of an empty list means neither section produced anything; convert then also
        // returns null, so no page model is built.
        return if (children.isNotEmpty()) children else null
    }

}
