/*
 * Callback that receives the text of a tapped hint.
 */
package com.amazon.music.voice.ui

interface AlexaHintClickListener {
  fun onAlexaHintClicked(hintText: String)
}
