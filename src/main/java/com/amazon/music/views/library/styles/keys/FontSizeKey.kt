package com.amazon.music.views.library.styles.keys

/**
 * This Enum represents font sizes that are currently defined for Wooper components.
 *
 * The [FontSizeKey.HEADLINE_1] and other Headline Font size keys represent title based font size.
 *
 * The other Font size keys represent body based font size.
 */
enum class FontSizeKey(val key: String) {
    /**
     * Headline keys use the H prefix and body keys the T prefix, numbered 1 to 4.
     */
    HEADLINE_1("H1"),
    HEADLINE_2("H2"),
    HEADLINE_3("H3"),
    HEADLINE_4("H4"),
    /**
     * Body sizes use T rather than B, so BODY_1 maps to the string T1.
     */
    BODY_1("T1"),
    BODY_2("T2"),
    BODY_3("T3"),
    BODY_4("T4"),
}
