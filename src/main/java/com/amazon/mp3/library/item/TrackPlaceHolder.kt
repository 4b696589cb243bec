/*
 * Declares TrackPlaceHolder, a singleton subclass of MusicTrack with no overrides.
 */
package com.amazon.mp3.library.item

object TrackPlaceHolder:MusicTrack()
