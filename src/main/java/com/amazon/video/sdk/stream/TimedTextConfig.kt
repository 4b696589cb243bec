package com.amazon.video.sdk.stream

/**
 * How timed text is drawn (see [TimedTextConfigData]).
 */
interface TimedTextConfig {
    /**
     * Text, background and window colours are set separately, each as a TimedTextColor.
     */
    val textColor: TimedTextColor
    val fontSize: TimedTextFontSize
    val characterEdgeType: TimedTextCharacterEdgeType
    val fontStyle: TimedTextFontStyle
    val textBackgroundColor: TimedTextColor
    val textWindowColor: TimedTextColor
}
