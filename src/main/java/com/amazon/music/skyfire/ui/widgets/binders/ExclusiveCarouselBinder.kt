/*
 * Shows a carousel element as a horizontal RecyclerView in an ExclusiveCarouselView that snaps one
 * page at a time, with page dots and a timer. createView sets up the adapter and layout. bind
 * redoes that setup only while the adapter is missing, replaces the items, rebuilds the dots and
 * sets the marker duration. onAttached and onDetached start and stop the view's timer.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.ExclusiveCarouselElement
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.skyfire.ui.utils.OnViewedTrigger
import com.amazon.music.skyfire.ui.widgets.adapters.ExclusiveCarouselAdapter
import com.amazon.music.explore.widgets.decorators.PageDotsDecorator
import com.amazon.music.skyfire.ui.widgets.views.ExclusiveCarouselView

/**
 * Uses [ExclusiveCarouselView] to populate a [RecyclerView] with the items in [ExclusiveCarouselElement].
 */
class ExclusiveCarouselBinder : ElementBinder<ExclusiveCarouselElement, ExclusiveCarouselView>() {
    /**
     * With no dispatcher context the adapter is not attached yet; bind retries, and skips the
     * element while it is still missing.
     */
    private fun initCarousel(carouselView: ExclusiveCarouselView) {
        val currentDispatcherContext = dispatcherContext ?: return
        val adapter = ExclusiveCarouselAdapter(styleSheet, currentDispatcherContext)
        carouselView.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            this.adapter = adapter
            // The snap helper is attached only during a setup that gets past the dispatcher check;
            // the adapter check in bind keeps later binds from attaching it again.
            PagerSnapHelper().attachToRecyclerView(this)
        }
    }

    override fun bind(element: ExclusiveCarouselElement, view: ExclusiveCarouselView) {
        val recyclerView = view.recyclerView
        if (recyclerView.adapter == null) initCarousel(view)
        // If setup is still impossible, the element is left unbound and no onViewed event is sent.
        val carouselAdapter = recyclerView.adapter as? ExclusiveCarouselAdapter ?: return
        carouselAdapter.resetItems(element.items())
        //let's add custom page dots decorator
        for (i in recyclerView.itemDecorationCount - 1 downTo 0) {
            if (recyclerView.getItemDecorationAt(i) is PageDotsDecorator) {
                recyclerView.removeItemDecorationAt(i)
            }
        }
        // The count is read after resetItems, so the dots match the newly bound items.
        recyclerView.addItemDecoration(PageDotsDecorator(context, carouselAdapter.itemCount))
        view.markerDurationSeconds = PAGE_INDICATOR_DURATION_SEC
        //emitting onViewed on carousel view
        OnViewedTrigger.emitOnViewed(dispatcherContext, element.onViewed())
    }

    /**
     * The new view is passed to initCarousel as its argument.
     */
    override fun createView(parent: ViewGroup) = ExclusiveCarouselView(context).apply(this::initCarousel)

    companion object {
        // This value is assigned to markerDurationSeconds on every bind.
        const val PAGE_INDICATOR_DURATION_SEC = 7
    }

    override fun onAttached(element: ExclusiveCarouselElement, view: ExclusiveCarouselView) {
        view.startTimer()
    }

    override fun onDetached(element: ExclusiveCarouselElement, view: ExclusiveCarouselView) {
        view.stopTimer()
    }
}
