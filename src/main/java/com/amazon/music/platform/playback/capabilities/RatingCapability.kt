package com.amazon.music.platform.playback.capabilities

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.eligibility.Eligibility
import com.amazon.music.platform.data.entity.EntityItem
import com.amazon.music.platform.playback.capabilities.reduce.ReducibleBoolean

/**
 * Whether a rating can be displayed for a given EntityItem.
 */
class RatingCapability : PlayableEntityCapability<Boolean>(), ReducibleBoolean {
    companion object {}
    override val actionName: String = "RATING"

    /**
     * This is private, never assigned and null from the start, so the result is always
     * Success(false).
     */
    private var isDisplayable: Boolean? = null

    override fun canPerformInternal(
        eligibilities: Map<String, Eligibility>,
        entityItem: EntityItem?
    ): Outcome<Boolean> {
        return Outcome.Success(isDisplayable == true)
    }
}
