/*
 * Extension helpers on the LiveEvent fragment. They flatten lineup groups into one lineup list and
 * derive start and end DateTimes from the ISO strings. From these they build a calendar insert
 * intent, a metrics page subtype and a display time string. The current, next and festival helpers
 * all work on the flattened list, and the date helpers feed both the calendar insert and timeInfo.
 */
package com.amazon.music.alps.liveevent.ktx

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import com.amazon.music.alps.config.URLConfig
import com.amazon.music.alps.liveevent.LiveEventStatus
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageSubType
import com.amazon.music.platform.graphql.generated.fragment.Lineup
import com.amazon.music.platform.graphql.generated.fragment.LiveEvent
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

fun LiveEvent.createCalendarEvent(context: Context) {
    val startMillis = this.startDateTime?.millis
    val endMillis = this.endDateTime?.millis
    // Without both instants the calendar insert is skipped silently, and no activity is started.
    if (startMillis == null || endMillis == null) return
    // The share link appears both at the top of the description and as the event location.
    val url = "${URLConfig.SHARE_BASE_URL.value}live/events/${this.id}?ref=dm_aml_cal"
    val description = "$url\n\n${this.description}"
    val intent = Intent(Intent.ACTION_INSERT).apply {
        data = CalendarContract.Events.CONTENT_URI
        putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
        putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis)
        putExtra(CalendarContract.Events.TITLE, this@createCalendarEvent.name)
        putExtra(CalendarContract.Events.DESCRIPTION, description)
        putExtra(CalendarContract.Events.EVENT_LOCATION, url)
    }
    context.startActivity(intent)
}

val LiveEvent.currentLineup: Lineup?
    get() = this.lineups?.firstOrNull { it.isCurrent() }

val LiveEvent.endDateTime: DateTime?
    get() = this.endDate?.iso8601DateTime()

/**
 * Null groups and null lineup entries are dropped. A null lineupGroups gives null, not an empty
 * list.
 */
val LiveEvent.lineups: List<Lineup>?
    get() = this.lineupGroups
        ?.flatMap { it?.lineups ?: emptyList() }
        ?.mapNotNull { it?.lineup }

val LiveEvent.nextLineup: Lineup?
    get() = this.lineups?.firstOrNull { it.isNext() }

val LiveEvent.startDateTime: DateTime?
    get() = this.startDate?.iso8601DateTime()

/**
 * Uses the first image only. An empty images list gives null.
 */
val LiveEvent.thumbnail: String?
    get() = this.images?.firstOrNull()?.image?.url

/**
 * More than one lineup across all groups counts as a festival; a null list or a single lineup does
 * not.
 */
fun LiveEvent.isFestival(): Boolean = this.lineups?.let { it.size > 1 } ?: false

/**
 * Any status outside the four mapped ones falls to the unavailable subtype.
 */
fun LiveEvent.pageSubType(): PageSubType = when (LiveEventStatus.from(this.status)) {
    LiveEventStatus.UPCOMING -> PageSubType.LIVE_EVENT_UPCOMING
    LiveEventStatus.LIVE -> PageSubType.LIVE_EVENT_LIVE
    LiveEventStatus.BETWEEN -> PageSubType.LIVE_EVENT_BETWEEN
    LiveEventStatus.AFTERGLOW -> PageSubType.LIVE_EVENT_AFTERGLOW
    else -> PageSubType.UNAVAILABLE_UNAVAILABLE
}

/**
 * Festivals show "start date - end date" in medium date format, and other events show "start date
 * • start time". The result is null if either date is absent.
 */
fun LiveEvent.timeInfo(context: Context): String? {
    val startDate = this.startDateTime ?: return null
    val endDate = this.endDateTime ?: return null
    val mediumDate = DateTimeFormat.mediumDate()
    val dateTimeString = startDate.toString(mediumDate)
    return if (isFestival()) {
        val endDateString = endDate.toString(mediumDate)
        "$dateTimeString - $endDateString"
    } else {
        val shortTime = DateTimeFormat.shortTime()
        val timeString = startDate.toString(shortTime)
        "$dateTimeString • $timeString"
    }
}
