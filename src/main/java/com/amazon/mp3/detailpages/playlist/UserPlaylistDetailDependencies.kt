/*
 * Supplies the user-playlist settings: not a catalog page, and the user-playlist detail page type
 * for metrics.
 */
package com.amazon.mp3.detailpages.playlist

import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

/**
 * Services userplaylistdetail-related needs
 */
class UserPlaylistDetailDependencies : PlaylistDetailDependencies {
    override val isCatalog: Boolean = false
    override fun pageType(): PageType = PageType.DETAIL_USER_PLAYLIST
}
