/*
 * Builds a UI page view metric and sends it through UIMetricsEvent; page type and block reference
 * are always set, subtype and view type are fixed, and item id and associate tag are added only
 * when non-null.
 */
package com.amazon.mp3.video.stories.metrics

import com.amazon.music.metrics.mts.event.types.uiinteraction.PageSubType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ViewType
import com.amazon.music.platform.metrics.event.UIPageViewWrapper

object UIPageViewEvents {

    fun sendPageViewMetrics(
        blockRef: String,
        pageType: String,
        detailPageItemId: String?,
        detailPageItemIdType: String?,
        associateTag: String?,
    ) {
        val builder = UIPageViewWrapper.Builder()
            .withPageType(pageType)
        builder.withBlockRef(blockRef)

        // The id type depends on the id: it is written only when an id is present, and a null type
        // then becomes an empty string; without an id, any given type is dropped.
        if (detailPageItemId != null) {
            builder.withDetailPageItemId(detailPageItemId)
            builder.withDetailPageItemIdType(detailPageItemIdType ?: "")
        }

        // These two are constants, so every page view sent from here reports an unavailable
        // subtype and a portrait view.
        builder.withPageSubType(PageSubType.UNAVAILABLE_UNAVAILABLE.name)
        builder.withViewType(ViewType.PORTRAIT.name)

        if (associateTag != null) {
            builder.withAssociateTag(associateTag)
        }

        UIMetricsEvent.sendMetricsEvent(builder.build())
    }

}
