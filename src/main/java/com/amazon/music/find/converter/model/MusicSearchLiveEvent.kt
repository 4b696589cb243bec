package com.amazon.music.find.converter.model

import com.amazon.musicensembleservice.brush.LiveEvent

/**
 * A search result live event with the two text lines under its title and the ordinal flags.
 */
class MusicSearchLiveEvent(
    val subtitle: String? = null,
    tertiaryTitle: String? = null,
    val enableOrdinal: Boolean = true,
    val showOrdinal: Boolean = false,
) : LiveEvent() {

    // The tertiary title is the music entity's own field.
    init {
        this.tertiaryTitle = tertiaryTitle
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicSearchLiveEvent) return false
        // tertiaryTitle is the only inherited field compared here. Reassigning it after
        // construction changes both equality and the hash.
        return subtitle == other.subtitle && tertiaryTitle == other.tertiaryTitle &&
            enableOrdinal == other.enableOrdinal && showOrdinal == other.showOrdinal
    }

    override fun hashCode(): Int {
        // A null subtitle or tertiaryTitle adds 0. With all defaults the steps are 0, 0, 31 * 0 +
        // 1 = 1, then 31 * 1 + 0 = 31.
        var result = subtitle?.hashCode() ?: 0
        result = 31 * result + (tertiaryTitle?.hashCode() ?: 0)
        result = 31 * result + (if (enableOrdinal) 1 else 0)
        result = 31 * result + (if (showOrdinal) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "MusicSearchLiveEvent(subtitle=$subtitle, tertiaryTitle=$tertiaryTitle, enableOrdinal=$enableOrdinal, showOrdinal=$showOrdinal)"
    }
}
