/*
 * Builds the ways-to-watch section for a live event from the endpoints of its next lineup.
 * getChildrenModels runs each non-null endpoint through the injected child converter and keeps the
 * non-null results. convert(data, children) produces a section only while the event status is
 * UPCOMING or BETWEEN. The single-argument convert sends a content-view metric and wraps the
 * children in a grid with a localized title.
 */
package com.amazon.music.alps.liveevent.converters

import android.content.Context
import com.amazon.music.alps.R
import com.amazon.music.alps.liveevent.LiveEventStatus
import com.amazon.music.alps.liveevent.ktx.getNextLineup
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName
import com.amazon.music.platform.graphql.generated.fragment.LiveEvent
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.metrics.event.UIContentViewWrapper
import com.amazon.music.platform.providers.MetricsProvider
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.platform.graphql.generated.fragment.Lineup
import com.amazon.music.views.library.models.SectionGridViewModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel

class WaysToWatchSectionConverter(
    private val context: Context,
    private val childConverter: SingleBaseModelConverter<Lineup.Endpoint>
) : BaseContainerModelConverter<LiveEvent> {

    override fun convert(data: LiveEvent, children: List<BaseViewModel>?): BaseViewContainerModel<out BaseViewModel>? {
        // Any status other than UPCOMING or BETWEEN yields null whatever the children are.
        return when (LiveEventStatus.from(data.status)) {
            LiveEventStatus.UPCOMING -> convert(children)
            LiveEventStatus.BETWEEN -> convert(children)
            else -> null
        }
    }

    override fun getChildrenModels(data: LiveEvent): List<BaseViewModel> {
        // Returns an empty list, never null, when there is no next lineup or no endpoints. For
        // example, endpoints [handled, null, unhandled] lose the null entry here, and the child
        // converter returns null for the unhandled one, leaving one child.
        return data.getNextLineup()?.endpoints?.filterNotNull()
            ?.mapNotNull { childConverter.convert(it) }
            .orEmpty()
    }

    /**
     * Public and free of any status check, so calling it directly skips the UPCOMING/BETWEEN gate.
     */
    fun convert(children: List<BaseViewModel>?): BaseViewContainerModel<out BaseViewModel>? {
        return if (!children.isNullOrEmpty()) {

            // The metric is sent only when a section will be returned, with the child count as the
            // number of accessible items.
            Providers.getProvider(MetricsProvider::class)?.sendMetricsEvent(
                UIContentViewWrapper.Builder()
                    .withContainerType(ContainerType.SECTION.name)
                    .withContentName(ContentName.ICON_LINK_BUTTON.name)
                    .withNumItemsAccessible(children.size.toLong())
                    .withEventTime(System.currentTimeMillis())
                    .build()
            )

            SectionGridViewModel(title = context.getString(R.string.ways_to_watch), tileType = 2, models = children)
        } else {
            // A null or empty child list gives no section and sends no metric.
            null
        }
    }
}
