/*
 * Lineup endpoint kinds; from matches the exact, case-sensitive constant name, and null or
 * unmatched input gives UNKNOWN.
 */
package com.amazon.music.alps.liveevent

enum class LineupEndpointType {
    PRIMEVIDEO,
    TWITCH_URL,
    TWITCH_ID,
    UNKNOWN;

    companion object {
        fun from(type: String?): LineupEndpointType {
            return LineupEndpointType.values().firstOrNull { it.name == type } ?: UNKNOWN
        }
    }
}
