package com.amazon.music.views.library.recyclerview.adapters

import com.amazon.music.uicontentview.ContentViewedListener
import com.amazon.music.views.library.providers.OnListItemRenderedListener

/**
 * An [OnListItemRenderedListener] that reports rendered list items to a metrics consumer.
 *
 * @property contentViewedListener Metrics consumer that receives the rendered items.
 * @property viewId Identifier for the [RecyclerView] to be assigned to [OnListItemRenderedListener.onListItemRendered].
 */
class ContentViewedProvider(
    private val contentViewedListener: ContentViewedListener,
    private var viewId: String
) :
    OnListItemRenderedListener {

    /**
     * The view id is sent both as the content id and under the "blockRef" key.
     */
    override fun onListItemRendered(position: Int) {
        // viewId is a non-null String, so this block always runs.
        viewId?.let {
            val additionalContentIds = HashMap<String, String>()
            additionalContentIds["blockRef"] = it
            contentViewedListener.onItemRenderedInSequence(it, position, additionalContentIds)
        }
    }

}
