/*
 * Reports visits to content shown in library views as entity-visit intent events, but only for
 * podcast content; other metadata is ignored. The event also records whether the visit came from a
 * search page, which is derived from the page type.
 */
package com.amazon.mp3.find.intents

import android.content.Context
import com.amazon.mp3.find.util.EntityTrackingIntentUtil
import com.amazon.music.find.utils.MetricsUtils
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PodcastMetadata
import com.amazon.music.views.library.providers.EntityTrackingIntentServiceProvider

class SearchEntityTrackingIntentService : EntityTrackingIntentServiceProvider {
    override fun processEntityVisit(
        context: Context,
        contentMetadata: ContentMetadata,
        pageType: PageType
    ) {
        if (contentMetadata is PodcastMetadata) {
            EntityTrackingIntentUtil.sendEntityVisitIntentEvent(
                context,
                contentMetadata,
                MetricsUtils.isSearchPageType(pageType)
            )
        }
    }
}
