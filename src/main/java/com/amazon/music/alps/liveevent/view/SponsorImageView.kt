/*
 * Hosts a caller-supplied RecyclerView of sponsor images inside a container that is visible only
 * while a non-null adapter is set. setSponsorImageContainerContentView must run before
 * setSponsorImageAdapter, or the adapter is dropped and only visibility changes.
 */
package com.amazon.music.alps.liveevent.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.alps.R
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter
import com.amazon.music.views.library.styles.StyleSheet

class SponsorImageView(context: Context, val styleSheet: StyleSheet) : LinearLayout(context) {
    private var recyclerView: RecyclerView? = null

    init {
        inflate(context, R.layout.live_event_sponsor_image_layout, this)
    }

    val sponsorImageContainer: FrameLayout by lazy {
        findViewById<FrameLayout>(R.id.sponsor_images)
    }

    fun setSponsorImageAdapter(adapter: UniversalAdapter?) {
        recyclerView?.adapter = adapter
        sponsorImageContainer.visibility = if (adapter != null) View.VISIBLE else View.GONE
    }

    fun setSponsorImageContainerContentView(recyclerView: RecyclerView) {
        sponsorImageContainer.addView(recyclerView)
        this.recyclerView = recyclerView
        // Item spacing comes from the spacer_milli dimension, which getDimension returns in pixels
        // as a float, truncated here to an Int.
        this.recyclerView?.addItemDecoration(
            RecyclerViewItemDecoration(context.resources.getDimension(R.dimen.spacer_milli).toInt())
        )
    }
}
