/*
 * Sends a page-view metric when the wrapped fragment creates its view. The event carries the page
 * view id, the detail item id and its type, and the screen orientation read from the fragment's
 * context, and goes to the shared metrics manager.
 */
package com.amazon.music.curate.view

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ViewType

class UiContentViewFragmentCallbacks(
    fragment: Fragment,
    private val pageViewId: String,
    private val itemId: String,
    private val itemIdType: String
) : FragmentCallbacks(fragment) {
    /**
     * Turns the configuration orientation into a ViewType; a null context, or a value that is none
     * of the four listed, gives null, which goes to withViewType unchanged.
     */
    private fun Context?.getScreenOrientation(): ViewType? = when (this?.resources?.configuration?.orientation) {
        Configuration.ORIENTATION_LANDSCAPE -> ViewType.LANDSCAPE
        Configuration.ORIENTATION_PORTRAIT -> ViewType.PORTRAIT
        Configuration.ORIENTATION_SQUARE -> ViewType.SQUARE
        Configuration.ORIENTATION_UNDEFINED -> ViewType.UNDEFINED
        else -> null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        val event = UiPageViewEvent.builder(pageViewId)
            .withViewType(fragment.context.getScreenOrientation())
            .withDetailPageItemId(itemId)
            .withDetailPageItemIdType(itemIdType)
            .build()
        // This runs on every onCreateView call, so each recreation of the view, such as after a
        // rotation, reports another page view.
        MetricsHolder.getManager().handleEvent(event)
    }
}
