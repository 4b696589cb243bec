/*
 * Turns public subtitle styling choices (color, opacity, font size, character edge and font style)
 * into the values the subtitle renderer uses. Each choice has an immutable lookup table from its
 * public enum to a mapping enum, built once when the file is first loaded and passed through
 * Preconditions2.checkFullKeyMapping together with the key's enum class. Each getter looks up its
 * argument in one table and returns a single property of the matching mapping entry. Callers need
 * no setup and the tables never change, so repeated calls with the same argument give the same
 * result.
 */
package com.amazon.video.sdk.stream

import com.amazon.avod.playbackclient.subtitle.views.util.EdgeRenderer
import com.amazon.avod.util.Preconditions2
import com.amazon.video.sdk.avod.playbackclient.subtitle.SubtitlePreset
import com.google.common.collect.ImmutableMap

// private mapping to translate static values
private val TIMED_TEXT_COLOR_TYPES = Preconditions2.checkFullKeyMapping<TimedTextColor, TimedTextColorMapping, ImmutableMap<TimedTextColor, TimedTextColorMapping>>(
    TimedTextColor::class.java,
    ImmutableMap.builder<TimedTextColor, TimedTextColorMapping>()
        .put(TimedTextColor.BLACK, TimedTextColorMapping.BLACK)
        .put(TimedTextColor.WHITE, TimedTextColorMapping.WHITE)
        .put(TimedTextColor.RED, TimedTextColorMapping.RED)
        .put(TimedTextColor.GREEN, TimedTextColorMapping.GREEN)
        .put(TimedTextColor.YELLOW, TimedTextColorMapping.YELLOW)
        .put(TimedTextColor.MAGENTA, TimedTextColorMapping.MAGENTA)
        .put(TimedTextColor.CYAN, TimedTextColorMapping.CYAN)
        .put(TimedTextColor.BLUE, TimedTextColorMapping.BLUE)
        .build()
)


/**
 * Opacity has only two levels, SEMITRANSPARENT and NORMAL, each paired with the mapping constant
 * of the same name.
 */
private val TIMED_TEXT_OPACITY_TYPES = Preconditions2.checkFullKeyMapping<TimedTextOpacity, TimedTextOpacityMapping, ImmutableMap<TimedTextOpacity, TimedTextOpacityMapping>>(
    TimedTextOpacity::class.java,
    ImmutableMap.builder<TimedTextOpacity, TimedTextOpacityMapping>()
        .put(TimedTextOpacity.SEMITRANSPARENT, TimedTextOpacityMapping.SEMITRANSPARENT)
        .put(TimedTextOpacity.NORMAL, TimedTextOpacityMapping.NORMAL)
        .build()
)

/**
 * The four sizes, SMALL through EXTRALARGE, each pair with a mapping entry whose size property is
 * what getFontSize returns.
 */
private val TIMED_TEXT_FONT_SIZE_TYPES = Preconditions2.checkFullKeyMapping<TimedTextFontSize, TimedTextFontSizeMapping, ImmutableMap<TimedTextFontSize, TimedTextFontSizeMapping>>(
    TimedTextFontSize::class.java,
    ImmutableMap.builder<TimedTextFontSize, TimedTextFontSizeMapping>()
        .put(TimedTextFontSize.SMALL, TimedTextFontSizeMapping.SMALL)
        .put(TimedTextFontSize.MEDIUM, TimedTextFontSizeMapping.MEDIUM)
        .put(TimedTextFontSize.LARGE, TimedTextFontSizeMapping.LARGE)
        .put(TimedTextFontSize.EXTRALARGE, TimedTextFontSizeMapping.EXTRALARGE)
        .build()
)

/**
 * All six edge styles, including the two drop-shadow directions, pair with mapping entries that
 * each carry an EdgeRenderer.EdgeType.
 */
private val TIMED_TEXT_CHARACTER_EDGE_TYPES = Preconditions2.checkFullKeyMapping<TimedTextCharacterEdgeType, TimedTextCharacterEdgeTypeMapping, ImmutableMap<TimedTextCharacterEdgeType, TimedTextCharacterEdgeTypeMapping>>(
    TimedTextCharacterEdgeType::class.java,
    ImmutableMap.builder<TimedTextCharacterEdgeType, TimedTextCharacterEdgeTypeMapping>()
        .put(TimedTextCharacterEdgeType.NONE, TimedTextCharacterEdgeTypeMapping.NONE)
        .put(TimedTextCharacterEdgeType.RAISED, TimedTextCharacterEdgeTypeMapping.RAISED)
        .put(TimedTextCharacterEdgeType.DEPRESSED, TimedTextCharacterEdgeTypeMapping.DEPRESSED)
        .put(TimedTextCharacterEdgeType.UNIFORM, TimedTextCharacterEdgeTypeMapping.UNIFORM)
        .put(TimedTextCharacterEdgeType.LEFT_DROP_SHADOW, TimedTextCharacterEdgeTypeMapping.LEFT_DROP_SHADOW)
        .put(TimedTextCharacterEdgeType.RIGHT_DROP_SHADOW, TimedTextCharacterEdgeTypeMapping.RIGHT_DROP_SHADOW)
        .build()
)

/**
 * The eight font styles pair one-to-one with mapping entries that each carry a SubtitlePreset.Font
 * for the renderer.
 */
private val TIMED_TEXT_FONT_STYLE_TYPES = Preconditions2.checkFullKeyMapping<TimedTextFontStyle, TimedTextFontStyleMapping, ImmutableMap<TimedTextFontStyle, TimedTextFontStyleMapping>>(
    TimedTextFontStyle::class.java,
    ImmutableMap.builder<TimedTextFontStyle, TimedTextFontStyleMapping>()
        .put(TimedTextFontStyle.DEFAULT, TimedTextFontStyleMapping.DEFAULT)
        .put(TimedTextFontStyle.MONOSPACE_SERIF, TimedTextFontStyleMapping.MONOSPACE_SERIF)
        .put(TimedTextFontStyle.PROPORTIONAL_SERIF, TimedTextFontStyleMapping.PROPORTIONAL_SERIF)
        .put(TimedTextFontStyle.MONOSPACE_SANS_SERIF, TimedTextFontStyleMapping.MONOSPACE_SANS_SERIF)
        .put(TimedTextFontStyle.PROPORTIONAL_SANS_SERIF, TimedTextFontStyleMapping.PROPORTIONAL_SANS_SERIF)
        .put(TimedTextFontStyle.CASUAL, TimedTextFontStyleMapping.CASUAL)
        .put(TimedTextFontStyle.CURSIVE, TimedTextFontStyleMapping.CURSIVE)
        .put(TimedTextFontStyle.SMALL_CAPITALS, TimedTextFontStyleMapping.SMALL_CAPITALS)
        .build()
)

// Public functions for retrieving appropriate values
fun getEdgeType(edgeType: TimedTextCharacterEdgeType): EdgeRenderer.EdgeType {
    // The `!!` assumes the lookup always finds an entry; a key absent from the table would throw
    // NullPointerException here rather than fall back to a default.
    return TIMED_TEXT_CHARACTER_EDGE_TYPES[edgeType]!!.edgeType
}

/**
 * The returned Float is whatever the matching TimedTextFontSizeMapping entry holds, so its units
 * and scale come from that enum.
 */
fun getFontSize(fontSize: TimedTextFontSize): Float {
    return TIMED_TEXT_FONT_SIZE_TYPES[fontSize]!!.size
}

/**
 * The color comes back as a plain Int, for example getTimedTextColor(TimedTextColor.RED) yields
 * TimedTextColorMapping.RED.color.
 */
fun getTimedTextColor(color: TimedTextColor): Int {
    return TIMED_TEXT_COLOR_TYPES[color]!!.color
}

/**
 * Returns the preset font object instead of a typeface, so the renderer resolves the actual font
 * from SubtitlePreset.Font.
 */
fun getTimedTextFontStyle(fontStyle: TimedTextFontStyle): SubtitlePreset.Font {
    return TIMED_TEXT_FONT_STYLE_TYPES[fontStyle]!!.font
}
