/*
 * Routes a tap on a content item to a ContentMetadataOnClickListener: when the held list has more
 * than one item it calls onContentListClicked with the list, the clicked index and the title,
 * otherwise onContentClicked with the single item. The one-item constructor wraps its item as a
 * one-element list at position 0 with no title. If the callback throws, the error is logged, the
 * tapped view is disabled and an INVALID_BRUSH_TARGET flex event carrying the item's viewId is
 * sent.
 */
package com.amazon.music.views.library.deeplinks

import android.content.Context
import android.view.View

import com.amazon.music.deeplink.DeeplinksManager
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.music.views.library.metadata.ContentMetadata

import org.slf4j.LoggerFactory

class DeeplinkClickListener : View.OnClickListener {

    private val context: Context
    private val deeplinksManager: DeeplinksManager
    private val viewId: String?

    private val contentMetadataList: List<ContentMetadata>
    private val position: Int

    private val contentMetadataOnClickListener: ContentMetadataOnClickListener
    private val title: String?

    constructor(
        context: Context,
        deeplinksManager: DeeplinksManager,
        contentMetadata: ContentMetadata,
        contentMetadataOnClickListener: ContentMetadataOnClickListener
    ) {
        this.context = context
        this.deeplinksManager = deeplinksManager
        this.viewId = contentMetadata.viewId
        this.contentMetadataList = listOf(contentMetadata)
        this.position = 0
        this.contentMetadataOnClickListener = contentMetadataOnClickListener
        this.title = null
    }

    constructor(
        context: Context,
        deeplinksManager: DeeplinksManager,
        contentMetadataList: List<ContentMetadata>,
        position: Int,
        contentMetadataOnClickListener: ContentMetadataOnClickListener,
        title: String?
    ) {
        this.context = context
        this.deeplinksManager = deeplinksManager
        // position must be a valid index into the list, because it is read here at construction
        // and an out-of-range value throws before onClick's catch can handle it.
        this.viewId = contentMetadataList[position].viewId
        this.contentMetadataList = contentMetadataList
        this.position = position
        this.contentMetadataOnClickListener = contentMetadataOnClickListener
        this.title = title
    }

    override fun onClick(v: View) {
        try {
            val metadata = contentMetadataList[position]
            // A one-element list goes down the single-item path, whichever constructor built this
            // listener.
            if (contentMetadataList.size > 1) {
                // indexOf returns the first element equal to the clicked one, so this equals
                // position unless an earlier element compares equal.
                contentMetadataOnClickListener?.onContentListClicked(contentMetadataList, contentMetadataList.indexOf(metadata), title)
            } else {
                contentMetadataOnClickListener?.onContentClicked(metadata)
            }

        } catch (exception: Exception) {
            LOG.error(exception.message, exception)
            // Disabling the view stops further taps on a target that has already failed.
            v.isEnabled = false
            MetricsHolder.getManager().handleEvent(
                FlexEvent
                    .builder("INVALID_BRUSH_TARGET")
                    .withFlexStr2(viewId)
                    .build()
            )
        }
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(DeeplinkClickListener::class.java)
    }

}
