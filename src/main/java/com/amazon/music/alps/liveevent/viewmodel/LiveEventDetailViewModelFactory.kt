/*
 * Builds LiveEventDetailViewModel instances for ViewModelProvider, forwarding the use case, page
 * type, ref marker and associate tag it was constructed with.
 */
package com.amazon.music.alps.liveevent.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.amazon.music.alps.liveevent.LiveEventModelUseCase
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.providers.MetricsProvider

class LiveEventDetailViewModelFactory(
    private val useCase: LiveEventModelUseCase,
    private val pageType: PageType,
    private val refMarker: String,
    private val associateTag: String,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The metrics provider is looked up on each create call, and the safe cast passes null if
        // it is not a MetricsProvider. modelClass is not read, and the new model is returned cast
        // to T.
        return LiveEventDetailViewModel(useCase, Providers.getProvider(MetricsProvider::class) as? MetricsProvider, pageType, refMarker, associateTag) as T
    }
}
