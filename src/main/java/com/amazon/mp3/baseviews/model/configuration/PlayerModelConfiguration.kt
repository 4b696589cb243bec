/*
 * Decides player context-menu buttons from feature flags and the inherited download-upsell rule.
 * It has no cached provider, so that rule uses the globally registered one.
 */
package com.amazon.mp3.baseviews.model.configuration

import com.amazon.mp3.featuregate.Feature
import com.amazon.music.platform.providers.EntityEligibilitiesProvider

class PlayerModelConfiguration : ModelConfiguration() {
    fun shouldShowContextMenuDownloadButton(entity: EntityEligibilitiesProvider?): Boolean {
        // With the flag on, the button shows for any entity, even null. With the flag off, it
        // needs a non-null entity that passes the upsell rule.
        return Feature.player_context_menu_download_button.isEnabled() ||
                (entity != null && shouldShowContextMenuDownloadUpsellButton(entity))
    }

    fun shouldShowContextMenuViewPlayQueueButton(): Boolean {
        return Feature.player_context_menu_view_play_queue_button.isEnabled()
    }
}
