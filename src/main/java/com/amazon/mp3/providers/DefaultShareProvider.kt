/*
 * Shares artists: for ArtistMetadata it builds an ArtistShareProvider from the configured music
 * domain, ASIN and title, starts the share, then emits a SHARE metric. Other content is ignored,
 * though the domain is still looked up.
 */
package com.amazon.mp3.providers

import android.content.Context
import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.share.ArtistShareProvider
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.providers.ShareProvider

class DefaultShareProvider(private val context: Context) : ShareProvider {
    override fun share(metadata: ContentMetadata) {
        val musicDomain = EndpointsProvider.get().musicDomain
        if (metadata is ArtistMetadata) {
            ArtistShareProvider(context, musicDomain, metadata.asin, metadata.title).startShare()
            UIEventHandler.emitUiClickMetric(ActionType.SHARE, metadata)
        }
    }
}
