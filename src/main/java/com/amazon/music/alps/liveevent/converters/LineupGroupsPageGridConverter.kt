/*
 * Builds a page grid that holds only the lineup section. getChildrenModels asks the injected
 * section converter for its children and turns them into at most one section model. convert then
 * places that section in the grid. When the section converter yields nothing, the children list is
 * empty and convert returns null, so no page is produced.
 */
package com.amazon.music.alps.liveevent.converters

import com.amazon.music.platform.graphql.generated.fragment.LiveEvent
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel

class LineupGroupsPageGridConverter(
    private val lineupGroupsSectionConverter: LineupGroupsSectionConverter,
) : BaseContainerModelConverter<LiveEvent> {
    override fun getChildrenModels(data: LiveEvent): List<BaseViewModel> {
        val children = mutableListOf<BaseViewModel>()

        // Lineup section
        val lineupModelList = lineupGroupsSectionConverter.getChildrenModels(data)
        lineupGroupsSectionConverter.convert(data, lineupModelList)?.let {
            children.add(it)
        }

        return children
    }

    override fun convert(data: LiveEvent, children: List<BaseViewModel>?): BaseViewContainerModel<out BaseViewModel>? {
        if (!children.isNullOrEmpty()) {
            return PageGridViewModel(
                models = children,
                tileType = 2,
                pageIndex = 0,
                nextPageToken = null,
                header = null,
            )
        }
        return null
    }
}
