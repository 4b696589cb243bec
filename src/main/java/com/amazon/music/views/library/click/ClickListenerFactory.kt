package com.amazon.music.views.library.click

import android.view.View

import com.amazon.music.views.library.metadata.ContentMetadata

/**
 * A common factory that is used to create new [View.OnClickListener] from the [ContentMetadata]
 *
 * @see com.amazon.music.views.library.deeplinks.DeeplinkClickListenerFactory
 */
interface ClickListenerFactory {

    /**
     * Creates new instance of [View.OnClickListener] with single [ContentMetadata] as parameter
     */
    fun create(contentMetadata: ContentMetadata): View.OnClickListener

    /**
     * Creates new instance of [View.OnClickListener] with list of [ContentMetadata] and the clicked [position].
     * Optional [title] parameter is the title of the presented list.
     */
    fun create(contentMetadataList: List<ContentMetadata>, position : Int, title: String? = null): View.OnClickListener

}
