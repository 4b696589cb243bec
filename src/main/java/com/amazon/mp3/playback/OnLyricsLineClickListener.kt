package com.amazon.mp3.playback

import com.amazon.mp3.lyrics.item.LyricsLine

/**
 * Listener for when users tap a lyric line.
 */
interface OnLyricsLineClickListener {
    /**
     * Notifies that the user tapped on a given lyric line.
     *
     * @param lyricsLine The lyric that was tapped by the user
     */
    fun onLyricsLineClicked(lyricsLine: LyricsLine?)
}
