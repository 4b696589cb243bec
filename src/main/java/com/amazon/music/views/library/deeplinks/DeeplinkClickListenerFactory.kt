/*
 * Builds DeeplinkClickListener instances that all share the context, deeplinks manager and content
 * callback given to this factory. Each call returns a new listener, and the return types are
 * narrowed from View.OnClickListener to DeeplinkClickListener.
 */
package com.amazon.music.views.library.deeplinks

import android.content.Context

import com.amazon.music.deeplink.DeeplinksManager
import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.metadata.ContentMetadata

class DeeplinkClickListenerFactory(
    private val context: Context,
    private val deeplinksManager: DeeplinksManager,
    private val contentMetadataOnClickListener: ContentMetadataOnClickListener
) : ClickListenerFactory {

    override fun create(contentMetadata: ContentMetadata): DeeplinkClickListener {
        return DeeplinkClickListener(context, deeplinksManager, contentMetadata, contentMetadataOnClickListener)
    }

    /**
     * position must index into contentMetadataList, since the listener reads that element as soon
     * as it is constructed.
     */
    override fun create(contentMetadataList: List<ContentMetadata>, position: Int, title: String?): DeeplinkClickListener {
        return DeeplinkClickListener(context, deeplinksManager, contentMetadataList, position, contentMetadataOnClickListener, title)
    }

}
