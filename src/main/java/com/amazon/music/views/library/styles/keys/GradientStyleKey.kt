/*
 * Lists the gradient styles as constants, each with a string key written out by hand; declaration
 * order sets each constant's ordinal and the order of values().
 */
package com.amazon.music.views.library.styles.keys

/**
 * This represents possible gradient styles
 */
enum class GradientStyleKey(val key: String) {
    GRADIENT_1("Gradient_1"),
    GRADIENT_2("Gradient_2"),
    GRADIENT_3("Gradient_3"),
    TEXT_TRUNCATION("Text_Truncation"),
    /**
     * The key reads Featured_Barker, although the constant is FEATURE_BARKER.
     */
    FEATURE_BARKER("Featured_Barker"),
    FEATURED_PLAY_BACKGROUND("Featured_Play_Background"),
    FEATURED_PLAY_BACKGROUND_TOP("Featured_Play_Background_Top"),
    FEATURED_PLAY_BACKGROUND_BOTTOM("Featured_Play_Background_Bottom"),
    FEATURED_PLAY_HERO("Featured_Play_Hero"),
    /**
     * The key begins with Feature_ and ends in _Gradient, unlike its neighbors.
     */
    FEATURED_PLAY_VIDEO_VERTICAL("Feature_Play_Video_Vertical_Gradient"),
    FEATURED_PLAY_HERO_TOP("Featured_Play_Hero_Top"),
    FEATURED_PLAY_HERO_BOTTOM("Featured_Play_Hero_Bottom"),
    FEATURED_PLAY_HERO_BACKGROUND("Featured_Play_Hero_Background"),
    FEATURED_PLAY_HERO_BACKGROUND_TOP("Featured_Play_Hero_Background_Top"),
    FEATURED_PLAY_HERO_BACKGROUND_BOTTOM("Featured_Play_Hero_Background_Bottom"),
    TRANSPARENT_GRADIENT("Transparent_Gradient"),
    PLAYBACK_CONTAINER_GRADIENT("Playback_Container_Gradient")
}
