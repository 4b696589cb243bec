/*
 * Names the actions a header button can trigger, from following to starting a station.
 */
package com.amazon.music.views.library.models.enums

enum class HeaderButtonActionType {
    FOLLOW,
    NAVIGATE,
    OVERFLOW,
    PLAY,
    SHARE,
    SHUFFLE,
    STATION
}
