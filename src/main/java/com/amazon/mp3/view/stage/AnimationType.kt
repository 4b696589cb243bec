package com.amazon.mp3.view.stage

/**
 * The lyrics fade animations of the stage: FADING dims the lyrics while the X-Ray window is open,
 * FADE_IN brings them back to full opacity.
 */
enum class AnimationType {
    FADE_IN,
    FADING;

    fun getType(): Int = ordinal
}
