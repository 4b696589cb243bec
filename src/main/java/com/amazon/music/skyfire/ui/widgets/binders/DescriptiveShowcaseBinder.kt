package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.DescriptiveShowcaseElement
import Touch.WidgetsInterface.v1_0.HorizontalItemElement
import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.skyfire.ui.ktx.dispatch
import com.amazon.music.skyfire.ui.utils.OnViewedTrigger
import com.amazon.music.skyfire.ui.widgets.adapters.HorizontalItemAdapter
import com.amazon.music.views.library.binders.GridLayoutUtils
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.SectionWidget
import kotlin.math.min

/**
 * Uses [HorizontalItemAdapter] to populate a [RecyclerView] with the Items in [DescriptiveShowcaseElement].
 */
class DescriptiveShowcaseBinder : ElementBinder<DescriptiveShowcaseElement, SectionWidget>() {
    /** Lazily initialized to ensure context is available. Provides methods for styling the grid (RecyclerView). */
    private val gridLayoutUtils: GridLayoutUtils by lazy { GridLayoutUtils(context, styleSheet) }

    /** Binds the fixed list of children to a [RecyclerView]. */
    private fun bindChildren(view: SectionWidget, items: List<HorizontalItemElement>) {
        // Receives only the truncated list, never the full element items.
        val adapter = HorizontalItemAdapter(bindingProvider)
        adapter.addItems(items)

        view.recyclerView?.adapter = adapter
    }

    /** Styles the text and button containers to include space between the labels, button, and grid. */
    private fun bindStyle(view: SectionWidget, element: DescriptiveShowcaseElement) {
        val bottomMargin = styleSheet.getSpacerInPixels(SpacerKey.SMALL) ?: 0
        // Margins are zero when the matching label or button will be empty, so hidden parts leave
        // no gap.
        view.setTextMargins(bottom = if (!displayingHeaderText(element)) 0 else bottomMargin)
        view.setMoreButtonMargins(bottom = if (!displayingMoreButton(element)) 0 else bottomMargin)
    }

    /** Returns true if either [DescriptiveShowcaseElement.primaryHeader] or [DescriptiveShowcaseElement.secondaryHeader] is not empty. */
    private fun displayingHeaderText(element: DescriptiveShowcaseElement) =
        !TextUtils.isEmpty(element.primaryHeader()) || !TextUtils.isEmpty(element.secondaryHeader())

    /** Returns true if [DescriptiveShowcaseElement.seeMore] has a not empty value for text. */
    private fun displayingMoreButton(element: DescriptiveShowcaseElement) =
        !TextUtils.isEmpty(element.seeMore()?.text())

    /**
     * The click listener is cleared twice; either call alone leaves it null.
     */
    private fun reset(view: SectionWidget) {
        view.setMoreButtonOnClickListener(null)
        view.setTitle("")
        view.setSubtitle("")
        view.setMoreButtonText("")
        view.setMoreButtonOnClickListener(null)
        view.recyclerView?.let { recyclerView ->
            (recyclerView.adapter as? HorizontalItemAdapter)?.clear()
        }
        view.setInitialMargins()
    }

    override fun bind(element: DescriptiveShowcaseElement, view: SectionWidget) {
        reset(view)

        gridLayoutUtils.setLayoutManager(view.recyclerView!!, tileLayoutType, itemCount = element.items().size)
        // Caps items at the layout's maximum, e.g. max 6 with 10 items shows 6; with 4 items shows
        // 4.
        val maxElements = min(gridLayoutUtils.getMaxItems(tileLayoutType), element.items().size)
        val showcaseElements = element.items().take(maxElements)

        bindStyle(view, element)
        bindChildren(view, showcaseElements)

        // Passed straight through, unlike the subtitle, which is only set when non-null and
        // otherwise keeps the empty reset value.
        view.setTitle(element.primaryHeader())

        element.secondaryHeader()?.let { nonNullHeader -> view.setSubtitle(nonNullHeader) }

        // The more button is wired only when items were dropped by the cap, so a short list never
        // shows it even if seeMore is present.
        if (element.items().size > maxElements) {
            element.seeMore()?.let { button ->
                view.setMoreButtonText(button.text())
                view.setMoreButtonOnClickListener {
                    // Dispatch is skipped if the dispatcher context is null at click time.
                    dispatcherContext?.dispatch(button.onItemSelected())
                }
            }
        }

        // Emitted after all view state is set.
        OnViewedTrigger.emitOnViewed(dispatcherContext, element.onViewed())
    }

    override fun createView(parent: ViewGroup) = SectionWidget(context, styleSheet).apply {
        setContentView(RecyclerView(this@DescriptiveShowcaseBinder.context))
    }

    companion object {
        /** Tile layout presents the items using a horizontal grid. */
        private const val tileLayoutType = 0
    }
}
