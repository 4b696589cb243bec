/*
 * Lists nine icon styles, each paired with a string key that matches its constant name in
 * Title_Case.
 */
package com.amazon.music.views.library.styles.keys

/**
 * This represents possible predefined icon styles
 */
enum class IconStyleKey(val key: String) {
    PRIMARY("Primary"),
    ACCENT("Accent"),
    GLASS("Glass"),
    SOLID("Solid"),
    SECONDARY_GLASS("Secondary_Glass"),
    ACCENT_GLASS("Accent_Glass"),
    ACCENT_NORMAL("Accent_Normal"),
    SONIC_RUSH("Sonic_Rush"),
    SONIC_RUSH_OVERLAY("Sonic_Rush_Overlay")
}
