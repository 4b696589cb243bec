/*
 * Turns platform metrics wrappers into MTS events. The public convertToEvent dispatches on the
 * wrapper's runtime type to a private extension, which copies the wrapper's fields into the
 * matching event or builder. Enum-typed fields arrive as strings holding the constant's name and
 * are resolved through getByName, which throws when the name is missing or unknown. Wrapper types
 * with no converter are logged as a warning and yield null.
 */
package com.amazon.mp3.platform.util

import com.amazon.mp3.util.Log
import com.amazon.music.metrics.mts.MTSEvent
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiContentViewEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageSubType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ViewType
import com.amazon.music.platform.metrics.event.FlexWrapper
import com.amazon.music.platform.metrics.event.MetricsWrapper
import com.amazon.music.platform.metrics.event.MusicMetricsWrapper
import com.amazon.music.platform.metrics.event.UIClickWrapper
import com.amazon.music.platform.metrics.event.UIContentViewWrapper
import com.amazon.music.platform.metrics.event.UIPageViewWrapper
import kotlin.reflect.KClass

object MetricsConverter {

    /**
     * Creates a generic event from the name and version, copies the attributes, content info,
     * context and timestamp onto it, and returns that same instance from run.
     */
    private fun MusicMetricsWrapper.convertToEvent() = MTSEvent(
        metricsEventName,
        eventVersion
    ).run {
        addAttributes(attributes)
        addContentInfoAttributes(contentInfoAttributes)
        setMetricsContext(metricsContext)
        setTimestamp(timeStamp)
        this
    }

    /**
     * Copies the four numeric and eight string flex slots one to one; the !! turns a null build
     * result into a NullPointerException.
     */
    private fun FlexWrapper.convertToEvent() = FlexEvent.builder(flexEventName)
        .withFlexNum1(num1)
        .withFlexNum2(num2)
        .withFlexNum3(num3)
        .withFlexNum4(num4)
        .withFlexStr1(str1)
        .withFlexStr2(str2)
        .withFlexStr3(str3)
        .withFlexStr4(str4)
        .withHcFlexStr1(hcStr1)
        .withHcFlexStr2(hcStr2)
        .withHcFlexStr3(hcStr3)
        .withHcFlexStr4(hcStr4)
        .build()!!

    /**
     * When an action type is present, it picks the action-based builder via ActionType.valueOf,
     * which throws on an unknown name; without one, the builder is seeded from url and blockRef.
     */
    private fun UIClickWrapper.convertToEvent() = (actionType
        ?.let {
            UiClickEvent.builder(ActionType.valueOf(it))
        }
        ?: UiClickEvent.builder(url, blockRef))
            .withContentInfo(contentInfo)
            .withPageType(getByName(pageType, PageType::class))
            .withPageSubType(getByName(pageSubType, PageSubType::class).metricValue)
            .withBlockRef(blockRef)
            .withRefMarker(refMarker)
            .withEntityType(getByName(entityType, EntityType::class))
            .withEntityId(entityId)
            .withEntityIdType(
                getByName(
                    type = entityIdType,
                    kClass = EntityIdType::class
                )
            )
            .withEntityPos(entityPos)
            .withInteractionType(
                getByName(
                    type = interactionType,
                    kClass = InteractionType::class
                )
            )
            .withUrl(url)
            .build()!!

    /**
     * A null container index or item count is sent as 0, and the event time comes from the wrapper
     * timestamp.
     */
    private fun UIContentViewWrapper.convertToEvent() =
        UiContentViewEvent
            .clientEventBuilder()
            .withBlockRef(blockRef)
            .withContainerIndex(containerIndex ?: 0L)
            .withContainerType(
                getByName(
                    type = containerType,
                    kClass = ContainerType::class
                )
            )
            .withContentName(
                getByName(
                    type = contentName,
                    kClass = ContentName::class
                )
            )
            .withNumItemsAccessible(numItemsAccessible ?: 0L)
            .withEventTime(timeStamp)
            .apply {
                // The flag is nullable, so it is compared with true; null and false both skip the
                // emittedOnView call.
                if (emittedOnView == true) {
                    emittedOnView()
                }
            }
            .build()!!

    /**
     * The builder takes the page type's metricValue, but pageType must still hold the constant's
     * name, because getByName resolves it first.
     */
    private fun UIPageViewWrapper.convertToEvent() = UiPageViewEvent.builder(
        getByName(
            type = pageType,
            kClass = PageType::class
        ).metricValue
    )
        .withAssociateTag(associateTag)
        .withBlockRef(blockRef)
        .withDetailPageItemId(detailPageItemId)
        .withDetailPageItemIdType(detailPageItemIdType)
        .withEventTime(timeStamp)
        .withExternalReference(externalReference)
        .withLoadTime(loadTime)
        .withPageSubType(
            getByName(
                type = pageSubType,
                kClass = PageSubType::class
            ).metricValue
        )
        .withViewType(
            getByName(
                type = viewType,
                kClass = ViewType::class
            )
        )
        .build()!!

    // A missing name is reported the same way as an unknown one.
    private fun <T : Enum<T>> getByName(type: String?, kClass: KClass<T>) = try {
        // Enum.valueOf matches the declared constant name exactly and is case-sensitive, so a
        // metricValue string or different casing ends up in the catch.
        java.lang.Enum.valueOf(kClass.java, type!!)
    } catch (e: Exception) {
        // A new plain Exception replaces the caught one and carries the enum class name and the
        // rejected string.
        throw Exception(
            "The enum ${kClass.simpleName} " +
                "doesn't have an enumeration named $type\n\nMake sure to pass the enumeration " +
                "name using EnumClass.name and not the metricValue"
        )
    }

    /**
     * Branches are tested top to bottom, so the first matching wrapper type decides the
     * conversion, and the smart cast selects that type's private extension.
     */
    fun convertToEvent(metricsWrapper: MetricsWrapper): MTSEvent? = when (metricsWrapper) {
        is FlexWrapper -> metricsWrapper.convertToEvent()
        is MusicMetricsWrapper -> metricsWrapper.convertToEvent()
        is UIPageViewWrapper -> metricsWrapper.convertToEvent()
        is UIClickWrapper -> metricsWrapper.convertToEvent()
        is UIContentViewWrapper -> metricsWrapper.convertToEvent()
        else -> {
            // Unsupported types are logged by their simple class name and become null, so callers
            // must handle a null result.
            Log.warning(MetricsConverter::class.java.simpleName,
                "Cannot convert the metricsWrapper type ${metricsWrapper.javaClass.simpleName}" +
                    " to an MTSEvent")
            null
        }
    }
}
