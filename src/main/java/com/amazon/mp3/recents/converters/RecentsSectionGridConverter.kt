/*
 * Groups playlist tiles into a titled section grid. getChildrenModels converts each
 * RecentsPlaylistData with the child converter, and convert wraps the results using the fixed
 * title.
 */
package com.amazon.mp3.recents.converters

import com.amazon.mp3.recents.data.RecentsPlaylistData
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.SectionGridViewModel
import com.amazon.music.views.library.models.base.BaseViewModel

class RecentsSectionGridConverter(
    private val childConverter: SingleBaseModelConverter<RecentsPlaylistData>,
    private val title: String,
) : BaseContainerModelConverter<List<RecentsPlaylistData>> {
    override fun getChildrenModels(data: List<RecentsPlaylistData>): MutableList<BaseViewModel>? {
        // mapNotNull drops any item the child converter turns into null, so the result may be
        // shorter than the input.
        return data.mapNotNull(childConverter::convert).toMutableList()
    }

    override fun convert(
        data: List<RecentsPlaylistData>,
        children: List<BaseViewModel>?
    ): SectionGridViewModel? {
        // Null or empty children give null rather than an empty section.
        return if (children != null && children.isNotEmpty()) SectionGridViewModel(
            null,
            children,
            2,
            null,
            title
        )
        else null
    }

}
