/*
 * Picks the title strings to highlight for all-access playlists. It only does so when a feature
 * gate allows it.
 */
package com.amazon.mp3.brush

import com.amazon.mp3.AmazonApplication
import com.amazon.music.freetier.featuregating.FMPMFeatureGating

object AllAccessPlaylistsUtils {

    fun getAllAccessPlaylistsStringsToHighlight(title: String, tags: List<String>?): List<String>? {
        // A null result means nothing to highlight, whether the gate is off, tags is null or the
        // tag is absent.
        if (FMPMFeatureGating.IS_ALL_ACCESS_TITLE_HIGHLIGHT_ENABLED.isDisabled()) return null

        return tags?.let {
            if (it.contains("hotspot-on-demand-playlists")) {
                AmazonApplication.getCapabilities().getAllAccessHighlightConfigurations(title)
            } else null
        }
    }
}
