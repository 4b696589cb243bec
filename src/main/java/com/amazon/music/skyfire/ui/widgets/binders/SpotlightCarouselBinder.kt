/*
 * Sets up a SpotlightCarouselView's pager once. An adapter over the element's items drives the
 * view pager, which starts at the adapter's firstPage. Navigation images, touch handling, the page
 * indicator, paging and the page change listener are set up only when there is more than one item.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.SpotlightCarouselElement
import android.view.ViewGroup
import com.amazon.music.skyfire.ui.utils.OnViewedTrigger
import com.amazon.music.skyfire.ui.widgets.adapters.SpotlightCarouselAdapter
import com.amazon.music.skyfire.ui.widgets.views.SpotlightCarouselView

class SpotlightCarouselBinder : ElementBinder<SpotlightCarouselElement, SpotlightCarouselView>() {

    override fun bind(element: SpotlightCarouselElement, view: SpotlightCarouselView) {

        // A view already marked bound returns at once. Rebinding it with another element leaves
        // the old image, pages and listeners in place and emits no second on-viewed event.
        if (view.isViewBound()) {
            return
        }

        val spotlightCarouselAdapter = SpotlightCarouselAdapter(context,
            ownerId, methodsDispatcher,
            element.items())
        val viewPager = view.viewPager

        view.setImage(element.image())
        viewPager.adapter = spotlightCarouselAdapter
        viewPager.currentItem = spotlightCarouselAdapter.firstPage

        if (element.items().size > 1) {
            view.setLeftNavigationImage(element.leftNavigation().image())
            view.setRightNavigationImage(element.rightNavigation().image())

            view.setNavigationOnTouchListener(element, viewPager, ownerId, methodsDispatcher)

            view.initPageIndicator(element.items().size)

            viewPager.setPagingEnabled(true)

            view.setPageChangeListener()
        }

        view.setIsViewBound(true)

        OnViewedTrigger.emitOnViewed(dispatcherContext, element.onViewed())
    }

    override fun createView(parent: ViewGroup): SpotlightCarouselView {
        return SpotlightCarouselView(context, styleSheet)
    }

}
