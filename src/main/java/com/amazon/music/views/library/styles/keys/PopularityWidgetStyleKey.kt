package com.amazon.music.views.library.styles.keys

/**
 * This represents possible popularity styles
 */
enum class PopularityWidgetStyleKey(val key: String) {
    /**
     * Default_Style is the only popularity style listed here.
     */
    DEFAULT("Default_Style")
}
