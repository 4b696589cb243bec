/*
 * Extends the default element binding provider and passes its three providers straight through.
 * The only change is the binding list: a pair that maps SearchBarElement to SearchBarElementBinder
 * is added to the pairs that the base class supplies, so search bar elements are bound by the Find
 * binder.
 */
package com.amazon.music.find.skyfire.providers

import CoreInterface.v1_0.Element

import Touch.WidgetsInterface.v1_0.SearchBarElement

import com.amazon.music.find.skyfire.binders.SearchBarElementBinder
import com.amazon.music.skyfire.ui.providers.DownloadProvider
import com.amazon.music.skyfire.ui.providers.StyleSheetProvider
import com.amazon.music.skyfire.ui.providers.UserSubscriptionProvider
import com.amazon.music.skyfire.ui.providers.impl.DefaultElementBindingProvider
import com.amazon.music.skyfire.ui.widgets.binders.ElementBinder

class FindElementBindingProvider(
    userSubscriptionProvider: UserSubscriptionProvider,
    styleSheetProvider: StyleSheetProvider,
    downloadProvider: DownloadProvider
) : DefaultElementBindingProvider(
    userSubscriptionProvider,
    styleSheetProvider,
    downloadProvider
) {
    private val findBinderTypePairs = listOf(
        SearchBarElement::class.java to SearchBarElementBinder::class.java
    )

    override fun initializeBindingPairs(): List<Pair<Class<out Element>, Class<out ElementBinder<*, *>>>> {
        // The Find pair comes first in the combined list, ahead of every base pair.
        return findBinderTypePairs + super.initializeBindingPairs()
    }
}
