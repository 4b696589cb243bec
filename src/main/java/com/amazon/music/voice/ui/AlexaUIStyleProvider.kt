/*
 * Supplies optional font and button styles for the voice UI; AlexaHintsAdapter skips hint styling
 * when its builder is null.
 */
package com.amazon.music.voice.ui

import com.amazon.ui.foundations.styles.FontStyle
import com.amazon.ui.foundations.views.BaseButton

interface AlexaUIStyleProvider {
  fun getAlexaTextFontStyle(): FontStyle?

  fun getHintButtonStyleBuilder(): BaseButton.StyleBuilder?

  fun getPositiveButtonStyleBuilder(): BaseButton.StyleBuilder?

  fun getNegativeButtonStyleBuilder(): BaseButton.StyleBuilder?
}
