/*
 * Supplies auto playlist detail settings: not catalog content, reported under the auto playlist
 * page type.
 */
package com.amazon.mp3.detailpages.playlist

import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

class AutoPlaylistDetailDependencies : PlaylistDetailDependencies {
    override val isCatalog: Boolean = false
    override fun pageType(): PageType = PageType.DETAIL_AUTO_PLAYLIST
}
