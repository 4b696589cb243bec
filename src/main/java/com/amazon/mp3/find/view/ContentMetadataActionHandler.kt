package com.amazon.mp3.find.view

import com.amazon.music.deeplink.UnknownDeeplinkException
import com.amazon.music.find.viewmodels.SearchAction
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.router.UnknownDestinationException
import com.amazon.music.views.library.metadata.ContentMetadata
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URISyntaxException

/**
 * Key class of Find architecture. Handler is responsible for handling different actions coming from actionable ContentMetadata.
 */
interface ContentMetadataActionHandler {
    /**
     * Determines whether a handler can handle the action
     * @param action action
     * @return true if the ContentMetadataActionHandler can handle the SearchAction
     */
    fun canHandle(action: SearchAction): Boolean

    /**
     * passing combined type to be handled
     * @param contentMetadataList list of contentMetadata
     * @param positionToStart position of the contentMetadata that the user selected
     * @param interactionType interaction type of search item finding action
     */
    fun handle(
        contentMetadataList: List<ContentMetadata>,
        positionToStart: Int,
        interactionType: InteractionType,
    )

    /**
     * passing combined type to be handled
     * @param contentMetadata contentMetadata
     * @param interactionType interaction type of search item finding action
     */
    @Throws(
        UnknownDeeplinkException::class,
        UnknownDestinationException::class,
        UnsupportedEncodingException::class,
        MalformedURLException::class,
        URISyntaxException::class
    )
    /**
     * Single-item form; unlike the list form it can throw deeplink and URL errors that the caller
     * must handle.
     */
    fun handle(contentMetadata: ContentMetadata, interactionType: InteractionType)
}
