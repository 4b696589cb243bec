package com.amazon.music.views.library.styles

/**
 * This is just a placeholder Map; it is always empty.
 */
internal object TopMarginLeftAlignedFeaturedPlay : Function0<HashMap<String, Int>> {
    /**
     * A fresh empty map is built on every call, so callers may fill the result without affecting
     * later calls.
     */
    override fun invoke(): HashMap<String, Int> =
        hashMapOf()
}
