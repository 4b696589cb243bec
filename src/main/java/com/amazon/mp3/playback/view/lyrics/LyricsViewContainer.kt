/*
 * Base Android layout that shows song lyrics and swaps between a full lyrics view, supplied by
 * subclasses through getLyricsView, and a compact frugal lyrics view inflated from
 * view_frugal_lyrics. A media item goes to showLyricsForMediaItem, which asks LyricsProvider to
 * fetch lyrics with this object as the callback; onLyricsLoaded, onLoadDelay or onNoLyrics then
 * set the loaded flags and the container visibility. Callers then feed setPlaybackTime, which maps
 * time to a line through LyricsTracker and lets FrugalLyricsChecker pick the view. Every
 * visibility change reports shown or hidden state to the shared LyricsMetricsReporter under this
 * view's id, and frugal switches update the shared CachedViewState and the listener.
 */
package com.amazon.mp3.playback.view.lyrics

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.details.AccountDetailStorage
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.lyrics.item.Lyrics
import com.amazon.mp3.lyrics.item.LyricsTrackInfo
import com.amazon.mp3.playback.FrugalLyricsListener
import com.amazon.mp3.playback.OnNoLyricsDisplayedListener
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp4.R
import com.amazon.music.marketplace.Marketplace
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.media.playback.MediaItemId
import com.amazon.music.media.playback.PlayStatus
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.styles.keys.TagSizeKey
import com.amazon.music.views.library.styles.keys.TagStyleKey
import com.amazon.ui.foundations.styles.FontStyle
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton

abstract class LyricsViewContainer : LinearLayout, LyricsProvider.LoadLyricsCallback {
    @JvmField
    protected var mFrugalLyricsListener: FrugalLyricsListener? = null
    @JvmField
    protected var mHasLyricsLoaded: Boolean = false
    private var mIsBlocked: Boolean = false
    /**
     * Tri-state: null means no lyrics are known for the current item yet, which isLyricsAvailable
     * treats the same as empty because it tests for false.
     */
    private var mIsCurrentLyricsEmpty: Boolean? = null
    private var mIsFrugalLyricsEnabled: Boolean = false
    private var mLyricsTracker: LyricsTracker? = null
    private var mOnNoLyricsDisplayedListener: OnNoLyricsDisplayedListener? = null
    /**
     * When true, shouldShowFrugalLyrics always answers false, so only the full lyrics view is
     * used.
     */
    private var showFullLyricsOnOverlays: Boolean = false

    abstract fun setCurrentPlayingLyricsLine(linePosition: Int)

    abstract fun setPlayStatus(playStatus: PlayStatus?)

    /**
     * Built on first fetch, with the application context.
     */
    private val mLyricsProvider: LyricsProvider by lazy { LyricsProvider(context.applicationContext) }
    @JvmField
    protected val mCachedViewState: CachedViewState = CachedViewState.getInstance()
    @JvmField
    protected val mLyricsMetricsReporter: LyricsMetricsReporter = LyricsMetricsReporter.getInstance(context)
    /**
     * Key under which this container reports display and hide to the metrics reporter.
     */
    private val viewId: Int = hashCode()

    // Resolved lazily because the views only exist after the layout is inflated in the constructor.
    private val mFrugalLyricsView: LinearLayout by lazy { findViewById<LinearLayout>(R.id.FrugalLyricsView) }
    private val mFrugalLyricsBadge: BaseButton by lazy { findViewById<BaseButton>(R.id.FrugalLyricsBadge) }
    private val mFrugalLyricsTextView: TextView by lazy { findViewById<TextView>(R.id.FrugalLyricsTextView) }

    abstract fun getLyricsView(): View?

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_frugal_lyrics, this)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_frugal_lyrics, this)
    }

    private fun getLinePosition(playbackTime: Long): Int {
        val lyricsTracker = mLyricsTracker
        return lyricsTracker?.findPositionFromTime(playbackTime + 250) ?: 0
    }

    private fun hideFrugalLyricsView() {
        // Posted to the view's message queue, so the swap runs after the current call returns, not
        // at once.
        post {
            mFrugalLyricsView.visibility = 8
            val lyricsView = getLyricsView()
            if (lyricsView != null) {
                lyricsView.visibility = 0
            }
            updateIsLyricsDisplayed()
            // The cached state falls back to PREVIEW when frugal lyrics are enabled and to
            // FULL_SCREEN when they are not.
            mCachedViewState.setViewState(if (mIsFrugalLyricsEnabled) ViewState.PREVIEW else ViewState.FULL_SCREEN)
            val frugalLyricsListener = mFrugalLyricsListener
            if (frugalLyricsListener != null) {
                frugalLyricsListener.onFrugalLyricsHidden()
            }
        }
    }

    private fun isFromJapanAndPlayInOffline(): Boolean {
        val accountDetailStorage = AccountDetailStorage.get(context)
        // True only for an account whose library home marketplace is the Japan marketplace while
        // no network connection is available.
        return accountDetailStorage.getLibraryHomeMarketplace("") == Marketplace.JAPAN.getObfuscatedId() && !ConnectivityUtil.isAvailable(context)
    }

    private fun isLyricsAvailable(): Boolean {
        return mHasLyricsLoaded && mIsCurrentLyricsEmpty == false
    }

    /**
     * Every change of the empty flag also re-reports display state to the metrics reporter.
     */
    private fun setMIsCurrentLyricsEmpty(isCurrentLyricsEmpty: Boolean?) {
        mIsCurrentLyricsEmpty = isCurrentLyricsEmpty
        updateIsLyricsDisplayed()
    }

    private fun shouldShowFrugalLyrics(position: Int): Boolean {
        if (showFullLyricsOnOverlays) {
            return false
        }
        return mIsFrugalLyricsEnabled && FrugalLyricsChecker.shouldShowFrugalLyrics(position)
    }

    private fun showFrugalLyricsView() {
        post {
            mFrugalLyricsView.visibility = 0
            val lyricsView = getLyricsView()
            if (lyricsView != null) {
                lyricsView.visibility = 8
            }
            updateIsLyricsDisplayed()
            mCachedViewState.setViewState(ViewState.FRUGAL_LYRICS)
            val frugalLyricsListener = mFrugalLyricsListener
            if (frugalLyricsListener != null) {
                frugalLyricsListener.onFrugalLyricsDisplayed()
            }
        }
    }

    fun isStage(): Boolean {
        return AmazonApplication.getCapabilities().isYAImmerseEnabled()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateIsLyricsDisplayed()
    }

    open fun onDestroy() {
        mFrugalLyricsListener = null
        setOnNoLyricsDisplayedListener(null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mLyricsMetricsReporter.hideLyrics(viewId)
    }

    /**
     * In stage mode the badge is hidden and the text takes the PRIMARY font, otherwise the
     * TERTIARY font; the badge is still styled in both cases, with an outline tag in landscape and
     * a solid tag in portrait.
     */
    open fun initStyleSheet(styleSheet: StyleSheet) {
        if (isStage()) {
            mFrugalLyricsBadge.visibility = 8
            val fontStyle: FontStyle? = styleSheet.getFontStyle(FontStyleKey.PRIMARY)
            if (fontStyle != null) {
                FontUtil.applyFontStyle(mFrugalLyricsTextView, fontStyle)
            }
        } else {
            val fontStyle2: FontStyle? = styleSheet.getFontStyle(FontStyleKey.TERTIARY)
            if (fontStyle2 != null) {
                FontUtil.applyFontStyle(mFrugalLyricsTextView, fontStyle2)
            }
        }
        val tagStyleKey = if (ScreenUtil.isLandscape()) TagStyleKey.OUTLINE_PRIMARY else TagStyleKey.SOLID_PRIMARY
        val tagBuilder = styleSheet.getTagBuilder(TagSizeKey.SMALL, tagStyleKey)
        if (tagBuilder != null) {
            val badgeText = resources.getString(R.string.dmusic_lyrics_listview_badge)
            val builder = tagBuilder.withText(badgeText)
            if (builder != null) {
                builder.applyStyle(mFrugalLyricsBadge)
            }
        }
        // The MICRO spacer becomes the bottom margin of the frugal text; with no spacer defined
        // the margins are left unchanged.
        val microMargin = styleSheet.getSpacerInPixels(SpacerKey.MICRO)
        if (microMargin != null) {
            val bottomMargin: Int = microMargin
            LayoutParamUtils.setLayoutMargins(mFrugalLyricsTextView, -2, -2, null, null, bottomMargin, null, null)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updateIsLyricsDisplayed()
    }

    /**
     * Counts lyrics as displayed only when they are loaded and not empty and the full lyrics view
     * is shown, which in Android also needs every ancestor to be visible and the view attached.
     * Every other case, including a missing lyrics view or the frugal view alone, reports hidden.
     */
    private fun updateIsLyricsDisplayed() {
        if (isLyricsAvailable()) {
            val lyricsView = getLyricsView()
            if (lyricsView != null && lyricsView.isShown) {
                mLyricsMetricsReporter.displayLyrics(viewId)
                return
            }
        }
        mLyricsMetricsReporter.hideLyrics(viewId)
    }

    /**
     * Flags, tracker and checker are set before visibility is computed and before
     * shouldShowFrugalLyrics(0) is asked, because both read them. The container stays INVISIBLE
     * (4) when the account is in Japan while offline, when the lyrics have no lines, or when it is
     * blocked; the blocked flag is read only here, so setIsBlocked takes effect at the next load.
     */
    override fun onLyricsLoaded(lyrics: Lyrics) {
        mHasLyricsLoaded = true
        setMIsCurrentLyricsEmpty(lyrics.getLines().isEmpty())
        mLyricsTracker = LyricsTracker(lyrics)
        mLyricsMetricsReporter.setLyrics(lyrics)
        FrugalLyricsChecker.setLyrics(lyrics)
        visibility = if (isFromJapanAndPlayInOffline() || !isLyricsAvailable() || mIsBlocked) 4 else 0
        if (shouldShowFrugalLyrics(0)) {
            showFrugalLyricsView()
        } else {
            hideFrugalLyricsView()
        }
    }

    /**
     * Clearing the loaded flag makes setPlaybackTime and show(true) ignore the view until lyrics
     * arrive.
     */
    override fun onLoadDelay() {
        mHasLyricsLoaded = false
        visibility = 4
    }

    /**
     * Does nothing until non-empty lyrics are loaded. For a frugal line it switches unless the
     * frugal view is already visible and the full view is missing or not visible. Otherwise it
     * hides the frugal view when that view is visible or the full view is missing or not visible.
     * Because the hide is posted, setCurrentPlayingLyricsLine runs before the views actually swap.
     */
    open fun setPlaybackTime(playbackTime: Long) {
        if (!isLyricsAvailable()) {
            return
        }
        val linePosition = getLinePosition(playbackTime)
        val showFrugalLyrics = shouldShowFrugalLyrics(linePosition)
        if (showFrugalLyrics) {
            // Already showing the frugal view alone: nothing to switch.
            if (mFrugalLyricsView.visibility == 0) {
                val lyricsView = getLyricsView()
                if (lyricsView == null || lyricsView.visibility != 0) {
                    return
                }
            }
            showFrugalLyricsView()
            return
        }
        if (mFrugalLyricsView.visibility == 0 || getLyricsView()?.visibility != 0) {
            hideFrugalLyricsView()
        }
        setCurrentPlayingLyricsLine(linePosition)
    }

    /**
     * Leaves the container INVISIBLE, so it keeps its layout space, and then notifies the
     * listener.
     */
    override fun onNoLyrics() {
        mHasLyricsLoaded = false
        visibility = 4
        val noLyricsDisplayedListener = mOnNoLyricsDisplayedListener
        if (noLyricsDisplayedListener != null) {
            noLyricsDisplayedListener.onNoLyricsDisplayed()
        }
    }

    fun setFrugalLyricsListener(frugalLyricsListener: FrugalLyricsListener?) {
        mFrugalLyricsListener = frugalLyricsListener
    }

    fun setFrugalLyricsEnabled(frugalLyricsEnabled: Boolean) {
        mIsFrugalLyricsEnabled = frugalLyricsEnabled
    }

    fun setShowFullLyricsOnOverlays(showFullLyricsOnOverlays: Boolean) {
        this.showFullLyricsOnOverlays = showFullLyricsOnOverlays
    }

    fun setOnNoLyricsDisplayedListener(noLyricsDisplayedListener: OnNoLyricsDisplayedListener?) {
        mOnNoLyricsDisplayedListener = noLyricsDisplayedListener
    }

    /**
     * Passed straight to the shared FrugalLyricsChecker, so it affects every container that
     * consults the checker.
     */
    fun setHasUserInteracted(userInteracted: Boolean) {
        FrugalLyricsChecker.setHasUserInteracted(userInteracted)
    }

    fun setIsBlocked(isBlocked: Boolean) {
        mIsBlocked = isBlocked
    }

    /**
     * show(false) sets GONE (8); show(true) only sets VISIBLE (0) when non-empty lyrics are loaded
     * and otherwise leaves visibility as it was.
     */
    fun show(show: Boolean) {
        if (show) {
            if (isLyricsAvailable()) {
                visibility = 0
                return
            }
            return
        }
        visibility = 8
    }

    /**
     * Resets the loaded and empty state before fetching, which also reports the lyrics as hidden.
     * The marketplace id is read from account details each time the provider asks for it, not
     * captured at this call.
     */
    open fun showLyricsForMediaItem(mediaItem: MediaItem) {
        mHasLyricsLoaded = false
        setMIsCurrentLyricsEmpty(null)
        val asin = MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.ASIN, null)
        if (asin != null) {
            mLyricsProvider.fetchLyrics(object : LyricsTrackInfo() {
                override fun getAsin(): String {
                    return asin
                }

                override fun getMarketplaceId(): String {
                    return AccountDetailUtil.get(this@LyricsViewContainer.context.applicationContext).getHomeMarketPlaceId()
                }
            }, this)
        } else {
            // An item with no ASIN cannot be fetched, so the container is set to GONE and the
            // listener is notified on the view's message queue.
            post {
                visibility = 8
                val noLyricsDisplayedListener = mOnNoLyricsDisplayedListener
                if (noLyricsDisplayedListener != null) {
                    noLyricsDisplayedListener.onNoLyricsDisplayed()
                }
            }
        }
    }

    companion object
}
