/*
 * Names ten tag color combinations; each key is its constant name in Title_Case, as
 * OUTLINE_TIER_HD_ALERT gives Outline_Tier_Hd_Alert.
 */
package com.amazon.music.views.library.styles.keys

/**
 * This represent various color combinations for tags
 */
enum class TagStyleKey(val key: String) {
    SOLID_PRIMARY("Solid_Primary"),
    GLASS_PRIMARY("Glass_Primary"),
    GLASS_SECONDARY("Glass_Secondary"),
    /**
     * The space before the parenthesis does not affect the key.
     */
    GLASS_PRIMARY_ALERT ("Glass_Primary_Alert"),
    OUTLINE_PRIMARY("Outline_Primary"),
    GLASS_TIER_HD("Glass_Tier_Hd"),
    OUTLINE_TIER_HD("Outline_Tier_Hd"),
    OUTLINE_TIER_HD_ALERT("Outline_Tier_Hd_Alert"),
    LIVE("Live"),
    LIVE_VIEWER("Live_Viewer")
}
