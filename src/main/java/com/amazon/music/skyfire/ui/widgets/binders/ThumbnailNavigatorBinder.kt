/*
 * Builds a section widget that shows thumbnail navigator items in a grid. createView wraps a new
 * RecyclerView in a SectionWidget. bind first resets whatever an earlier element left on the view,
 * then fills a new item adapter, sets the title and the optional see-more button, fires the
 * on-viewed trigger, and finally calls showView for layout and margins. The grid layout manager is
 * set twice per bind: first with the title-hiding flag true in bindChildren, then with it false in
 * showView, so the later call's settings are the ones applied last.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.ThumbnailNavigatorWidgetElement

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.skyfire.ui.ktx.dispatch
import com.amazon.music.skyfire.ui.utils.OnViewedTrigger
import com.amazon.music.skyfire.ui.widgets.adapters.ThumbnailNavigatorItemAdapter
import com.amazon.music.views.library.binders.GridLayoutUtils
import com.amazon.music.views.library.views.SectionWidget

class ThumbnailNavigatorBinder : ElementBinder<ThumbnailNavigatorWidgetElement, SectionWidget>() {

    /**
     * Built once per binder on first access and reused for every bind.
     */
    private val gridLayoutUtils by lazy {
        GridLayoutUtils(context, styleSheet)
    }

    private fun bindChildren(view: SectionWidget, element: ThumbnailNavigatorWidgetElement) {
        // A new adapter is created on every bind, so no items from the previous element are
        // carried over through it.
        val adapter = ThumbnailNavigatorItemAdapter(
            ownerId, methodsDispatcher, bindingProvider)

        val items = element.items()
        adapter.addItems(items)

        // hasMoreOption affects the grid to be generated
        val hasMoreOption = element.items().size
        // With no RecyclerView the adapter is still filled but never attached.
        view.recyclerView?.let { rv ->
            val isHideTitle = true
            gridLayoutUtils.setLayoutManager(rv,
                15,
                hasMoreOption, isHideTitle, false)

            rv.adapter = adapter
        }
    }

    private fun bindStyle(view: SectionWidget, sectionTitle: String) {
        // Example: a null header becomes "" in showView, which gives a right margin of 0; any
        // other title passes null for that margin.
        val rightMargin = if (sectionTitle.isEmpty()) 0 else null
        view.setMargins(null, rightMargin, null, null)
    }

    private fun reset(view: SectionWidget) {
        view.setTitle("")
        view.setSubtitle("")
        view.setMoreButtonText("")
        view.setMoreButtonOnClickListener(null)

        // The as? cast yields null when there is no adapter or a different adapter type, and clear
        // is then skipped.
        val adapter = view.recyclerView?.adapter as? ThumbnailNavigatorItemAdapter
        adapter?.clear()

        // reset margins and padding
        view.setInitialMargins()
        view.recyclerView?.setPadding(0, 0, 0, 0)
    }

    private fun showView(
        view: SectionWidget,
        element: ThumbnailNavigatorWidgetElement
    ) {
        val hasMoreOption = element.items().size
        view.recyclerView?.let {
            val isHideTitle = false
            gridLayoutUtils.setLayoutManager(it,
                15,
                hasMoreOption, isHideTitle, false)
        }
        val sectionTitle = element.header() ?: ""
        bindStyle(view, sectionTitle)
    }

    override fun createView(parent: ViewGroup): SectionWidget {
        val widget = SectionWidget(context, styleSheet)
        val recyclerView = RecyclerView(context)
        widget.setContentView(recyclerView)

        return widget
    }

    override fun bind(element: ThumbnailNavigatorWidgetElement, view: SectionWidget) {
        // reset must run first because views are recycled: it wipes the title, subtitle, see-more
        // text and listener, adapter items, margins and padding left by an earlier element.
        reset(view)
        bindChildren(view, element)

        view.setTitle(element.header() ?: "")
        view.setSubtitle("")

        val seeMore = element.seeMore()
        // Without seeMore, the button keeps the empty text and null listener set by reset.
        if (seeMore != null) {
            view.setMoreButtonText(seeMore.text())
            view.setMoreButtonOnClickListener {
                dispatcherContext?.dispatch(seeMore.onItemSelected())
            }
        }

        OnViewedTrigger.emitOnViewed(dispatcherContext, element.onViewed())
        // Runs last, so its layout manager and margins replace those set earlier in bindChildren.
        showView(view, element)
    }
}
