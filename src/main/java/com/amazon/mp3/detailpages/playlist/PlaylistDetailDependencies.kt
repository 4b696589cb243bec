/*
 * Per-variant playlist detail settings: catalog flag and metrics page type.
 */
package com.amazon.mp3.detailpages.playlist

import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

interface PlaylistDetailDependencies {
    val isCatalog: Boolean
    fun pageType(): PageType
}
