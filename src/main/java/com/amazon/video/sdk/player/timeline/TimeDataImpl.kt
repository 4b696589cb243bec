/*
 * Snapshot of playback time: the position, the current timeline item index and the playable range,
 * in a unit that defaults to content milliseconds. Only the position must be given; the range
 * defaults to an empty PlayableRangeData and the index to 0.
 */
package com.amazon.video.sdk.player.timeline

class TimeDataImpl(
    override val unit: TimeUnit = TimeUnit.CONTENT_MILLIS,
    override val currentPosition: Long,
    override val playableRange: PlayableRange = PlayableRangeData(),
    override val currentTimelineItemIndex: Long = 0L
) : TimeData {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeDataImpl) return false
        if (unit != other.unit) return false
        if (currentPosition != other.currentPosition) return false
        // The range comparison uses the range object's own equals, so whether two snapshots are
        // equal depends on how that range type defines equality.
        if (playableRange != other.playableRange) return false
        return currentTimelineItemIndex == other.currentTimelineItemIndex
    }

    override fun hashCode(): Int {
        var result = unit.hashCode()
        result = 31 * result + currentPosition.hashCode()
        result = 31 * result + playableRange.hashCode()
        result = 31 * result + currentTimelineItemIndex.hashCode()
        return result
    }

    override fun toString(): String {
        return "TimeDataImpl(unit=$unit, currentPosition=$currentPosition, " +
            "playableRange=$playableRange, currentTimelineItemIndex=$currentTimelineItemIndex)"
    }
}
