/*
 * Shows one lyrics line, or an equalizer icon in its place, in one of two modes chosen by
 * isStage(). In stage mode a TextSwitcher shows the line: its child TextViews come from a factory
 * that subscribes each one to style sheet updates, and dispatchDraw fades the bottom edge with a
 * DST_IN gradient inside an offscreen layer. Otherwise a plain TextView is shown and drawing is
 * left unchanged. showEqualizer and showLyricsText switch which child is visible, and
 * updateEqualizerIcon acts only while the icon is visible, dimming it with the alpha captured by
 * initStyleSheet. Subscriptions are released on detach and rebuilt on attach only when the
 * disposer list is empty.
 */
package com.amazon.mp3.playback.view.lyrics

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.views.PlayNotificationIcon
import com.amazon.ui.foundations.styles.FontStyle
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils

import kotlin.math.min

class LyricsLineView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    // Gradient color stops that result in the background below the view showing through. (255 = full opacity, 0 = full transparency)
    private val FADE_COLORS_REVERSE = intArrayOf(255 shl 24, 0 shl 24)

    /**
     * DST_IN scales the already drawn pixels by this paint's alpha, so it fades the children only
     * when drawn into the layer that dispatchDraw saves.
     */
    private val gradientPaintBottom = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }
    /**
     * Largest fade height in pixels; initBottomGradient clamps it to the padded content height.
     */
    private val gradientSizeBottom = 75
    private val gradientRectBottom = Rect()

    private val mCurrentPlayingLineText by lazy { findViewById<TextView>(R.id.CurrentPlayingLineText) }

    private val currentPlayingLineTextSwitcher by lazy { findViewById<TextSwitcher>(R.id.CurrentPlayingLineTextSwitcher) }

    private val mEqualizerView by lazy { findViewById<PlayNotificationIcon>(R.id.EqualizerView) }

    // Releases the style sheet subscriptions held by the switcher's line text views.
    private val lineStyleDisposers = mutableListOf<() -> Unit>()

    private val TAG = this::class.java.simpleName

    init {
        LayoutInflater.from(context).inflate(R.layout.view_lyrics_line, this, true)

        // ViewSwitcher's setFactory builds both children at once, so construction already
        // registers two style subscriptions in lineStyleDisposers.
        currentPlayingLineTextSwitcher.setFactory { createLineTextView(this) }

        if (isStage()) {
            currentPlayingLineTextSwitcher.visibility = VISIBLE
            mCurrentPlayingLineText.visibility = GONE
            currentPlayingLineTextSwitcher.layoutParams.height = context.resources.getDimensionPixelSize(R.dimen.stage_lyrics_view_height)
            LayoutParamUtils.setLayoutMargins(
                mEqualizerView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true,
                0,
                0,
                0,
                context.resources.getDimensionPixelSize(R.dimen.stage_equalizer_bottom_margin)
            )
            invalidate()
        } else {
            currentPlayingLineTextSwitcher.visibility = GONE
            mCurrentPlayingLineText.visibility = VISIBLE
        }
    }

    /**
     * Builds a switcher child: centered text, at most three lines ending in an ellipsis, with the
     * stage line height when in stage mode.
     */
    private fun createLineTextView(parent: ViewGroup): View {
        val textview = TextView(parent.context)

        val fontStyleKey = FontStyleKey.LYRICS_XRAY

        subscribeLineFontStyle(fontStyleKey, textview)

        if (isStage()) {
            textview.height = parent.resources.getDimension(R.dimen.stage_lyrics_view_height).toInt()
        }

        textview.gravity = Gravity.CENTER
        textview.maxLines = 3
        textview.ellipsize = TextUtils.TruncateAt.END

        return textview
    }

    /**
     * The closure stored in lineStyleDisposers is the only handle to this subscription, and
     * onDetachedFromWindow uses it to unsubscribe.
     */
    private fun subscribeLineFontStyle(fontStyleKey: FontStyleKey, textview: TextView) {
        val subscription = StyleSheetProvider.getStyleSheetObservable().subscribe {
            styleSheet: StyleSheet -> applyLineFontStyle(fontStyleKey, textview, styleSheet)
        }
        lineStyleDisposers.add { subscription.unsubscribe() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The first attach finds the factory's subscriptions still in the list, so it skips this
        // step and avoids subscribing twice; only after a detach has cleared the list are the
        // existing children subscribed again.
        if (lineStyleDisposers.isEmpty()) {
            for (i in 0 until currentPlayingLineTextSwitcher.childCount) {
                (currentPlayingLineTextSwitcher.getChildAt(i) as? TextView)?.let {
                    subscribeLineFontStyle(FontStyleKey.LYRICS_XRAY, it)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Runs each disposer and then clears the list, and that empty list is what tells
        // onAttachedToWindow to resubscribe.
        lineStyleDisposers.forEach { it() }
        lineStyleDisposers.clear()
        super.onDetachedFromWindow()
    }

    private fun isStage(): Boolean {
        return AmazonApplication.getCapabilities().isYAImmerseEnabled
    }

    /**
     * Apply the font style for the lyrics to the given line text view.
     */
    private fun applyLineFontStyle(fontStyleKey: FontStyleKey, textview: TextView, styleSheet: StyleSheet) {
        // If the sheet has no style for the key, the text view keeps its current font.
        styleSheet.getFontStyle(fontStyleKey)?.apply {
            FontUtil.applyFontStyle(textview, this)
        }
    }

    private fun initBottomGradient() {
        // Example: height 200 with 10 px padding top and bottom gives 180 px of content, so
        // gradientHeight is min(75, 180) = 75, top is 10 + 180 - 75 = 115 and bottom is 190.
        // Content shorter than 75 px is faded over its whole height.
        val gradientHeight = min(gradientSizeBottom, getHeight() - getPaddingTop() - getPaddingBottom())
        val left: Int = getPaddingLeft()
        val top: Int = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) - gradientHeight
        val right: Int = getWidth() - getPaddingRight()
        val bottom: Int = top + gradientHeight
        gradientRectBottom.set(left, top, right, bottom)
        // The x coordinate stays fixed, so the fade runs straight down, from opaque at top to
        // clear at bottom.
        val gradient = LinearGradient(
            left.toFloat(),
            top.toFloat(),
            left.toFloat(),
            bottom.toFloat(),
            FADE_COLORS_REVERSE,
            null,
            Shader.TileMode.CLAMP
        )
        gradientPaintBottom.setShader(gradient)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Hidden, zero-sized or non-stage views draw their children with no fade and no extra
        // layer.
        if (visibility == GONE || width == 0 || height == 0 || this.isStage() == false) {
            super.dispatchDraw(canvas)
            return
        }
        // Rebuilt on each draw so that the rect follows the current size and padding.
        initBottomGradient()

        // The offscreen layer confines DST_IN to this view's own children; restoreToCount then
        // composites the faded result onto the canvas.
        val layerId: Int = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)

        super.dispatchDraw(canvas)

        canvas.drawRect(gradientRectBottom, gradientPaintBottom)

        canvas.restoreToCount(layerId)
    }

    fun getEqualizerView(): PlayNotificationIcon {
        return mEqualizerView
    }

    /**
     * Stays null until a style sheet supplies a GLASS_4 alpha, and updateEqualizerIcon falls back
     * to 1f while it is null.
     */
    private var mEqualizerOffStateAlpha: Float? = null

    fun initStyleSheet(styleSheet: StyleSheet) {
        // Stage mode uses the large icon size. If the sheet has no size for that key, the icon's
        // layout is left unchanged.
        val iconSize = if (isStage()) {
            styleSheet.getIconSize(IconSizeKey.LARGE)?.iconSize
        } else {
            styleSheet.getIconSize(IconSizeKey.MEDIUM)?.iconSize
        }
        iconSize?.let { size ->
            LayoutParamUtils.setLayoutMargins(
                mEqualizerView,
                size,
                size,
                false)
        }

        styleSheet.getColor(ColorKey.COLOR_PRIMARY)?.let { color ->
            try {
                // A NullPointerException from this call is logged instead of being thrown, so the
                // alpha step below still runs.
                mEqualizerView.setColorFilter(color)
            } catch (e: NullPointerException) {
                Log.error(TAG, "Error while setting color filter for mEqualizerView", e)
            }
        }

        styleSheet.getAlpha(AlphaKey.GLASS_4)?.let { alpha ->
            mEqualizerOffStateAlpha = alpha
        }
    }

    fun setGravity(gravity: Int) {
        // Only the plain text view and the equalizer take the gravity; switcher children keep
        // Gravity.CENTER.
        mCurrentPlayingLineText.setGravity(gravity)

        var layoutParams = mEqualizerView.layoutParams
        // Any other layout params type leaves the equalizer's position unchanged.
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.gravity = gravity
        }
    }

    fun setTextAlpha(alpha: Float) {
        // Affects only the plain text view, not the switcher children.
        mCurrentPlayingLineText.alpha = alpha
    }

    fun setTextStyle(fontStyle: FontStyle) {
        FontUtil.applyFontStyle(mCurrentPlayingLineText, fontStyle)
    }

    fun showEqualizer() {
        mEqualizerView.visibility = VISIBLE
        mCurrentPlayingLineText.visibility = GONE
        currentPlayingLineTextSwitcher.visibility = GONE
    }

    fun showLyricsText(text: String?) {
        if (isStage()) {
            currentPlayingLineTextSwitcher.visibility = VISIBLE
        } else {
            mCurrentPlayingLineText.visibility = VISIBLE
        }
        mEqualizerView.visibility = GONE
        // A null text only restores visibility and keeps the previous line. The plain view always
        // stores the last line, even when hidden in stage mode, so repeating the same line does
        // not make the switcher animate again.
        if (text != null && text != mCurrentPlayingLineText.text) {
            mCurrentPlayingLineText.setText(text)
            if (isStage()) {
                currentPlayingLineTextSwitcher.setText(text)
            }
        }
    }

    fun updateEqualizerIcon(isPlaying: Boolean) {
        // While the icon is hidden the call is dropped, and a later showEqualizer does not replay
        // it.
        if (mEqualizerView.visibility == VISIBLE) {
            mEqualizerView.setIsPlaying(isPlaying)
            if (isPlaying.not()) {
                mEqualizerView.alpha = mEqualizerOffStateAlpha ?: 1f
            } else {
                mEqualizerView.alpha = 1f
            }
        }
    }
}
