/*
 * Records which content items were rendered and later sends them as UiContentViewEvent metrics.
 * onItemRendered stores each identifier's content info once, with a UTC impression timestamp, in a
 * map guarded by this object's lock. sendUiContentViewEvent runs on a new background thread. There
 * it takes the recorded entries and resets the map under the same lock, groups entries by eventId,
 * builds one event per group and sends each one through MetricsHolder.
 */
package com.amazon.music.find.uicontentview

import android.os.Handler
import android.os.HandlerThread
import android.os.Process

import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiContentViewEvent
import com.amazon.music.metrics.mts.event.types.ActivityIdType
import com.amazon.music.metrics.mts.event.types.ResponseIdType
import com.amazon.music.uicontentview.ContentViewedListener

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat

class SearchContentViewManager: ContentViewedListener {

    companion object {
        /**
         * When every entry in a group agrees on these keys, they are copied onto the event's own
         * fields.
         */
        private val ADDITIONAL_EVENT_ATTRIBUTES = listOf("activityId", "activityIdType", "responseId", "responseIdType", "searchQuery")
        /**
         * These keys are removed from each content info before it goes into the event, while
         * impressionTimestamp stays in.
         */
        private val SANITIZED_EVENT_ATTRIBUTES = listOf("eventId", "viewReferenceId") + ADDITIONAL_EVENT_ATTRIBUTES
    }

    /**
     * Insertion order is kept, so groups and the entries within them follow the order of first
     * render.
     */
    private var contentViewedMap: LinkedHashMap<String, Map<String, String>> = LinkedHashMap<String, Map<String, String>>()

    /**
     * Only keys with non-null values are applied to the builder.
     */
    private fun applyEventAttributes(builder: UiContentViewEvent.Builder, additionalAttributes: Map<String, String?>) {
        additionalAttributes["activityId"]?.let { builder.withActivityId(it) }
        additionalAttributes["activityIdType"]?.let { builder.withActivityIdType(ActivityIdType.fromString(it)) }
        additionalAttributes["responseId"]?.let { builder.withResponseId(it) }
        additionalAttributes["responseIdType"]?.let { builder.withResponseIdType(ResponseIdType.fromString(it)) }
        additionalAttributes["searchQuery"]?.let { builder.withSearchQuery(it) }
    }

    private fun clearContentViewed() {
        contentViewedMap = LinkedHashMap<String, Map<String, String>>()
    }

    /**
     * Every one of the five keys is present, with null where it is absent, so equality also
     * compares absences: {activityId=a} and {activityId=a, searchQuery=q} differ because
     * searchQuery is null in one and q in the other.
     */
    private fun getEventAttributes(contentInfo: Map<String, String>): Map<String, String?> =
            ADDITIONAL_EVENT_ATTRIBUTES.associateBy({it}, {contentInfo[it]}).toMap()

    private fun getEventId(contentInfo: Map<String, String>): String? = contentInfo["eventId"]

    private fun getUiContentViewEvent(contentInfos: List<Map<String, String>>): UiContentViewEvent {
        var additionalAttributes: Map<String, String?>? = null
        var additionalAttributesMatch = true
        val contentInfoList = arrayListOf<Map<String, String>>()

        for (contentInfo in contentInfos) {
            if (additionalAttributes == null) {
                // The first entry becomes the reference that the later entries must equal.
                additionalAttributes = getEventAttributes(contentInfo)
            } else {
                if (additionalAttributes != getEventAttributes(contentInfo)) {
                    additionalAttributesMatch = false
                }
            }

            val normalizedContentInfo = normalize(contentInfo)
            if (!normalizedContentInfo.isNullOrEmpty()) {
                contentInfoList.add(normalizedContentInfo)
            }
        }

        val uiContentViewEventBuilder = UiContentViewEvent.builder()
                .withContentInfo(contentInfoList)
                .withEventTime(System.currentTimeMillis())

        // Shared attributes are only applied when every content info in the group agrees on them.
        if (additionalAttributesMatch && additionalAttributes != null && additionalAttributes.isNotEmpty()) {
            applyEventAttributes(uiContentViewEventBuilder, additionalAttributes)
        }

        return uiContentViewEventBuilder.build()
    }

    private fun getUiContentViewEvents(): List<UiContentViewEvent> {
        // Entries with no eventId share the "UNDEFINED_EVENT_ID" group, so they produce a single
        // event together.
        val contentViewedEventIdMap = contentViewedMap.values.groupBy { getEventId(it) ?: "UNDEFINED_EVENT_ID" }
        val uiContentViewEvents = mutableListOf<UiContentViewEvent>()
        for (contentViewedEntry in contentViewedEventIdMap.entries) {
            val uiContentViewEvent = getUiContentViewEvent(contentViewedEntry.value)
            uiContentViewEvents.add(uiContentViewEvent)
        }
        return uiContentViewEvents
    }

    private fun normalize(contentInfo: Map<String, String>) =
            contentInfo.toMutableMap().apply { SANITIZED_EVENT_ATTRIBUTES.forEach { remove(it) } }.toMap()

    override fun onItemRendered(identifier: String?, contentInfo: Map<String, String>?) {
        identifier?.let {
            synchronized(this) {
            // A repeated identifier is ignored, so the first render's info and timestamp are kept;
            // a null identifier or null info records nothing.
            if (contentInfo != null && !contentViewedMap.containsKey(it)) {
                val impressionTimestamp: DateTime = DateTime(DateTimeZone.UTC)
                // The caller's map is copied before the timestamp is added, so the caller's map is
                // not modified.
                val contentInfoWithImpressTimestamp = contentInfo.toMutableMap()
                contentInfoWithImpressTimestamp["impressionTimestamp"] = ISODateTimeFormat.dateTime().print(impressionTimestamp)
                contentViewedMap[it] = contentInfoWithImpressTimestamp
            }
            }
        }
    }

    override fun onItemRenderedInSequence(identifier: String?, pos: Int, contentInfo: Map<String, String>?) {
        // The position is not used; a render in sequence is recorded the same way as a plain
        // render.
        onItemRendered(identifier, contentInfo)
    }

    fun sendUiContentViewEvent() {
        val sendMetrics = Runnable {
            // The result is never null, so the elvis return does not trigger.
            // The events are built and the map is replaced together under the same lock as recording.
            val uiContentViewEvents: List<UiContentViewEvent> = synchronized(this@SearchContentViewManager) {
                getUiContentViewEvents().also { clearContentViewed() }
            } ?: return@Runnable
            for (uiContentViewEvent in uiContentViewEvents) {
                // Events are sent outside the lock, so new renders can be recorded while sending
                // goes on.
                MetricsHolder.getManager().handleEvent(uiContentViewEvent)
            }
        }
        // Each call starts a new background thread, which quits once the posted work has run.
        val handlerThread = HandlerThread("SearchContentView Module handler thread", Process.THREAD_PRIORITY_BACKGROUND)
        handlerThread.start()
        val handler = Handler(handlerThread.looper)
        handler.post(sendMetrics)
        handlerThread.quitSafely()
    }

}
