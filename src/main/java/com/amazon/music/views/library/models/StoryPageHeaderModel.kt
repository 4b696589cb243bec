/*
 * Page header for story pages with pagination. The titles, action icons, metadata and download
 * state override PageHeaderModel, and the previous and current dot indices change only through
 * updatePagination.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ContentMetadata

/**
 *
 * Header Model for Story Pages that support pagination
 */
open class StoryPageHeaderModel(
    viewReferenceId: String?,

    override val labelText: String? = null,
    override var headlineTitle: String? = null,
    override val primaryTitle: String?,
    override var secondaryTitle: String? = null,
    override val tertiaryTitle: String? = null,
    prevDotIndex: Int?,
    curDotIndex: Int?,
    override var actionIcons: List<PageHeaderActionIconModel>,
    override val metadata: ContentMetadata?,
    override var downloadStateModel: DownloadStateModel? = null
): PageHeaderModel(viewReferenceId) {

    /**
     * These start at the constructor values, possibly null, and their private setters leave
     * updatePagination as the only writer.
     */
    var prevDotIndex: Int? = prevDotIndex
        private set
    var curDotIndex: Int? = curDotIndex
        private set

    fun updatePagination(prev: Int, cur: Int) {
        prevDotIndex = prev
        curDotIndex = cur

        // Runs after both indices are stored, so the change is signalled for a complete pair.
        notifyChanged(17)
    }
}
