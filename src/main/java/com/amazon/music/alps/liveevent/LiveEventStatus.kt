/*
 * Live event lifecycle states; from matches the exact, case-sensitive constant name, and null or
 * unmatched input gives UNKNOWN.
 */
package com.amazon.music.alps.liveevent

enum class LiveEventStatus {
    UPCOMING,
    LIVE,
    BETWEEN,
    AFTERGLOW,
    EXPIRED,
    UNKNOWN;

    companion object {
        fun from(type: String?): LiveEventStatus {
            return LiveEventStatus.values().firstOrNull { it.name == type } ?: UNKNOWN
        }
    }
}
