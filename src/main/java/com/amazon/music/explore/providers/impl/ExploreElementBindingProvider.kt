/*
 * Extends the default element-to-binder registry with three Explore widget elements. Each is
 * paired with its binder class, so event headers, retail headers and color options can be bound
 * alongside the base provider's types. The pairs are class literals, not instances.
 */
package com.amazon.music.explore.providers.impl

import CoreInterface.v1_0.Element
import Touch.WidgetsInterface.v1_0.ColorOptionsElement
import Touch.WidgetsInterface.v1_0.EventHeaderElement
import Touch.WidgetsInterface.v1_0.RetailHeaderElement
import com.amazon.music.explore.widgets.binders.ColorOptionsBinder
import com.amazon.music.explore.widgets.binders.EventHeaderBinder
import com.amazon.music.explore.widgets.binders.RetailHeaderBinder
import com.amazon.music.skyfire.ui.providers.DownloadProvider
import com.amazon.music.skyfire.ui.providers.StyleSheetProvider
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider
import com.amazon.music.skyfire.ui.providers.impl.DefaultElementBindingProvider
import com.amazon.music.skyfire.ui.widgets.binders.ElementBinder

class ExploreElementBindingProvider(
    userSubscriptionProvider: UserSubscriptionProvider,
    styleSheetProvider: StyleSheetProvider,
    downloadProvider: DownloadProvider
) : DefaultElementBindingProvider(
    userSubscriptionProvider,
    styleSheetProvider,
    downloadProvider
) {
    /**
     * Each pair maps an element class to the binder class used for it. The list is fixed at
     * construction.
     */
    private val exploreBinderTypeMap: List<Pair<Class<out Element>, Class<out ElementBinder<*, *>>>> = listOf(
        EventHeaderElement::class.java to EventHeaderBinder::class.java,
        RetailHeaderElement::class.java to RetailHeaderBinder::class.java,
        ColorOptionsElement::class.java to ColorOptionsBinder::class.java
    )

    override fun initializeBindingPairs(): List<Pair<Class<out Element>, Class<out ElementBinder<*, *>>>> {
        // The Explore pairs are placed ahead of the default pairs. The superclass list is fetched
        // on every call, so the combined list is rebuilt each time.
        return exploreBinderTypeMap + super.initializeBindingPairs()
    }
}
