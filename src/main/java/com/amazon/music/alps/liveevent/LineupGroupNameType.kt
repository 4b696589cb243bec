/*
 * Lineup group name kinds; from matches the exact, case-sensitive constant name, and null or
 * unmatched input gives UNKNOWN.
 */
package com.amazon.music.alps.liveevent

enum class LineupGroupNameType {
    MONTH_DAY,
    DAY_NUMBER,
    UNKNOWN;

    companion object {
        fun from(type: String?): LineupGroupNameType {
            return LineupGroupNameType.values().firstOrNull { it.name == type } ?: UNKNOWN
        }
    }
}
