/*
 * Page header model for a collection detail view. It gives the inherited header fields constructor
 * defaults and adds an artwork URL and a curator profile id.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ContentMetadata

/**
 * Only viewReferenceId is required. The var fields (headline and secondary titles, action icons,
 * download state) can change after construction, and action icons default to an empty list.
 */
class CollectionDetailHeaderModel(
    viewReferenceId: String?,
    override val labelText: String? = null,
    override var headlineTitle: String? = null,
    override val headlineTitleId: Int? = null,
    override val primaryTitle: String? = null,
    override val primaryTitleViewId: Int? = null,
    override var secondaryTitle: String? = null,
    override val tertiaryTitle: String? = null,
    override var actionIcons: List<PageHeaderActionIconModel> = listOf(),
    override val metadata: ContentMetadata? = null,
    override var downloadStateModel: DownloadStateModel? = null,
    val artworkUrl: String? = null,
    val curatedByProfileId: String? = null,
    private val showDownloadTextButotn: Boolean = false,
    override val labelBadgeText: String? = null
) : PageHeaderModel(viewReferenceId)
