/*
 * Turns a list of event playlists into one shoveler section. getChildrenModels converts each
 * playlist with the injected child converter and drops null results. convert wraps the remaining
 * results in a ShovelerModel with only a title, with no view id or more text, unlike the merch
 * shoveler. Every call to convert that builds a model also reports a content view metric.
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

class PlaylistShovelerConverter(
    private val childConverter: SingleBaseModelConverter<LiveEvent.Playlist>,
    private val title: String,
) : BaseContainerModelConverter<List<LiveEvent.Playlist>> {

    override fun convert(
        data: List<LiveEvent.Playlist>,
        children: List<BaseViewModel>?,
    ): BaseViewContainerModel<out BaseViewModel>? {
        // Null or empty children return null before any metric is sent.
        val childList = children?.takeIf { it.isNotEmpty() }
            ?: return null
        // The reported item count is the number of converted tiles. For example, four playlists
        // with one failed conversion report 3.
        val metricInfo = UIContentViewWrapper.Builder()
            .withContainerType(ContainerType.SECTION.name)
            .withContentName(ContentName.PLAYLISTS_SHOVELER.name)
            .withNumItemsAccessible(childList.size.toLong())
            .withEventTime(System.currentTimeMillis())
            .build()
        // The !! throws if no class name is found. A missing provider, or one of another type,
        // just skips sending the metric.
        val className = getOriginalClassName(MetricsProvider::class)!!
        val metricsProvider = Providers.providerInstances[className] as? MetricsProvider
        metricsProvider?.sendMetricsEvent(metricInfo)
        return ShovelerModel(
            models = childList,
            tileType = 5,
            title = title,
        )
    }

    override fun getChildrenModels(data: List<LiveEvent.Playlist>): List<BaseViewModel> {
        // Preset to the input size; the list ends up shorter whenever a conversion returns null.
        val children = ArrayList<BaseViewModel>(data.size)
        for (obj in data) {
            childConverter.convert(obj)?.also {
                children.add(it)
            }
        }
        return children
    }
}
