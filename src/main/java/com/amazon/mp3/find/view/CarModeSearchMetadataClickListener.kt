/*
 * Forwards car-mode search result clicks to a CarModeSearchMetadataPlayHandler, always tagging
 * them as TAP interactions.
 */
package com.amazon.mp3.find.view

import com.amazon.music.deeplink.UnknownDeeplinkException
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.router.UnknownDestinationException
import com.amazon.music.views.library.deeplinks.ContentMetadataOnClickListener
import com.amazon.music.views.library.metadata.ContentMetadata

import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URISyntaxException

class CarModeSearchMetadataClickListener(private val searchMetadataPlayHandler: CarModeSearchMetadataPlayHandler
                                        ) : ContentMetadataOnClickListener {
    @Throws(UnknownDeeplinkException::class, UnknownDestinationException::class, UnsupportedEncodingException::class,
            MalformedURLException::class, URISyntaxException::class)
    /**
     * Exceptions declared by the handler's handle propagate to whoever calls onContentClicked.
     */
    override fun onContentClicked(contentMetadata: ContentMetadata) {
        searchMetadataPlayHandler.handle(contentMetadata, InteractionType.TAP)
    }

    /**
     * contentListTitle is dropped; only the list and start position reach the handler.
     */
    override fun onContentListClicked(
            contentMetadataList: List<ContentMetadata>,
            positionToStart: Int,
            contentListTitle: String?
    ) {
        searchMetadataPlayHandler.handle(contentMetadataList, positionToStart, InteractionType.TAP)
    }
}
