/*
 * Builds a Bundle describing an item to report when constructed and hands it to a
 * ModerationInitializer, then startModeration either shows a no-network dialog or lets that
 * initializer start moderation from the host activity. Only playlists get a filled Bundle; every
 * other entity type gets an empty one. The branch is chosen by entityType alone, and the entity is
 * cast to CatalogPlaylist without a check, so a PLAYLIST type paired with another item class
 * throws ClassCastException.
 */
package com.amazon.mp3.moderation

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.dialog.NoNetworkEmptyPageDialog
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.music.connect.moderation.ModerationInitializer

/**
 * Handler initialize the moderation for [ModerationEntity]
 */
class ModerationHandler(private val hostActivity: FragmentActivity, entity: AbstractItem, entityType: ModerationEntity) {

    private lateinit var entityData: Bundle
    private var moderationInitializer: ModerationInitializer
    /**
     * Initialize ModerationEntity with required data
     * @param entity,
     * @param entityType
     */
    init {
        when(entityType) {
            ModerationEntity.PLAYLIST -> {
                val playlistData = entity as CatalogPlaylist
                entityData = bundleOf(
                    "entityType" to ModerationEntity.PLAYLIST.toString(),
                    "entityId" to playlistData.getLuid(),
                    "entityVersion" to playlistData.getVersion(),
                    "entityTitle" to playlistData.getTitle(),
                    "entityDescription" to playlistData.getDescription(),
                    "imageUrl" to playlistData.getThumbnailArtUrl(),
                    "contentCreatorPid" to playlistData.getProfileId(),
                    "reportSource" to "PLAYLIST_OVERFLOW_MENU"
                )
            }
            else -> {
                // Non-playlist types still get an initializer, just with a Bundle holding no keys.
                entityData = Bundle()
            }
        }
        // Built after the when so that both branches have assigned the lateinit entityData before
        // it is read.
        moderationInitializer = ModerationInitializer(entityData)
    }

    /**
     * Start moderation if there is any network connected otherwise shows no Network view
     */
    fun startModeration() {
        // Connectivity is checked on each call, not at construction, so a handler built offline
        // can still start moderation later.
        if (!ConnectivityUtil.hasAnyInternetConnection(hostActivity.applicationContext)) {
            NoNetworkEmptyPageDialog().run { show(hostActivity.supportFragmentManager, tag) }
        } else {
            moderationInitializer.startModeration(hostActivity)
        }
    }
}
