/*
 * Binds a featured horizontal shoveler to a SectionWidget that wraps a RecyclerView. bind first
 * resets the widget and installs a fresh HorizontalItemAdapter. It then sets the headers, emits
 * onViewed, and finally sets the layout manager and styling. The GridLayoutUtils peek decision is
 * made from the item count and the tile layout type. That one decision drives both the tile width
 * and the margin and padding changes.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.FeaturedHorizontalShovelerElement

import android.text.TextUtils
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.skyfire.ui.utils.OnViewedTrigger
import com.amazon.music.skyfire.ui.widgets.adapters.HorizontalItemAdapter
import com.amazon.music.views.library.binders.GridLayoutUtils
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.SectionWidget

class FeaturedShovelerBinder : ElementBinder<FeaturedHorizontalShovelerElement, SectionWidget>() {

    companion object {
        /**
         * This same value is passed to every GridLayoutUtils call in the class. That keeps tile
         * width, layout manager and peek styling consistent with each other.
         */
        private const val tileLayoutType = 9
    }

    /**
     * It is created on first use from the binder's context and styleSheet, then reused for every
     * later bind.
     */
    private val gridLayoutUtils by lazy {
        GridLayoutUtils(context, styleSheet)
    }

    private fun bindChildren(view: SectionWidget, element: FeaturedHorizontalShovelerElement) {
        // Each bind builds a new adapter that replaces the previous one. An explicit tile width is
        // set only when peeking applies.
        HorizontalItemAdapter(bindingProvider).apply {
            addItems(element.items())
            val itemCount = element.items().size
            if (gridLayoutUtils.shouldDisplayPeek(itemCount, tileLayoutType)) {
                setTileWidth(gridLayoutUtils.getShovelerItemWidth(itemCount, tileLayoutType))
            }
            view.recyclerView?.adapter = this
        }
    }

    private fun bindStyle(element: FeaturedHorizontalShovelerElement, view: SectionWidget, tileLayoutType: Int, itemCount: Int) {
        // whether peeking is needed on sides
        if (gridLayoutUtils.shouldDisplayPeek(itemCount, tileLayoutType)) {
            // When peeking, the outer and content side margins are zeroed and the inset moves onto
            // the list instead. For example, with marginSpace 16 and columnSpace 8, the text gets
            // a left margin of 24 and the list gets a left padding of 20. With clipToPadding
            // turned off, items can scroll through that padding.
            val defaultSpacing = 0
            view.setMargins(
                    left = defaultSpacing,
                    right = defaultSpacing
            )
            view.setContentMargins(
                    left = defaultSpacing,
                    right = defaultSpacing
            )
            styleSheet.getGridSize(context)?.let { gridSize ->
                view.setTextMargins(
                        left = gridSize.marginSpace + gridSize.columnSpace
                )
                view.recyclerView?.clipToPadding = false
                view.recyclerView?.setPadding(
                        gridSize.marginSpace + gridSize.columnSpace / 2,
                        0,
                        0,
                        0
                )
            }
        }
        // The bottom text margin is the SMALL spacer only when either header is non-empty;
        // otherwise it is 0. A missing spacer also gives 0.
        val textBottomMargin = styleSheet.getSpacerInPixels(SpacerKey.SMALL) ?: 0
        view.setTextMargins(
                bottom = if (element.displayingHeaderText()) textBottomMargin else 0
        )
    }

    private fun FeaturedHorizontalShovelerElement.displayingHeaderText() = !TextUtils.isEmpty(primaryHeader()) || !TextUtils.isEmpty(secondaryHeader())


    /**
     * The reset clears headers, empties the old adapter, and restores the initial margins and zero
     * padding. This keeps a reused widget from keeping peek styling from an earlier bind.
     */
    private fun reset(view: SectionWidget) {
        view.setMoreButtonOnClickListener(null)
        view.setTitle("")
        view.setSubtitle("")
        view.setMoreButtonText("")
        view.setMoreButtonOnClickListener(null)
        (view.recyclerView?.adapter as? HorizontalItemAdapter)?.clear()
        view.setInitialMargins()
        view.recyclerView?.setPadding(0, 0, 0, 0)
    }

    private fun showView(view: SectionWidget, element: FeaturedHorizontalShovelerElement) {
        val itemCount = element.items().size
        view.recyclerView?.let { recyclerView ->
            gridLayoutUtils.setLayoutManager(recyclerView = recyclerView, tileLayoutId = tileLayoutType, itemCount = itemCount)
        }
        bindStyle(element, view, tileLayoutType, itemCount)
    }

    override fun bind(element: FeaturedHorizontalShovelerElement, view: SectionWidget) {
        // reset must run before bindChildren. That way clear() empties the old adapter rather than
        // the newly installed one.
        reset(view)
        bindChildren(view, element = element)
        view.setTitle(element.primaryHeader())
        // A null subtitle is shown as an empty string.
        view.setSubtitle(element.secondaryHeader() ?: "")
        OnViewedTrigger.emitOnViewed(dispatcherContext, element.onViewed())
        // Layout and styling come last, after reset, so the margins reset restores are not applied
        // over them.
        showView(view, element)
    }

    /**
     * The content is a bare RecyclerView; its adapter and layout manager are supplied later during
     * bind.
     */
    override fun createView(parent: ViewGroup) = SectionWidget(context, styleSheet).apply {
        setContentView(RecyclerView(context))
    }
}
