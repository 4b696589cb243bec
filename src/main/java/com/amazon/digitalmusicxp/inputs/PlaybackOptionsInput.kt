/*
 * Bundles loop and shuffle modes with two optional string settings, playbackContinuationMode and
 * sequencingRuleEnumValue, which are kept private and reach outside code only through equals,
 * hashCode and toString. The two string settings are not checked against any enum here, so any
 * string or null is accepted.
 */
package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.enums.LoopModeEnum
import com.amazon.digitalmusicxp.enums.ShuffleModeEnum
import com.amazon.digitalmusicxp.freeze

class PlaybackOptionsInput(
    loopMode: LoopModeEnum,
    shuffleMode: ShuffleModeEnum,
    playbackContinuationMode: String? = null,
    sequencingRuleEnumValue: String? = null
) {
    val loopMode: LoopModeEnum = loopMode

    val shuffleMode: ShuffleModeEnum = shuffleMode

    private val playbackContinuationMode: String? = playbackContinuationMode

    private val sequencingRuleEnumValue: String? = sequencingRuleEnumValue

    init {
        freeze(this)
    }

    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaybackOptionsInput) return false
        // Strings compare by content, so the two optional settings match only when both are null
        // or hold equal text.
        return loopMode == other.loopMode &&
                shuffleMode == other.shuffleMode &&
                playbackContinuationMode == other.playbackContinuationMode &&
                sequencingRuleEnumValue == other.sequencingRuleEnumValue
    }

    /**
     * With both strings omitted the last two steps add 0, giving (31 * hash(loopMode) +
     * hash(shuffleMode)) * 961.
     */
    override fun hashCode(): Int {
        var result = loopMode.hashCode()
        result = 31 * result + (shuffleMode.hashCode())
        result = 31 * result + (playbackContinuationMode.hashCode())
        result = 31 * result + (sequencingRuleEnumValue.hashCode())
        return result
    }

    override fun toString(): String = "PlaybackOptionsInput(loopMode=$loopMode, " +
            "shuffleMode=$shuffleMode, " +
            "playbackContinuationMode=$playbackContinuationMode, " +
            "sequencingRuleEnumValue=$sequencingRuleEnumValue)"
}
