package com.amazon.music.find.viewmodels

import com.amazon.music.deeplink.UnknownDeeplinkException
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.router.UnknownDestinationException
import com.amazon.music.views.library.metadata.ContentMetadata

import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URISyntaxException

/**
 * The factory used to handle {@link com.amazon.music.views.library.metadata.ContentMetadata} within search.
 */
interface ContentMetadataHandlerFactory {

    /**
     * Handles the given {@link com.amazon.music.views.library.metadata.ContentMetadata} using the given {@link SearchAction}.
     *
     * @throws UnknownDestinationException If the provided deeplink is invalid or cannot be used for generating an
     * action request.
     * @throws UnknownDeeplinkException If the provided deeplink is unknown.
     * @throws UnsupportedEncodingException If the action request fails to encode.
     * @throws MalformedURLException If the provided deeplink is invalid or cannot be used for generating an action
     * request.
     * @throws URISyntaxException If the provided deeplink is invalid or cannot be used for generating an action request.
     */
    @Throws(UnknownDeeplinkException::class, UnknownDestinationException::class, UnsupportedEncodingException::class, MalformedURLException::class, URISyntaxException::class)
    fun handle(contentMetadata: ContentMetadata, action: SearchAction, interactionType: InteractionType)

    /**
     * Handles the given list of {@link com.amazon.music.views.library.metadata.ContentMetadata} using the given {@link SearchAction}.
     */
    fun handle(contentMetadataList: List<ContentMetadata>, positionToStart: Int, action: SearchAction, interactionType: InteractionType)
}
