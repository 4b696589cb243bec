/*
 * Presents a nullable filter collection as a refinement row with no subtitle, falling back to an
 * empty title.
 */
package com.amazon.music.views.library.models

class RefinementFilterListRowItemModel(
    viewReferenceId: String?,
    val content: FilterCollectionModel?
    ) : RefinementRowItemModel<FilterCollectionModel>(
    viewReferenceId
) {
    override val subTitle: String?
        get() = null

    override val title: String
        get() = content?.title ?: ""

    /**
     * True only if some filter other than the default one is selected; with null content or
     * filters it is false.
     */
    override val isSelected: Boolean
        get() = content?.filters?.any{ it?.selected == true && it != content.defaultSelectedFilter } ?: false
}
