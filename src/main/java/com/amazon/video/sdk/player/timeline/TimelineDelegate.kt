/*
 * Passes timeline building on to TimelineImpl; the class and its method are open, so a subclass
 * can override how the timeline is produced.
 */
package com.amazon.video.sdk.player.timeline

import com.amazon.avod.media.ads.AdPlan
import com.amazon.avod.media.playback.VideoPresentation

open class TimelineDelegate {
    internal open fun updateTimeline(videoPresentation: VideoPresentation?, adPlan: AdPlan): Timeline {
        return TimelineImpl.updateTimeline(videoPresentation, adPlan)
    }
}
