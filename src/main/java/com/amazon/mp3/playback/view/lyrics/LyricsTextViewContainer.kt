/*
 * Hosts a LyricsView inside a layout chosen by screen orientation, turns taps and upward swipes
 * into callbacks on a LyricsWindowInteractionListener, and forwards styles, lyrics, the current
 * line and play status to that view. When lyrics load, the view gets them first, the cached view
 * state becomes PREVIEW, and then the availability listener is told. Both listeners are optional,
 * and calls to a null listener are dropped.
 */
package com.amazon.mp3.playback.view.lyrics

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.amazon.mp3.lyrics.item.Lyrics
import com.amazon.mp3.playback.OnLyricsAvailableListener
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp3.view.OnSwipeEventListener
import com.amazon.mp3.view.TouchEventHandler
import com.amazon.mp4.R
import com.amazon.music.media.playback.PlayStatus
import com.amazon.music.views.library.styles.StyleSheet

class LyricsTextViewContainer : LyricsViewContainer {

    private var mLyricsWindowInteractionListener: LyricsWindowInteractionListener? = null
    private var mOnLyricsAvailableListener: OnLyricsAvailableListener? = null
    /**
     * Looked up lazily, after the constructor has inflated the layout; both layouts must contain a
     * LyricsView with this id.
     */
    private val mLyricsView by lazy { findViewById<LyricsView>(R.id.LyricsView) }

    constructor(context: Context) : super(context) {
        // Orientation is read only once, at construction, so the chosen layout stays the same for
        // this instance.
        if (ScreenUtil.isLandscape()) {
            LayoutInflater.from(context).inflate(R.layout.view_lyrics_text_view_container_land, this)
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_lyrics_text_view_container, this)
        }
        initInteractionListener()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        if (ScreenUtil.isLandscape()) {
            LayoutInflater.from(context).inflate(R.layout.view_lyrics_text_view_container_land, this)
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_lyrics_text_view_container, this)
        }
        initInteractionListener()
    }

    private fun initInteractionListener() {
        // The handler becomes this view's touch listener and turns raw touches into clicks and
        // swipes; only the click and the upward swipe are forwarded.
        val touchEventHandler = TouchEventHandler()
        setOnTouchListener(touchEventHandler.touchEventListener)
        touchEventHandler.setOnClickListener(context) { mLyricsWindowInteractionListener?.onLyricsWindowClicked() }
        touchEventHandler.setOnSwipeEventListener(object : OnSwipeEventListener {
            override fun onSwipeDown(y: Float) {
                // Do nothing
            }

            override fun onSwipeUp(y: Float) {
                mLyricsWindowInteractionListener?.onLyricsWindowSwipedUp()
            }

            override fun onSwipeLeft(x: Float) {
                // Do nothing
            }

            override fun onSwipeRight(x: Float) {
                // Do nothing
            }
        })
    }

    override fun getLyricsView(): View {
        return mLyricsView
    }

    override fun initStyleSheet(styleSheet: StyleSheet) {
        super.initStyleSheet(styleSheet)

        mLyricsView.initStyleSheet(styleSheet)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clearing the listener stops later taps and swipes from reaching it after destroy.
        setLyricsWindowInteractionListener(null)
    }

    override fun onLyricsLoaded(lyrics: Lyrics) {
        super.onLyricsLoaded(lyrics)

        // The lyrics are set before the listener is notified, so the listener sees a populated
        // view.
        mLyricsView.setLyrics(lyrics)
        mCachedViewState.setViewState(ViewState.PREVIEW)
        mOnLyricsAvailableListener?.onLyricsAvailable()
    }

    override fun setCurrentPlayingLyricsLine(linePosition: Int) {
        mLyricsView.setCurrentPosition(linePosition)
    }

    fun setLyricsWindowInteractionListener(lyricsWindowInteractionListener: LyricsWindowInteractionListener?) {
        mLyricsWindowInteractionListener = lyricsWindowInteractionListener
    }

    fun setOnLyricsAvailableListener(listener: OnLyricsAvailableListener?) {
        mOnLyricsAvailableListener = listener
    }

    override fun setPlayStatus(playStatus: PlayStatus?) {
        // Only RENDERING counts as playing; null or any other status shows the paused equalizer
        // state.
        val isPlaying: Boolean = (playStatus == PlayStatus.RENDERING)
        mLyricsView.updateEqualizerIcon(isPlaying)
    }

    interface LyricsWindowInteractionListener {
        fun onLyricsWindowClicked()

        fun onLyricsWindowSwipedUp()
    }
}
