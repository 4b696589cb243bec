/*
 * Presents one nullable filter item as a refinement row whose title, subtitle, view id and
 * selection are read straight from that item.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.models.base.StateModel

class RefinementFilterRowItemModel(
    viewReferenceId: String?,
    val content: FilterItemModel?
    ) : RefinementRowItemModel<FilterItemModel>(
        viewReferenceId
        ), StateModel {
    private var activeState: Boolean = content?.selected == true;

    override val subTitle: String?
        get() = content?.subTitle

    override val title: String
        get() = content?.title ?: ""

    val viewId: Int?
        get() = content?.viewId

    val isActive: Boolean
        get() = content?.selected == true

    override val isSelected: Boolean
        get() = isActive

    /**
     * Writes the flag into the item itself, so isActive and isSelected report it; with null
     * content they stay false.
     */
    override fun setActive(value: Boolean) {
        activeState = value
        content?.selected = value
    }
}
