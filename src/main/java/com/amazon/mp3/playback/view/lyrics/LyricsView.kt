/*
 * Base for lyrics views: it holds the lyrics passed to setLyrics and a metrics reporter fetched at
 * construction. Subclasses must apply styles, track the current line position and show play state
 * on the equalizer icon.
 */
package com.amazon.mp3.playback.view.lyrics

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.amazon.mp3.lyrics.item.Lyrics
import com.amazon.music.views.library.styles.StyleSheet

abstract class LyricsView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {
    protected var mCurrentLyrics: Lyrics? = null
    protected val mLyricsMetricsReporter: LyricsMetricsReporter = LyricsMetricsReporter.getInstance(getContext())

    abstract fun initStyleSheet(styleSheet: StyleSheet)

    abstract fun setCurrentPosition(currentPosition: Int)

    fun setLyrics(lyrics: Lyrics) {
        mCurrentLyrics = lyrics
    }

    abstract fun updateEqualizerIcon(isPlaying: Boolean)

    companion object
}
