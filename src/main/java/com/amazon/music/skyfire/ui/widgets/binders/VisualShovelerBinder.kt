/*
 * Binds a VisualShovelerElement to a SectionWidget that may already have shown another element.
 * bind first clears what the earlier element left, then builds a new VerticalItemAdapter whose
 * tile width comes from the item count and the compact or regular layout type. It then sets the
 * headers and the see-more action, installs the matching layout manager, applies margins and
 * padding, and last emits the element's onViewed action. The lazily built GridLayoutUtils is
 * shared by every bind of this binder.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.VisualShovelerElement

import android.text.TextUtils
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.skyfire.ui.ktx.dispatch
import com.amazon.music.skyfire.ui.utils.OnViewedTrigger
import com.amazon.music.skyfire.ui.widgets.adapters.VerticalItemAdapter
import com.amazon.music.views.library.binders.GridLayoutUtils
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.SectionWidget

/**
 * Shows the vertical items of a [VisualShovelerElement] in a horizontal [SectionWidget] list, with
 * its headers and see-more button.
 */
class VisualShovelerBinder : ElementBinder<VisualShovelerElement, SectionWidget>() {

    companion object {
        /**
         * Layout types handed to GridLayoutUtils: compact shovelers use 17, others 5.
         */
        private const val COMPACT_TILE_LAYOUT = 17
        private const val TILE_LAYOUT = 5
    }

    /**
     * Created on first use and kept for every later bind of this binder.
     */
    private val gridLayoutUtils by lazy {
        GridLayoutUtils(context, styleSheet)
    }

    /**
     * Clears the headers, the see-more listener, the old adapter's items, the margins and the
     * padding. bind sets only what the new element has, so without this a widget bound before
     * would keep, for example, an old see-more button when seeMore is null.
     */
    private fun reset(view: SectionWidget) {
        view.setTitle("")
        view.setSubtitle("")
        view.setMoreButtonText("")
        view.setMoreButtonOnClickListener(null)
        (view.recyclerView?.adapter as? VerticalItemAdapter)?.clear()
        view.setInitialMargins()
        view.recyclerView?.setPadding(0, 0, 0, 0)
    }

    private fun bindStyle(view: SectionWidget, element: VisualShovelerElement) {
        // Falls back to 0 when the style sheet has no LARGE spacer.
        val topMargin = styleSheet.getSpacerInPixels(SpacerKey.LARGE) ?: 0
        view.setMargins(left = 0, right = 0)
        view.setContentMargins(left = 0, top = if (hasHeaderContent(element)) topMargin else 0, right = 0)
        // Without a grid size or recycler view, the padding and text margins stay as reset left
        // them.
        val gridSize = styleSheet.getGridSize(context) ?: return
        val recyclerView = view.recyclerView ?: return
        recyclerView.clipToPadding = false
        // Example: marginSpace 16 and columnSpace 8 give a left padding of 20 here and a text
        // margin of 24 below, so the titles sit half a column in from the first tile. With
        // clipToPadding off, tiles scroll into the padding.
        recyclerView.setPadding(gridSize.marginSpace + gridSize.columnSpace / 2, 0, 0, 0)
        view.setTextMargins(left = gridSize.marginSpace + gridSize.columnSpace)
    }

    /**
     * True when either header has text; TextUtils.isEmpty counts a null header as empty.
     */
    private fun hasHeaderContent(element: VisualShovelerElement) =
        !(TextUtils.isEmpty(element.primaryHeader()) && TextUtils.isEmpty(element.secondaryHeader()))

    override fun bind(element: VisualShovelerElement, view: SectionWidget) {
        reset(view)
        val tileLayout = if (element.isCompact) COMPACT_TILE_LAYOUT else TILE_LAYOUT
        val itemCount = element.items().size
        // A new adapter on each bind, filled and sized before it is attached to the recycler view.
        VerticalItemAdapter(ownerId, methodsDispatcher, bindingProvider).apply {
            addItems(element.items())
            tileWidth = gridLayoutUtils.getShovelerItemWidth(itemCount, tileLayout)
            view.recyclerView?.adapter = this
        }
        view.setTitle(element.primaryHeader() ?: "")
        view.setSubtitle(element.secondaryHeader() ?: "")
        element.seeMore()?.let { seeMore ->
            view.setMoreButtonText(seeMore.text())
            view.setMoreButtonOnClickListener {
                // dispatcherContext is read at click time, and a null context makes the click do
                // nothing.
                dispatcherContext?.dispatch(seeMore.onItemSelected())
            }
        }
        view.recyclerView?.let {
            // Uses the same tile layout and item count as the tile width above, so the layout and
            // the tiles agree.
            gridLayoutUtils.setLayoutManager(it, tileLayout, itemCount)
        }
        // Runs after reset, which sets margins back to their initial values, so the margins set
        // here are the ones kept.
        bindStyle(view, element)
        OnViewedTrigger.emitOnViewed(dispatcherContext, element.onViewed())
    }

    /**
     * Each new widget gets a RecyclerView as its content, which bind later reaches through
     * view.recyclerView.
     */
    override fun createView(parent: ViewGroup) = SectionWidget(context, styleSheet).apply {
        setContentView(RecyclerView(context))
    }
}
