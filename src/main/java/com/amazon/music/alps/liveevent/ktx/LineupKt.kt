/*
 * Extension helpers on a Lineup. Two of them pick the first endpoint of a given kind and return
 * its URL. The other two compare the scheduled ISO-8601 start and end strings against the current
 * clock to tell whether the slot is on now or still ahead.
 */
package com.amazon.music.alps.liveevent.ktx

import com.amazon.music.alps.liveevent.LineupEndpointType
import com.amazon.music.platform.graphql.generated.fragment.Lineup
import org.joda.time.DateTime

val Lineup.primeVideoLink: String?
    get() {
        // `firstOrNull` returns null when endpoints is null or has no matching
        // entry.
        val video = this.endpoints?.firstOrNull {
            LineupEndpointType.from(it?.type) == LineupEndpointType.PRIMEVIDEO
        }
        return video?.url
    }

val Lineup.twitchLink: String?
    get() {
        val video = this.endpoints?.firstOrNull {
            LineupEndpointType.from(it?.type) == LineupEndpointType.TWITCH_ID
        }
        return video?.url
    }

fun Lineup.isCurrent(): Boolean {
    val startDate = this.scheduledStartDate
    val endDate = this.scheduledEndDate
    // A missing or empty date means neither check can pass, so false is returned before any
    // parsing.
    return if (startDate.isNullOrEmpty() || endDate.isNullOrEmpty()) {
        false
    } else {
        val currentStartDate = startDate.iso8601DateTime()
        val currentEndDate = endDate.iso8601DateTime()
        val currentDate = DateTime()
        // The window is half-open: current from the start instant inclusive up to but excluding
        // the end, so with start 20:00 and end 21:00 it is current at 20:00 and not at 21:00.
        !(currentStartDate > currentDate || currentDate >= currentEndDate)
    }
}

fun Lineup.isNext(): Boolean {
    val startDate = this.scheduledStartDate
    return if (startDate.isNullOrEmpty()) {
        false
    } else {
        val currentStartDate = startDate.iso8601DateTime()
        val currentDate = DateTime()
        currentDate < currentStartDate
    }
}
