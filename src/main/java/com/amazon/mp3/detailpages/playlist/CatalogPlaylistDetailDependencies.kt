/*
 * Supplies catalog playlist detail settings: flagged as catalog, reported under the plain playlist
 * page type.
 */
package com.amazon.mp3.detailpages.playlist

import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

class CatalogPlaylistDetailDependencies : PlaylistDetailDependencies {
    override val isCatalog: Boolean = true
    override fun pageType(): PageType = PageType.DETAIL_PLAYLIST
}
