/*
 * Builds the recently played shoveler. getChildrenModels converts each RecentlyPlayedItem with the
 * child converter, and convert wraps those models in a ShovelerModel with the given title.
 */
package com.amazon.mp3.recents.converters

import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.ShovelerModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel

class RecentsShovelerConverter(
    private val childConverter: SingleBaseModelConverter<RecentlyPlayedItem>,
    private val title: String
) : BaseContainerModelConverter<List<RecentlyPlayedItem>> {
    override fun convert(
        data: List<RecentlyPlayedItem>,
        children: List<BaseViewModel>?
    ): BaseViewContainerModel<*>? {
        // With no children, null is returned instead of an empty shoveler, and
        // RecentsPageGridConverter then leaves the row out.
        if (children != null && children.isNotEmpty()) {
            return ShovelerModel(
                null,
                children,
                5,
                null,
                title,
                null,
                null,
                null,
                null,
                false
            )
        }
        return null
    }

    override fun getChildrenModels(data: List<RecentlyPlayedItem>): MutableList<BaseViewModel> {
        // The list is sized to the input, but items the child converter turns into null are
        // skipped, so it can end up shorter.
        val models: MutableList<BaseViewModel> = ArrayList<BaseViewModel>(data.size)
        for (recentlyPlayedItem in data) {
            val model: BaseViewModel? = childConverter.convert(recentlyPlayedItem)
            if (model != null) {
                models.add(model)
            }
        }
        return models
    }
}
