/*
 * Turns a live event's sponsor images into a titled grid section and reports a content-view metric
 * as a side effect. convert filters the event's images by type and builds one item per match. It
 * sends the metric with the item count, then wraps all items in a single child model inside the
 * section.
 */
package com.amazon.music.alps.liveevent.converters

import com.amazon.music.alps.liveevent.enums.ImageType
import com.amazon.music.alps.liveevent.ktx.pageSubType
import com.amazon.music.alps.liveevent.viewmodel.SponsoredImageItemViewModel
import com.amazon.music.alps.liveevent.viewmodel.SponsoredImageViewModel
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName
import com.amazon.music.platform.graphql.generated.fragment.LiveEvent
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.metrics.event.UIContentViewWrapper
import com.amazon.music.platform.providers.MetricsProvider
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.SectionGridViewModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel

class SponsoredImageConverter(private val title: String) : SingleBaseModelConverter<LiveEvent> {
    override fun convert(data: LiveEvent): BaseViewContainerModel<out BaseViewModel>? {
        // images!! throws NullPointerException when the event has no image list. Null entries are
        // dropped and only images whose type resolves to SPONSOR are kept; for example, three
        // images of which one is null and one is SPONSOR give one item.
        val sponsorImages = data.images!!
            .filterNotNull()
            .filter { ImageType.from(it.image.imageType) == ImageType.SPONSOR }

        val sponsoredImageItems = ArrayList<SponsoredImageItemViewModel>()
        for (uri in sponsorImages) {
            // The page subtype and event id are the same for every item; only the image URL and
            // external link vary.
            sponsoredImageItems.add(
                SponsoredImageItemViewModel(
                    imageUrl = uri.image.url,
                    pageSubType = data.pageSubType(),
                    liveEventId = data.id,
                    externalLink = uri.image.externalUrl
                )
            )
        }

        // The metric is sent on every call, even when no sponsor image matches (reporting 0
        // items). It is skipped when no MetricsProvider is registered.
        Providers.getProvider(MetricsProvider::class)?.sendMetricsEvent(
            UIContentViewWrapper.Builder()
                .withContainerType(ContainerType.SECTION.name)
                .withContentName(ContentName.SPONSOR_IMAGE.name)
                .withNumItemsAccessible(sponsoredImageItems.size.toLong())
                .withEventTime(System.currentTimeMillis())
                .build()
        )

        // A section is returned even for an empty list. All items sit inside one
        // SponsoredImageViewModel, so the grid holds exactly one model.
        return SectionGridViewModel(
            title = title,
            tileType = 2,
            models = listOf(SponsoredImageViewModel(sponsoredImageItemList = sponsoredImageItems))
        )
    }
}
