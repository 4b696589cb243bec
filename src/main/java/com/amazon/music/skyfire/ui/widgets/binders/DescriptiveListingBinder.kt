package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.DescriptiveListingElement
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.skyfire.ui.utils.OnViewedTrigger
import com.amazon.music.skyfire.ui.widgets.adapters.HorizontalItemAdapter
import com.amazon.music.views.library.binders.GridLayoutUtils
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.SectionWidget

/**
 * Uses [HorizontalItemAdapter] to populate a [RecyclerView] with the Items in [DescriptiveListingElement].
 */
class DescriptiveListingBinder : ElementBinder<DescriptiveListingElement, SectionWidget>() {
    /** Lazily initialized to ensure context is available. Provides methods for styling the grid (RecyclerView). */
    private val gridLayoutUtils: GridLayoutUtils by lazy { GridLayoutUtils(context, styleSheet) }

    /** Binds the fixed list of children to a [RecyclerView]. */
    private fun bindChildren(view: SectionWidget, element: DescriptiveListingElement) {
        // A new adapter is built on every bind, so no items or end-of-list callback carry over
        // from a recycled view.
        val adapter = HorizontalItemAdapter(bindingProvider)
        adapter.addItems(element.items())
        adapter.setOnEndOfList(element.onEndOfWidget())

        // Display a peek of adjacent hidden items.
        val size = element.items().size
        // Peek width applies only when the layout utils decide the item count warrants it;
        // otherwise tiles keep the adapter's default width.
        if (gridLayoutUtils.shouldDisplayPeek(size, tileLayoutType)) {
            adapter.setTileWidth(gridLayoutUtils.getShovelerItemWidth(size, tileLayoutType))
        }

        // A missing recycler view silently skips attaching; bind has already dereferenced it with
        // !!, so this path only matters if it is called elsewhere.
        view.recyclerView?.adapter = adapter
    }

    /** Styles the text container to include space between the labels and the grid. */
    private fun bindStyle(view: SectionWidget, element: DescriptiveListingElement) {
        val bottomMargin = styleSheet.getSpacerInPixels(SpacerKey.SMALL) ?: 0
        view.setTextMargins(bottom = if (displayingHeaderText(element)) bottomMargin else 0)
    }

    /** Returns true if either [DescriptiveListingElement.primaryHeader] or [DescriptiveListingElement.secondaryHeader] is not empty. */
    private fun displayingHeaderText(element: DescriptiveListingElement) =
        !element.primaryHeader().isNullOrEmpty() || !element.secondaryHeader().isNullOrEmpty()

    /**
     * Clears listener, text, old adapter items and margins so a recycled view shows nothing from
     * its previous element.
     */
    private fun reset(view: SectionWidget) {
        view.setMoreButtonOnClickListener(null)
        view.setTitle("")
        view.setSubtitle("")
        view.recyclerView?.let { recyclerView ->
            (recyclerView.adapter as? HorizontalItemAdapter)?.clear()
        }
        view.setInitialMargins()
    }

    override fun bind(element: DescriptiveListingElement, view: SectionWidget) {
        reset(view)
        // The layout manager must be set before the adapter is attached; itemCount is the full
        // list size, used for peek sizing.
        gridLayoutUtils.setLayoutManager(view.recyclerView!!, tileLayoutType, itemCount = element.items().size)
        bindStyle(view, element)
        bindChildren(view, element)
        // A null header becomes an empty title, so the reset value is kept rather than left stale.
        view.setTitle(element.primaryHeader() ?: "")
        view.setSubtitle(element.secondaryHeader() ?: "")
        // Fires the viewed event on every bind, including rebinds of a recycled view.
        OnViewedTrigger.emitOnViewed(dispatcherContext, element.onViewed())
    }

    /**
     * The parent is unused; the view is built from the binder's own context and style sheet.
     */
    override fun createView(parent: ViewGroup) = SectionWidget(context, styleSheet).apply {
        setContentView(RecyclerView(this@DescriptiveListingBinder.context))
    }

    companion object {
        /** Tile layout presents the ElementWidgets using a horizontal grid. */
        private const val tileLayoutType = 0
    }
}
