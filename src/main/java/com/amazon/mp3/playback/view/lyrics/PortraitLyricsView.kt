/*
 * Shows the lyrics for the current playback position one line at a time in a single
 * LyricsLineView, which is inflated from a layout when the view is built. initStyleSheet styles
 * that line view from a StyleSheet: its side padding, its font and the bottom margin of its
 * equalizer. setCurrentPosition looks up the text of one line in mCurrentLyrics and shows either
 * that text or the equalizer, then reports the line as viewed. updateEqualizerIcon forwards the
 * playing state to the same line view.
 */
package com.amazon.mp3.playback.view.lyrics

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.amazon.mp3.AmazonApplication
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.LayoutParamUtils

class PortraitLyricsView(context: Context, attributeSet: AttributeSet) : LyricsView(context, attributeSet) {
    /**
     * The lookup is lazy, so it runs on first use, after init has inflated the layout that holds
     * this view.
     */
    private val lyricsLineView by lazy { findViewById<LyricsLineView>(R.id.LyricsLineView) }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_portrait_lyrics, this, true)
    }

    override fun initStyleSheet(styleSheet: StyleSheet) {
        lyricsLineView.initStyleSheet(styleSheet)
        // Any spacer or font the style sheet does not return is skipped, so the line view keeps
        // the value from its layout for that step.
        styleSheet.getSpacerInPixels(SpacerKey.MEDIUM)?.toInt()?.let { horizontalMargin ->
            lyricsLineView.setPadding(horizontalMargin, 0, horizontalMargin, 0)
        }

        // The capability flag decides which font key applies, LYRICS_XRAY when it is set and
        // HEADLINE_4 otherwise.
        val fontStyle = if (AmazonApplication.getCapabilities().isYAImmerseEnabled) {
            styleSheet.getFontStyle(FontStyleKey.LYRICS_XRAY)
        } else {
            styleSheet.getFontStyle(FontStyleKey.HEADLINE_4)
        }

        fontStyle?.let {
            lyricsLineView.setTextStyle(it)
        }

        // Only the bottom margin is set, and only when the equalizer uses FrameLayout params; the
        // width and height are passed back unchanged.
        styleSheet.getSpacerInPixels(SpacerKey.LARGE)?.toInt()?.let { bottomMargin ->
            val equalizerView = lyricsLineView.getEqualizerView()
            (equalizerView.layoutParams as? FrameLayout.LayoutParams)?.let { layoutParams ->
                with(LayoutParamUtils) {
                    setLayoutMargins(
                        equalizerView,
                        width = layoutParams.width,
                        height = layoutParams.height,
                        overrideParams = false,
                        start = null,
                        bottom = bottomMargin,
                        top = null,
                        end = null
                    )
                }
            }
        }
    }

    override fun setCurrentPosition(currentPosition: Int) {
        // Nothing is shown or reported if the lyrics, their lines, the entry at this position or
        // its text is null.
        mCurrentLyrics?.let { it.lines?.let { lines ->
            lines[currentPosition]?.let { it.line?.let {
                // A line whose text is exactly "..." shows the equalizer instead of text.
                if ("..." == it) {
                    lyricsLineView.showEqualizer()
                } else {
                    lyricsLineView.showLyricsText(it)
                }
                // The same position is passed as both values because only one line is visible at a
                // time.
                mLyricsMetricsReporter.linesViewed(currentPosition, currentPosition)
            }}
        }}
    }

    override fun updateEqualizerIcon(isPlaying: Boolean) {
        lyricsLineView.updateEqualizerIcon(isPlaying)
    }
}
