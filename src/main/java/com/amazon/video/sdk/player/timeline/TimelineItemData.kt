/*
 * Holds a timeline item's start and end times with their time unit, whose absolute times default
 * to the given start and end.
 */
package com.amazon.video.sdk.player.timeline

data class TimelineItemData(
        val timeUnit: TimeUnit = TimeUnit.CONTENT_MILLIS,
        override val startTime: Long? = null,
        override val endTime: Long? = null,
        override val contentInfo: ContentInfo,
        internal val absoluteStartTime: Long? = startTime,
        internal val absoluteEndTime: Long? = endTime
) : TimelineItem
