package com.amazon.music.views.library.styles.keys

/**
 * This Enum represents font styles that are currently defined for Wooper components.
 *
 * The [FontStyleKey.HEADLINE_1] and other Headline Font styles represent title based font style.
 *
 * The other Font style represent body based font style.
 */
enum class FontStyleKey(val key: String) {
    /**
     * Headline styles come first and the body styles follow; key strings keep the underscore word
     * form of the constant names.
     */
    HEADLINE_1("Headline_1"),
    HEADLINE_2("Headline_2"),
    HEADLINE_3("Headline_3"),
    HEADLINE_4("Headline_4"),
    PRIMARY("Primary"),
    PRIMARY_BOLD("Primary_Bold"),
    SECONDARY("Secondary"),
    TERTIARY("Tertiary"),
    LABEL("Label"),
    INDEX("Index"),
    DP_TERTIARY("DP_Tertiary"),
    INDEX_PRIMARY("Index_Primary"),
    INDEX_SECONDARY("Index_Secondary"),
    TABS("Tabs"),
    PRIMARY_HUGE("Primary_Huge"),
    PRIMARY_BIG("Primary_Big"),
    SECONDARY_HUGE("Secondary_Huge"),
    SECONDARY_BIG("Secondary_Big"),
    ACCENT_BIG("Accent_Big"),
    PRESET("Preset"),
    PRESET_HEADLINE_2("Preset_Headline_2"),
    /**
     * The key string is Lyrics_Xray, with lower case xray, unlike the constant name.
     */
    LYRICS_XRAY("Lyrics_Xray"),
    DYNAMIC_MESSAGING_MODAL_BODY("Dynamic_Messaging_Modal_Body"),
    DYNAMIC_MESSAGING_MODAL_HEADLINE("Dynamic_Messaging_Modal_Headline")
}
