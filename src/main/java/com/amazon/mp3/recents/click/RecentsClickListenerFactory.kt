/*
 * Supplies click listeners for recents items. Both create overloads end in createClickListener,
 * which returns a PlaylistClickListener for playlist metadata and a NoOpClickListener for anything
 * else. Every listener it creates shares the factory's context, navigation provider and metrics
 * logger.
 */
package com.amazon.mp3.recents.click

import android.content.Context
import android.view.View
import com.amazon.mp3.fragment.navigation.NavigationProvider
import com.amazon.mp3.recents.metrics.RecentsPlaylistsMetricsLogger
import com.amazon.mp3.util.Log
import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata

class RecentsClickListenerFactory(
    private val context: Context,
    private val navigationProvider: NavigationProvider,
    private val metricsLogger: RecentsPlaylistsMetricsLogger
) : ClickListenerFactory {

    private val TAG: String = RecentsClickListenerFactory::class.java.simpleName

    override fun create(contentMetadata: ContentMetadata): View.OnClickListener = createClickListener(contentMetadata)

    override fun create(
        contentMetadataList: List<ContentMetadata>,
        position: Int,
        contentListTitle: String?
    ): View.OnClickListener {
        // Only the item at position is used, and contentListTitle is ignored. Position must be a
        // valid index, or the list lookup throws.
        val contentMetadata: ContentMetadata = contentMetadataList[position]
        return createClickListener(contentMetadata)
    }

    private fun createClickListener(contentMetadata: ContentMetadata): View.OnClickListener {
        return if (contentMetadata is PlaylistMetadata) {
            PlaylistClickListener(context, navigationProvider, contentMetadata, metricsLogger)
        } else {
            // Unsupported types are logged rather than thrown, so creation never fails, but clicks
            // on such items do nothing.
            Log.error(TAG, "Unsupported content metadata: ${contentMetadata.javaClass.name} creating NoOpClickListener")
            NoOpClickListener()
        }
    }
}
