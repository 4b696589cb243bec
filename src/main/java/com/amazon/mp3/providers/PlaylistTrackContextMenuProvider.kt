/*
 * Builds the context menu for tracks in a playlist by reusing LibraryContextMenuProvider and
 * overriding three hooks. Whatever metadata is passed, the entity id type is CD_OBJECT_ID, the
 * entity id is null and the action type is SHOW_OVERFLOW.
 */
package com.amazon.mp3.providers

import com.amazon.mp3.activity.BaseActivity
import com.amazon.mp3.card.prime.ContextMenuSupportingFragment
import com.amazon.mp3.fragment.contextmenu.AbstractPlaylistContextMenuListener
import com.amazon.mp3.fragment.contextmenu.AbstractTrackContextMenuListener
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.metadata.ContentMetadata

class PlaylistTrackContextMenuProvider(
    activity: BaseActivity,
    fragment: ContextMenuSupportingFragment,
    pageType: PageType,
    trackContextMenuListener: AbstractTrackContextMenuListener?,
    playlistContextMenuListener: AbstractPlaylistContextMenuListener?
) : LibraryContextMenuProvider(activity, fragment, pageType, trackContextMenuListener, playlistContextMenuListener) {

    companion object {
        private val PJM_ACTION_TYPE: ActionType = ActionType.SHOW_OVERFLOW
    }

    override fun getMetadataIdType(contentMetadata: ContentMetadata): EntityIdType = EntityIdType.CD_OBJECT_ID

    /**
     * This returns null for every metadata, so no entity id is taken from the clicked content.
     */
    override fun getMetadataId(contentMetadata: ContentMetadata): String? = null

    override val actionType: ActionType get() = PJM_ACTION_TYPE
}
