/*
 * Shows landscape lyrics as a window of up to three LyricsLineView rows (Top, Middle, Bottom), or
 * only the Middle row in stage mode. The init block inflates the layout and builds the row list,
 * and initStyleSheet then styles, pads and spaces those rows. setCurrentPosition maps the playing
 * line to a window start, fills each row with focused text, unfocused text or an equalizer, and
 * records which row holds the current line. updateEqualizerIcon relies on that recorded row, so it
 * reflects the latest setCurrentPosition call.
 */
package com.amazon.mp3.playback.view.lyrics

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.amazon.mp3.AmazonApplication
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.LandscapeType
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.LayoutParamUtils
import kotlin.math.max

class LandscapeLyricsView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet
) : LyricsView(context, attributeSet) {
    private var mStyleSheet: StyleSheet? = null
    private val mLyricsLineViewList: MutableList<LyricsLineView> = mutableListOf()
    private var mFocusedLyricsLineView: LyricsLineView? = null

    private var mIsPlaying = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_landscape_lyrics, this, true)
        initLyricsLineList()
    }

    private fun getLyricsStartPosition(currentPosition: Int): Int {
        val numLyrics = mLyricsLineViewList.size
        val maxStart = (mCurrentLyrics?.lines?.let { max(0, it.size - numLyrics) }) ?: 0
        val unbounded = currentPosition - (numLyrics / 2)
        return unbounded.coerceIn(0, maxStart)
    }

    private fun initLyricsLineList() {
        // The Middle view is added first: in stage mode it is the only view and takes index 0.
        mLyricsLineViewList.add(findViewById(R.id.MiddleLyricsLine))

        if (!isStage) {
            // List order (Top, Middle, Bottom) maps to consecutive lyric lines starting at the
            // start index.
            mLyricsLineViewList.add(0, findViewById(R.id.TopLyricsLine))
            mLyricsLineViewList.add(findViewById(R.id.BottomLyricsLine))
        }
    }

    private fun isTabletLandscape(styleSheet: StyleSheet?): Boolean {
        return styleSheet?.getLandscapeType(context) == LandscapeType.TABLET_LANDSCAPE
    }

    private fun setBottomMarginForItemView(itemView: View?, styleSheet: StyleSheet) {
        if (itemView == null) return

        // Tablet landscape spaces rows with the larger EPIC spacer, and other landscapes use
        // MEDIUM.
        val bottomSpacing = if (isTabletLandscape(styleSheet)) {
            styleSheet.getSpacerInPixels(SpacerKey.EPIC)
        } else {
            styleSheet.getSpacerInPixels(SpacerKey.MEDIUM)
        }

        // The bottom margin changes only when the spacer resolves and the view has layout params.
        // Otherwise the existing margins stay as they are.
        val params = itemView.layoutParams as LinearLayout.LayoutParams?
        bottomSpacing?.let { spacing ->
            params?.let {
                LayoutParamUtils.setLayoutMargins(
                    itemView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    false,
                    it.leftMargin,
                    it.topMargin,
                    it.rightMargin,
                    spacing
                )
            }
        }
    }

    private fun showFocusedLyricsLineText(lyricsLineView: LyricsLineView, text: String) {
        // The focused row always gets full alpha. Unfocused rows get the GLASS_3 alpha instead,
        // and stage mode uses its own font for the focused line.
        val focusedFontStyleKey = if (isStage) {
            FontStyleKey.LYRICS_XRAY
        } else if (isTabletLandscape(mStyleSheet)) {
            FontStyleKey.HEADLINE_3
        } else {
            FontStyleKey.HEADLINE_4
        }

        mStyleSheet?.getFontStyle(focusedFontStyleKey)?.let { lyricsLineView.setTextStyle(it) }
        lyricsLineView.setTextAlpha(1f)
        lyricsLineView.showLyricsText(text)
    }

    private fun showUnFocusedLyricsLineText(lyricsLineView: LyricsLineView, text: String) {
        val unfocusedFontStyleKey = if (isTabletLandscape(mStyleSheet)) {
            FontStyleKey.HEADLINE_4
        } else {
            FontStyleKey.PRIMARY
        }

        mStyleSheet?.getFontStyle(unfocusedFontStyleKey)?.let { lyricsLineView.setTextStyle(it) }
        mStyleSheet?.getAlpha(AlphaKey.GLASS_3)?.let { lyricsLineView.setTextAlpha(it) }
        lyricsLineView.showLyricsText(text)
    }

    private fun updateEqualizerIcon(lyricsLineView: LyricsLineView, isPlaying: Boolean, isCurrentPosition: Boolean) {
        // Only the row holding the current line may show the playing state, and every other row is
        // set to false.
        if (isCurrentPosition) {
            lyricsLineView.updateEqualizerIcon(isPlaying)
        } else {
            lyricsLineView.updateEqualizerIcon(false)
        }
    }

    override fun initStyleSheet(styleSheet: StyleSheet) {
        mStyleSheet = styleSheet

        // Only Middle is in the list in stage mode, so Top and Bottom must be hidden here, because
        // the loop below never touches them.
        if (isStage) {
            findViewById<LyricsLineView>(R.id.TopLyricsLine).visibility = GONE
            findViewById<LyricsLineView>(R.id.BottomLyricsLine).visibility = GONE
        }

        for ((i, lyricsLineView) in mLyricsLineViewList.withIndex()) {
            lyricsLineView.initStyleSheet(styleSheet)
            val leftRightSpacing = styleSheet.getSpacerInPixels(SpacerKey.MEDIUM)
            leftRightSpacing?.let {
                lyricsLineView.setPadding(
                    it,
                    lyricsLineView.paddingTop,
                    it,
                    lyricsLineView.paddingBottom
                )
            }

            // The last row gets no bottom margin, so only the gaps between rows are spaced. A
            // single stage row gets none.
            if (i < mLyricsLineViewList.size - 1) {
                setBottomMarginForItemView(lyricsLineView, styleSheet)
            }
        }
    }

    /**
     * The value is read from the application capabilities on each access. The row list, however,
     * is fixed once at construction.
     */
    val isStage: Boolean
        get() = AmazonApplication.getCapabilities().isYAImmerseEnabled

    override fun setCurrentPosition(currentPosition: Int) {
        val startPosition = getLyricsStartPosition(currentPosition)
        mLyricsLineViewList.forEachIndexed { index, lyricsLineView ->
            val currentLineIndex = startPosition + index
            val isCurrentPosition = currentLineIndex == currentPosition

            val lyrics = mCurrentLyrics?.lines
            // Rows past the last lyric line are not updated and keep whatever they showed before.
            if (currentLineIndex < (lyrics?.size ?: 0)) {
                val ll = mCurrentLyrics?.lines?.get(currentLineIndex)
                // A line with null text leaves this row unchanged and unreported.
                val line = ll?.line ?: return@forEachIndexed
                when (line) {
                    "..." -> {
                        if (isCurrentPosition) mFocusedLyricsLineView = lyricsLineView
                        updateEqualizerIcon(lyricsLineView, mIsPlaying, isCurrentPosition)
                        lyricsLineView.showEqualizer()
                    }
                    else -> {
                        if (isCurrentPosition) {
                            mFocusedLyricsLineView = lyricsLineView
                            showFocusedLyricsLineText(lyricsLineView, line)
                        } else {
                            showUnFocusedLyricsLineText(lyricsLineView, line)
                        }
                    }
                }
                // Each displayed row reports its own index as a one-line range, so one call can
                // report up to three lines separately.
                mLyricsMetricsReporter.linesViewed(currentLineIndex, currentLineIndex)
            }
        }
    }

    override fun updateEqualizerIcon(isPlaying: Boolean) {
        // The playing state is stored so later setCurrentPosition calls apply it to "..." rows.
        mIsPlaying = isPlaying
        for (lyricsLineView in mLyricsLineViewList) {
            // Before any setCurrentPosition call, the focused row is null, so every row gets
            // false.
            updateEqualizerIcon(lyricsLineView, isPlaying, mFocusedLyricsLineView == lyricsLineView)
        }
    }
}
