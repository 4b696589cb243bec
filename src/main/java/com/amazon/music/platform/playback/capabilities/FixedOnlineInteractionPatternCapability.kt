/*
 * An interaction-pattern capability that always returns ONLINE, whatever the eligibilities or
 * entity. It overrides canPerformInternal of InteractionPatternCapability, so none of that class's
 * ownership, subscription, offline or delegated checks run.
 */
package com.amazon.music.platform.playback.capabilities

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.eligibility.Eligibility
import com.amazon.music.platform.data.entity.EntityItem
import com.amazon.music.platform.playback.capabilities.reduce.ReduciblePrioritizable
import com.amazon.music.platform.playback.data.PlayQueueInteractionPattern

class FixedOnlineInteractionPatternCapability : InteractionPatternCapability(), ReduciblePrioritizable {
    override fun canPerformInternal(
        eligibilities: Map<String, Eligibility>,
        entityItem: EntityItem?
    ): Outcome<PlayQueueInteractionPattern> {
        return Outcome.Success(PlayQueueInteractionPattern.ONLINE)
    }
}
