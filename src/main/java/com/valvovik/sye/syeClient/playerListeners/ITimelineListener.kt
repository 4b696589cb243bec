package com.valvovik.sye.syeClient.playerListeners

import com.valvovik.sye.syeClient.timeshift.ISyeTimelineInfo

/** Timeline (position, live edge, playback type) updates. */
interface ITimelineListener {
    fun onTimelineUpdate(timelineInfo: ISyeTimelineInfo)
}
