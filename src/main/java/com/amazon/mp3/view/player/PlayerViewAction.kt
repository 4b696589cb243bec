/*
 * Lists the player controls whose enabled or visible state can be looked up.
 */
package com.amazon.mp3.view.player

enum class PlayerViewAction {
  ALEXA, LIKE, NEXT, PAUSE, PLAY, PLAY_QUEUE, PREVIOUS, RATE, REPEAT, SHUFFLE
}
