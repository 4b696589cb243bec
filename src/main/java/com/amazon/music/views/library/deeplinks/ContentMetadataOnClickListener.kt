package com.amazon.music.views.library.deeplinks

import com.amazon.music.deeplink.UnknownDeeplinkException
import com.amazon.music.router.UnknownDestinationException
import com.amazon.music.views.library.metadata.ContentMetadata

import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URISyntaxException

/**
 * Receives the clicks forwarded by DeeplinkClickListener, either for one item or for an item
 * within a list.
 */
interface ContentMetadataOnClickListener {

    @Throws(
        UnknownDeeplinkException::class,
        UnknownDestinationException::class,
        UnsupportedEncodingException::class,
        MalformedURLException::class,
        URISyntaxException::class
    )
    /**
     * Called when a single item is clicked. It may throw any of the declared exceptions, and
     * DeeplinkClickListener catches them and disables the clicked view.
     */
    fun onContentClicked(contentMetadata: ContentMetadata)

    /**
     * Called when an item of [contentMetadataList] has been clicked.
     *
     * [positionToStart] parameter is to pass the information about what position has been clicked.
     * [contentListTitle] parameter can be used in order to pass information about title of the list.
     */
    fun onContentListClicked(contentMetadataList: List<ContentMetadata>, positionToStart: Int, contentListTitle: String? = null)

}
