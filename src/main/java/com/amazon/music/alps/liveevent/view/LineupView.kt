/*
 * Two-pane lineup layout with a list container and a detail container, each holding a RecyclerView
 * supplied by the caller. The set…ContentView methods must run before the matching adapter
 * setters, or the adapter setters only change the container's visibility. A null adapter hides its
 * container and a non-null one shows it.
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

class LineupView(context: Context, val styleSheet: StyleSheet) : LinearLayout(context) {

    init {

        inflate(context, R.layout.live_event_lineup_layout, this)
    }

    private var lineupItemsRecyclerView: RecyclerView? = null

    private var lineupItemDetailRecyclerView: RecyclerView? = null

    val lineupItemListContainer: FrameLayout by lazy {
        findViewById<FrameLayout>(R.id.lineup_items)
    }

    val lineupItemDetailContainer: FrameLayout by lazy {
        findViewById<FrameLayout>(R.id.lineup_item_detail)
    }

    fun setItemDetailContentView(recyclerView: RecyclerView) {
        lineupItemDetailContainer.addView(recyclerView)
        lineupItemDetailRecyclerView = recyclerView
    }

    fun setItemListContentView(recyclerView: RecyclerView) {

        lineupItemListContainer.addView(recyclerView)

        lineupItemsRecyclerView = recyclerView
        // Calling this again adds a second RecyclerView to the container, and
        // setLineupItemsAdapter then targets only the newest one.
        lineupItemsRecyclerView?.addItemDecoration(RecyclerViewItemDecoration(20))
    }

    fun setLineupDetailListAdapter(adapter: UniversalAdapter?) {
        lineupItemDetailRecyclerView?.adapter = adapter
        lineupItemDetailContainer.visibility = if (adapter != null) View.VISIBLE else View.GONE
    }

    fun setLineupItemsAdapter(adapter: UniversalAdapter?) {
        lineupItemsRecyclerView?.adapter = adapter
        lineupItemListContainer.visibility = if (adapter != null) View.VISIBLE else View.GONE
    }
}
