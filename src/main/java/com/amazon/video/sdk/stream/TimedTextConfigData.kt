/*
 * Holds one set of caption style values with defaults: white text, normal opacity, medium font, no
 * edge, default font style, black background and window, and no transition. It implements
 * TimedTextConfig, which is what StreamFeatureImpl stores and passes to its timed text group.
 * Equality and hashing are written out over all eight properties, including the two that are not
 * overrides.
 */
package com.amazon.video.sdk.stream

data class TimedTextConfigData(
        override val textColor: TimedTextColor = TimedTextColor.WHITE,
        val textOpacity: TimedTextOpacity = TimedTextOpacity.NORMAL,
        override val fontSize: TimedTextFontSize = TimedTextFontSize.MEDIUM,
        override val characterEdgeType: TimedTextCharacterEdgeType = TimedTextCharacterEdgeType.NONE,
        override val fontStyle: TimedTextFontStyle = TimedTextFontStyle.DEFAULT,
        override val textBackgroundColor: TimedTextColor = TimedTextColor.BLACK,
        override val textWindowColor: TimedTextColor = TimedTextColor.BLACK,
        val textTransitionMode: TimedTextTransitionMode = TimedTextTransitionMode.NONE
) : TimedTextConfig {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any other TimedTextConfig implementation is unequal here, even with the same values.
        if (other !is TimedTextConfigData) return false

        if (textColor != other.textColor) return false
        if (textOpacity != other.textOpacity) return false
        if (fontSize != other.fontSize) return false
        if (characterEdgeType != other.characterEdgeType) return false
        if (fontStyle != other.fontStyle) return false
        if (textBackgroundColor != other.textBackgroundColor) return false
        if (textWindowColor != other.textWindowColor) return false
        if (textTransitionMode != other.textTransitionMode) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same eight properties compared in equals, multiplying by 31 each step. Equal
        // configs therefore hash equally, and the result depends on field order, so swapping text
        // and background colors usually changes it.
        var result = textColor.hashCode()
        result = 31 * result + textOpacity.hashCode()
        result = 31 * result + fontSize.hashCode()
        result = 31 * result + characterEdgeType.hashCode()
        result = 31 * result + fontStyle.hashCode()
        result = 31 * result + textBackgroundColor.hashCode()
        result = 31 * result + textWindowColor.hashCode()
        result = 31 * result + textTransitionMode.hashCode()
        return result
    }
}
