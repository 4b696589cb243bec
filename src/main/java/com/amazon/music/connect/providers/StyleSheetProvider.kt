package com.amazon.music.connect.providers

import com.amazon.music.views.library.styles.StyleSheet

/**
 * The style sheet is nullable, so callers must handle there being none.
 */
interface StyleSheetProvider {
    /** The current style sheet. */
    val styleSheet: StyleSheet?
}
