/*
 * Two icon kinds, RADIO and NAV.
 */
package com.amazon.music.views.library.models.enums

enum class IconType {
    RADIO,
    NAV
}
