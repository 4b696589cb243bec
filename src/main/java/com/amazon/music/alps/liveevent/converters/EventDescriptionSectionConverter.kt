/*
 * Wraps a live event's description in a section grid for the page. getChildrenModels runs the
 * injected child converter once and keeps its result only if it is non-null, so the list holds
 * zero or one model. convert then turns that list into a titled section. An empty or null child
 * list yields no section and sends no view metric.
 */
package com.amazon.music.alps.liveevent.converters

import android.content.Context
import com.amazon.music.alps.R
import com.amazon.music.alps.liveevent.LiveEventStatus
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName
import com.amazon.music.platform.graphql.generated.fragment.LiveEvent
import com.amazon.music.platform.locator.getProviderInstance
import com.amazon.music.platform.metrics.event.UIContentViewWrapper
import com.amazon.music.platform.providers.MetricsProvider
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.SectionGridViewModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * Contains logic to convert and get children of live event description section
 **/
class EventDescriptionSectionConverter(
        private val context: Context,
        private val childConverter: SingleBaseModelConverter<LiveEvent>)
    : BaseContainerModelConverter<LiveEvent> {

    override fun getChildrenModels(data: LiveEvent): List<BaseViewModel> {
        val childModels = mutableListOf<BaseViewModel>()
        childConverter.convert(data)?.let { childModels += it }
        return childModels
    }

    override fun convert(data: LiveEvent, children: List<BaseViewModel>?): BaseViewContainerModel<out BaseViewModel>? {
        return if (!children.isNullOrEmpty()) {
            // Before the model is built, a view event is sent with the section container type, the
            // live-event-info content name, the child count and the current time; when no metrics
            // provider is found, the ?. call skips it.
            getProviderInstance<MetricsProvider>()?.sendMetricsEvent(UIContentViewWrapper.Builder()
                .withContainerType(ContainerType.SECTION.name)
                .withContentName(ContentName.LIVE_EVENT_INFO.name)
                .withNumItemsAccessible(children.size.toLong())
                .withEventTime(System.currentTimeMillis())
                .build())

            val status = LiveEventStatus.from(data.status)
            val sectionTitle = when (status) {
                // AFTERGLOW formats the event name into a thanks title, and every other status
                // gets the generic event information title.
                LiveEventStatus.AFTERGLOW -> context.getString(R.string.thanks_for_watching_event, data.name)
                else -> context.getString(R.string.event_information)
            }

            SectionGridViewModel(
                    title = sectionTitle,
                    models = children,
                    tileType = 2,
                    overrideDisplayCount = 2)
        } else null
    }
}
