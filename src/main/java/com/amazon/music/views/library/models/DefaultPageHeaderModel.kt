/*
 * Open page header model whose constructor fills in the inherited header fields, so subclasses can
 * build on it.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.metadata.ContentMetadata

/**
 * Unlike the collection header, actionIcons has no default and must be passed. The other
 * overridden fields default to null.
 */
open class DefaultPageHeaderModel(
    viewReferenceId: String?,
    override val labelText: String? = null,
    override var headlineTitle: String? = null,
    override val headlineTitleId: Int? = null,
    override val primaryTitle: String? = null,
    override var secondaryTitle: String? = null,
    override val tertiaryTitle: String? = null,
    override var actionIcons: List<PageHeaderActionIconModel>,
    override val metadata: ContentMetadata? = null,
    override var downloadStateModel: DownloadStateModel? = null,
) : PageHeaderModel(viewReferenceId)
