package com.amazon.ui.foundations.styles

/**
 * Style of the clickable part of a Link: its colors by state (default, pressed and disabled are
 * read), whether it is struck through, and whether it is underlined while pressed.
 */
class LinkStyle(
    private val style: StatefulStyle,
    val strikeThrough: Boolean = false,
    val showUnderlineWhenClick: Boolean? = null
) {
    /**
     * The style is private, so this getter is the only way to read it.
     */
    fun getStatefulStyle(): StatefulStyle = style
}
