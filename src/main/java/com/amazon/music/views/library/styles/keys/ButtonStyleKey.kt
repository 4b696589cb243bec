package com.amazon.music.views.library.styles.keys

/**
 * This enum represents style types for a button.
 */
enum class ButtonStyleKey(val key: String) {
    /**
     * The key strings are the style names; FollowOutline and GlassOutline are written without
     * underscores, unlike most other keys.
     */
    GLASS("Glass"),
    SOLID("Solid"),
    OUTLINE("Outline"),
    FOLLOW_OUTLINE("FollowOutline"),
    GLASS_OUTLINE("GlassOutline"),
    BORDERLESS("Borderless")
}
