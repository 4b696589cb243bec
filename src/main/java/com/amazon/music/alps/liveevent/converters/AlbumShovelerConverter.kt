/*
 * Turns a list of albums into a shoveler section. Each album goes through the child converter. If
 * at least one tile results, a content-view metric with the tile count is sent and a ShovelerModel
 * with the given title is returned.
 */
package com.amazon.music.alps.liveevent.converters

import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName
import com.amazon.music.platform.graphql.generated.fragment.LiveEvent
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.metrics.event.UIContentViewWrapper
import com.amazon.music.platform.providers.MetricsProvider
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.ShovelerModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel

class AlbumShovelerConverter(
    private val childConverter: SingleBaseModelConverter<LiveEvent.Album>,
    private val title: String
) : BaseContainerModelConverter<List<LiveEvent.Album>> {

    override fun getChildrenModels(data: List<LiveEvent.Album>): List<BaseViewModel> {
        // Albums for which the child converter returns null are dropped, so the child list can be
        // shorter than the input list.
        return data.mapNotNull { childConverter.convert(it) }
    }

    override fun convert(
        data: List<LiveEvent.Album>,
        children: List<BaseViewModel>?
    ): BaseViewContainerModel<out BaseViewModel>? {
        // A null or empty child list yields no section and sends no metric.
        if (children.isNullOrEmpty()) return null

        // If no MetricsProvider is registered, the safe cast gives null and only the metric is
        // skipped; the model is still returned.
        val metricsProvider =
            Providers.providerInstances.get(MetricsProvider::class.getOriginalClassName()!!) as? MetricsProvider
        metricsProvider?.sendMetricsEvent(UIContentViewWrapper.Builder()
            .withContainerType(ContainerType.SECTION.name)
            .withContentName(ContentName.ALBUMS_SHOVELER.name)
            .withNumItemsAccessible(children.size.toLong())
            .withEventTime(System.currentTimeMillis())
            .build())

        // The title comes from the constructor; no see-all link is set for this section.
        return ShovelerModel(
            tileType = 5,
            models = children,
            title = title
        )
    }
}
