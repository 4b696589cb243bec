/*
 * Binds a pill navigator element to a SectionWidget whose content is a RecyclerView. bind first
 * calls reset to clear title, subtitle, adapter items, margins and padding left by an earlier
 * element, then installs a fresh adapter holding the element's items, sets the header as title and
 * emits the onViewed methods. showView comes last: it sets a grid layout manager and then applies
 * margins and padding that depend on whether a header exists.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.PillNavigatorWidgetElement

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.skyfire.ui.utils.OnViewedTrigger
import com.amazon.music.skyfire.ui.widgets.adapters.PillNavigatorItemAdapter
import com.amazon.music.views.library.binders.GridLayoutUtils
import com.amazon.music.views.library.views.SectionWidget

class PillNavigatorBinder :
    ElementBinder<PillNavigatorWidgetElement, SectionWidget>() {

    private val gridLayoutUtils: GridLayoutUtils by lazy {
        GridLayoutUtils(context = context, styleSheet = styleSheet)
    }

    private fun reset(view: SectionWidget) {
        with(view) {
            setTitle("")
            setSubtitle("")
            // Only a PillNavigatorItemAdapter is cleared; any other adapter is left as it is.
            recyclerView?.adapter?.let {
                if (it is PillNavigatorItemAdapter) {
                    it.clear()
                }
            }
            setInitialMargins()
            recyclerView?.setPadding(0, 0, 0, 0)
        }
    }

    private fun bindChildren(
        view: SectionWidget,
        element: PillNavigatorWidgetElement,
    ) {
        with(view) {
            // A new adapter is built on each bind, replacing whatever reset cleared.
            val itemsAdapter = PillNavigatorItemAdapter(
                ownerId = ownerId,
                dispatcher = methodsDispatcher,
                bindingProvider = bindingProvider
            ).apply {
                addItems(element.items())
            }
            recyclerView?.adapter = itemsAdapter
        }
    }

    private fun bindStyle(
        view: SectionWidget,
        element: PillNavigatorWidgetElement
    ) {
        // True only for a non-null header with some non-whitespace text.
        val hasHeader = element.header()?.isNotBlank() == true
        view.setMargins(
            top = 0.takeIf {
                !hasHeader
            }
        )
        view.setContentMargins(
            left = 0,
            right = 0
        )
        styleSheet.getGridSize(context)?.let {
            // add content margins in the contentlayout of the sectionWidget
            view.recyclerView?.let { recyclerView ->
                recyclerView.clipToPadding = false
            }

            // Only the column space is halved, with integer division, e.g. 48 + 17 / 2 = 56 pixels
            // on each side.
            val halfPadding = (it.marginSpace + it.columnSpace / 2)
            view.recyclerView?.setPadding(halfPadding, 0, halfPadding, 0)
        }
    }

    private fun showView(
        view: SectionWidget,
        element: PillNavigatorWidgetElement
    ) {
        // Spans are fixed at 6 and the span size is the item count; how these are used is left to
        // GridLayoutUtils.
        val spanCount = 6
        val spanSize: Int = element.items().size
        val horizontalScroll = false
        view.recyclerView?.let {
            gridLayoutUtils.setLayoutManager(
                it,
                spanCount,
                spanSize,
                horizontalScroll,
                false
            )
        }
        bindStyle(view, element)
    }

    override fun bind(element: PillNavigatorWidgetElement, view: SectionWidget) {
        reset(view)
        bindChildren(view, element)

        with(view) {
            setTitle(element.header() ?: "")
            setSubtitle("")
        }
        OnViewedTrigger.emitOnViewed(
            dispatcherContext = dispatcherContext,
            methods = element.onViewed()
        )
        showView(view, element)
    }

    override fun createView(parent: ViewGroup): SectionWidget {
        // The RecyclerView created here is the content that the recyclerView calls in the other
        // methods operate on.
        return SectionWidget(context, styleSheet).apply {
            setContentView(
                RecyclerView(context)
            )
        }
    }
}
