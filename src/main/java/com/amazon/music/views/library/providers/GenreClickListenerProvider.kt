/*
 * Handles the station action icon for a genre, given a context and station metadata.
 */
package com.amazon.music.views.library.providers

import android.content.Context
import com.amazon.music.views.library.metadata.StationMetadata

interface GenreClickListenerProvider {
    fun onStationActionIconClick(context: Context, metadata: StationMetadata)
}
