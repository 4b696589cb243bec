package com.amazon.music.views.library.styles.keys

/**
 * This represents possible pre-defined blur level to be blurred
 */
enum class BlurStyleKey(val key: String) {
    /**
     * The key strings name the predefined blur levels and must stay unique within this enum.
     */
    BLUR_1("Blur_1"),
    BLUR_2("Blur_2")
}
