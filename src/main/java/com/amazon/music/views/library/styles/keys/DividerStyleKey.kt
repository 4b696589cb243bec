package com.amazon.music.views.library.styles.keys

/**
 * This represents possible divider styles
 */
enum class DividerStyleKey(val key: String) {
    /**
     * Default_Style is the only divider style listed here.
     */
    DEFAULT("Default_Style")
}
