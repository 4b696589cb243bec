package com.amazon.video.sdk.stream

import com.amazon.video.sdk.avod.playbackclient.subtitle.SubtitlePreset

/** The preset font for each font style choice; DEFAULT leaves the font undefined, so the preset's own applies. */
enum class TimedTextFontStyleMapping(val font: SubtitlePreset.Font) {
    DEFAULT(SubtitlePreset.Font.UNDEFINED),
    /**
     * Every other style maps to the preset font of the same name, so each new style needs a
     * SubtitlePreset.Font to map to.
     */
    MONOSPACE_SERIF(SubtitlePreset.Font.MONOSPACE_SERIF),
    PROPORTIONAL_SERIF(SubtitlePreset.Font.PROPORTIONAL_SERIF),
    MONOSPACE_SANS_SERIF(SubtitlePreset.Font.MONOSPACE_SANS_SERIF),
    PROPORTIONAL_SANS_SERIF(SubtitlePreset.Font.PROPORTIONAL_SANS_SERIF),
    CASUAL(SubtitlePreset.Font.CASUAL),
    CURSIVE(SubtitlePreset.Font.CURSIVE),
    SMALL_CAPITALS(SubtitlePreset.Font.SMALL_CAPITALS)
}
