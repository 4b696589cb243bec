/*
 * Builds the lineup section from a live event in two steps. First, getChildrenModels runs the
 * child converter and keeps its LineupViewModel, adding a placeholder when showMore is set. Then
 * convert records a view metric and wraps those children in a SectionGridViewModel. The showMore
 * flag picks both the extra placeholder and the section form with a see-more link to the event's
 * lineup page. convert performs no conversion of its own, so callers must pass it the result of
 * getChildrenModels.
 */
package com.amazon.music.alps.liveevent.converters

import com.amazon.music.alps.config.URLConfig
import com.amazon.music.alps.liveevent.viewmodel.LineupViewModel
import com.amazon.music.alps.liveevent.viewmodel.PlaceholderViewModel
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.metrics.event.UIContentViewWrapper
import com.amazon.music.platform.providers.MetricsProvider
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.SectionGridViewModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.platform.graphql.generated.fragment.LiveEvent

class LineupGroupsSectionConverter(
    private val childConverter: SingleBaseModelConverter<LiveEvent>,
    private val title: String,
    private val moreText: String,
    private val showMore: Boolean,
) : BaseContainerModelConverter<LiveEvent> {

    fun getBaseUrl(): String {
        return URLConfig.SHARE_BASE_URL.value
    }

    /**
     * The child converter's result is cast to LineupViewModel, so it must return that type. The
     * section is kept only when the model has at least one select item, that is, at least one
     * lineup group.
     */
    override fun getChildrenModels(data: LiveEvent): List<BaseViewModel> {
        val children = mutableListOf<BaseViewModel>()
        val lineups = childConverter.convert(data)
        if (lineups != null) {
            val lineupsItems = (lineups as LineupViewModel).lineupItemList
            if (!lineupsItems.isNullOrEmpty()) {
                children.add(lineups)
                if (showMore) {
                    children.add(PlaceholderViewModel())
                }
            }
        }
        return children
    }

    /**
     * Null or empty children skip both the metric and the section.
     */
    override fun convert(data: LiveEvent, children: List<BaseViewModel>?): BaseViewContainerModel<out BaseViewModel>? {
        if (children.isNullOrEmpty()) {
            return null
        }

        // The metrics provider is looked up by class name in the provider registry. When none is
        // registered, or it is not a MetricsProvider, no event is sent. The item count is the
        // number of children: 2 with showMore (lineup plus placeholder), 1 without.
        MetricsProvider::class.getOriginalClassName()!!.let(Providers.providerInstances::get)?.let {
            val provider = it as? MetricsProvider
            provider?.sendMetricsEvent(
                UIContentViewWrapper.Builder()
                    .withContainerType(ContainerType.SECTION.name)
                    .withContentName(ContentName.LIVE_EVENT_LINEUP.name)
                    .withNumItemsAccessible(children.size.toLong())
                    .withEventTime(System.currentTimeMillis())
                    .build(),
            )
        }

        return if (showMore) {
            // Needs the event id: base URL B and id E give B + "live/events/E/lineup".
            val moreUri = getMoreTarget(getBaseUrl(), data.id!!)
            SectionGridViewModel(
                viewId = ContentName.LIVE_EVENT_LINEUP.name,
                models = children,
                tileType = 2,
                title = title,
                moreText = moreText,
                moreTarget = moreUri,
                overrideDisplayCount = 1,
            )
        } else {
            // Without showMore the section carries no view id, more text or more target.
            SectionGridViewModel(
                models = children,
                tileType = 2,
                title = title,
            )
        }
    }

    fun getMoreTarget(baseUrl: String, dataId: String): String {
        return "${baseUrl}live/events/$dataId/lineup"
    }
}
