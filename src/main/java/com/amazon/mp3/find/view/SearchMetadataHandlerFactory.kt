/*
 * Sends a search item's content metadata, or a list of items with a start position, to the first
 * handler in the injected list whose canHandle accepts the given SearchAction. List order decides
 * which handler wins when several accept the same action. If none accepts, the call does nothing
 * and throws nothing.
 */
package com.amazon.mp3.find.view

import com.amazon.music.deeplink.UnknownDeeplinkException
import com.amazon.music.find.viewmodels.ContentMetadataHandlerFactory
import com.amazon.music.find.viewmodels.SearchAction
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.router.UnknownDestinationException
import com.amazon.music.views.library.metadata.ContentMetadata
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URISyntaxException

class SearchMetadataHandlerFactory(private val handlers: List<ContentMetadataActionHandler>) :
    ContentMetadataHandlerFactory {


    @Throws(
        UnknownDeeplinkException::class,
        UnknownDestinationException::class,
        UnsupportedEncodingException::class,
        MalformedURLException::class,
        URISyntaxException::class
    )
    override fun handle(
        contentMetadata: ContentMetadata,
        action: SearchAction,
        interactionType: InteractionType
    ) {
        // firstOrNull stops at the first match, so a handler placed earlier in the list shadows
        // any later one for the same action.
        val handler = handlers.firstOrNull { it.canHandle(action) }
        handler?.handle(contentMetadata, interactionType)
    }

    override fun handle(
        contentMetadataList: List<ContentMetadata>,
        positionToStart: Int,
        action: SearchAction,
        interactionType: InteractionType
    ) {
        val handler = handlers.firstOrNull { it.canHandle(action) }
        // Uses the same lookup as the single-item overload; positionToStart is passed through
        // unchecked.
        handler?.handle(contentMetadataList, positionToStart, interactionType)
    }

}
