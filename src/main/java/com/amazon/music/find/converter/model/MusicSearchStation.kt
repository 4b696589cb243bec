/*
 * Adds two ordinal flags to a Station, with equality and hashing over just those flags, so
 * inherited Station state plays no part.
 */
package com.amazon.music.find.converter.model

import com.amazon.musicensembleservice.brush.Station

class MusicSearchStation(
    val enableOrdinal: Boolean= true,
    val showOrdinal: Boolean= false,
) : Station() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicSearchStation) return false

        if (enableOrdinal != other.enableOrdinal) return false
        if (showOrdinal != other.showOrdinal) return false

        return true
    }

    /**
     * Booleans count as 1 or 0, so the defaults (true, false) give 1 * 31 + 0 = 31.
     */
    override fun hashCode(): Int {
        var result = if (enableOrdinal) 1 else 0
        result = 31 * result + (if (showOrdinal) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "MusicSearchStation(enableOrdinal=$enableOrdinal, showOrdinal=$showOrdinal)"
    }
}
