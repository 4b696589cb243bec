/*
 * Builds the player's timeline from a video presentation and its ad plan. updateTimeline chooses
 * the path: no presentation gives an empty timeline, and a live stream gives one open-ended item
 * in epoch milliseconds. Anything else goes through updateFeatureTimeline, which interleaves
 * feature segments with one item per ad clip in stream order. Every timeline built here is a
 * TimelineImpl whose equality and hash depend only on its item list.
 */
package com.amazon.video.sdk.player.timeline

import com.amazon.avod.media.ads.AdPlan
import com.amazon.avod.media.playback.VideoPresentation
import com.amazon.video.sdk.player.timeline.metadata.AdMetadataData

class TimelineImpl(override val items: List<TimelineItem> = listOf()) : Timeline {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimelineImpl) return false

        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        return items.hashCode()
    }

    override fun toString(): String {
        return "TimelineImpl(items=$items)"
    }

    companion object {
        /**
         * Walks the ad breaks in plan order while tracking three running values: where the last
         * break ended on the stream, the feature-relative time at that break, and the total ad
         * clip time so far. Example: a duration of 60000 and one 5000 ms break at absolute and
         * relative 10000, with clips of 2000 and 3000, gives a feature item at [0,10000]. It then
         * gives ads at absolute [10000,12000] and [12000,15000], and finally a feature item at
         * absolute [15000,65000] with relative [10000,60000].
         */
        private fun updateFeatureTimeline(adPlan: AdPlan, videoPresentation: VideoPresentation): TimelineImpl {
            val timelineItems = mutableListOf<TimelineItem>()

            // Read once and applied to every ad clip's metadata.
            val playbackAdUXConfig = adPlan.showCountdownTimer()
            val contentInfo = ContentInfoData(videoPresentation.specification.titleId, ContentType.FEATURE)

            val streamId = videoPresentation.player.duration
            // Total timeline length: content duration plus the durations of all ad breaks
            var streamEndPosition = streamId

            var prevAbsoluteEndTime = 0L
            var prevRelativeStartTime = 0L
            var totalClipDuration = 0L
            adPlan.breaks.forEach { adBreak ->

                val adBreakRelativeStartTime = adBreak.relativeStartTime.totalMilliseconds
                val adBreakAbsoluteStartTime = adBreak.absoluteStartTime.totalMilliseconds
                val adBreakDuration = adBreak.duration.totalMilliseconds
                val adBreakAbsoluteEndTime = adBreakAbsoluteStartTime + adBreakDuration

                // A feature segment is added only when there is a gap before this break, so a
                // break at 0, or one directly after another break, adds no empty feature item.
                if (adBreakAbsoluteStartTime > prevAbsoluteEndTime) {
                    // Add Content
                    val item = TimelineItemData(
                        absoluteStartTime = prevAbsoluteEndTime,
                        absoluteEndTime = adBreakAbsoluteStartTime,
                        contentInfo = contentInfo,
                        startTime = prevRelativeStartTime,
                        endTime = adBreakRelativeStartTime
                    )
                    timelineItems.add(item)
                }
                var sumClipDuration = 0L
                // The break's declared duration, not the sum of its clips, extends the stream end
                // and later sets prevAbsoluteEndTime.
                streamEndPosition += adBreakDuration
                adBreak.clips.forEach { adClip ->
                    val adClipDuration = adClip.duration.totalMilliseconds
                    val startTime = sumClipDuration + adBreakAbsoluteStartTime
                    // This total runs across all breaks and grows before it is used, so offsetInMs
                    // marks where this clip ends in total ad time; clips of 2000 and 3000 get 2000
                    // and 5000.
                    totalClipDuration += adClipDuration

                    val adMetadata = AdMetadataData(
                        showCountdownTimer = playbackAdUXConfig,
                        skipOffset = adClip.adSkipInfo?.offsetDuration,
                        showSkipCountdownTimer = adClip.adSkipInfo?.isShowTimer,
                        clickThroughUri = adClip.infoUrl,
                        extensions = adClip.extensions,
                        offsetInMs = totalClipDuration
                    )
                    // A null ad id is replaced so that the non-null titleId holds.
                    val adContentInfo = ContentInfoData(
                        adClip.adId ?: "",
                        ContentType.ADVERTISEMENT,
                        adMetadata
                    )
                    // Stream positions of an ad clip are relative to the clip itself
                    val item = TimelineItemData(
                        startTime = 0L,
                        endTime = adClipDuration,
                        contentInfo = adContentInfo,
                        absoluteStartTime = startTime,
                        absoluteEndTime = startTime + adClipDuration
                    )
                    sumClipDuration += adClipDuration
                    timelineItems.add(item)
                }
                // Feature content after an ad break resumes at the break's relative time, because
                // ad clips do not advance the feature-relative clock.
                prevRelativeStartTime = adBreakRelativeStartTime
                prevAbsoluteEndTime = adBreakAbsoluteEndTime
            }

            // Adds the trailing feature segment, which ends at the full content duration in
            // feature time and at the duration plus all break durations on the stream.
            if (prevAbsoluteEndTime < streamEndPosition) {
                val item = TimelineItemData(
                    absoluteStartTime = prevAbsoluteEndTime,
                    absoluteEndTime = streamEndPosition,
                    contentInfo = contentInfo,
                    startTime = prevRelativeStartTime,
                    endTime = streamId
                )
                timelineItems.add(item)
            }
            return TimelineImpl(timelineItems)
        }

        private fun updateLiveTimeline(videoPresentation: VideoPresentation): TimelineImpl {
            val timelineItems = mutableListOf<TimelineItem>()
            val contentInfo = ContentInfoData(videoPresentation.specification.titleId, ContentType.FEATURE)
            // Live content gets a single item with null start and end, and the ad plan is not
            // consulted.
            val timelineItem = TimelineItemData(
                timeUnit = TimeUnit.EPOCH_MILLIS,
                startTime = null,
                endTime = null,
                contentInfo = contentInfo
            )
            timelineItems.add(timelineItem)
            return TimelineImpl(timelineItems)
        }

        internal fun updateTimeline(videoPresentation: VideoPresentation?, adPlan: AdPlan): Timeline {
            val timeline = if (videoPresentation != null) {
                if (videoPresentation.specification.isLiveStream) {
                    updateLiveTimeline(videoPresentation)
                } else {
                    updateFeatureTimeline(adPlan, videoPresentation)
                }
            } else {
                TimelineImpl()
            }
            return timeline
        }
    }
}
