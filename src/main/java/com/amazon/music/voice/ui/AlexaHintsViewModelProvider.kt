/*
 * Supplies an AlexaHintsViewModel for a given Android Context.
 */
package com.amazon.music.voice.ui

import android.content.Context

interface AlexaHintsViewModelProvider {
  fun getAlexaHintsViewModel(context: Context): AlexaHintsViewModel
}
