/*
 * Builds a live-stream promo card by inflating a fixed layout, styling its text and tag buttons
 * from a StyleSheet at construction, and then letting callers fill in titles, the viewer count,
 * margins and a bottom gradient. Child views are looked up lazily, so each lookup happens on first
 * use, after the init block has inflated the layout. Spacer sizes are read once from the
 * StyleSheet when the view is built and reused by the margin and gradient setters. A mask view
 * covers the card when it is disabled.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.GradientStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.styles.keys.TagSizeKey
import com.amazon.music.views.library.styles.keys.TagStyleKey
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton
import com.amazon.ui.foundations.views.BaseImage

class LivestreamBarkerView(
    context: Context,
    val styleSheet: StyleSheet,
    val attrs: AttributeSet? = null,
    val defStyleAttr: Int = 0,
    val defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each lazy lookup needs the layout to be inflated already; the init block does this before
     * anything touches these fields.
     */
    private val disabledMask: View by lazy { findViewById<View>(R.id.disabled_mask) }
    private val barkerBackgroundImageView: BaseImage by lazy { findViewById<BaseImage>(R.id.background_image) }
    private val viewerCountButton: BaseButton by lazy { findViewById<BaseButton>(R.id.barker_viewer_count) }
    private val liveBadgeButton: BaseButton by lazy { findViewById<BaseButton>(R.id.barker_live_badge) }
    private val liveContent: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.live_content) }
    private val primaryTextView: TextView by lazy { findViewById<TextView>(R.id.primary_text) }
    private val secondaryTextView: TextView by lazy { findViewById<TextView>(R.id.secondary_text) }
    private val tertiaryTextView: TextView by lazy { findViewById<TextView>(R.id.tertiary_text) }
    private val sourceLogo: ImageView by lazy { findViewById<ImageView>(R.id.barker_source_logo) }
    private val artistArtwork: ImageView by lazy { findViewById<ImageView>(R.id.barker_artist_artwork) }

    private val transparentGradientImageView: TransparentGradientImageView by lazy {
        findViewById<TransparentGradientImageView>(R.id.transparent_gradient_image_view)
    }

    private var mIsEnabled: Boolean = true

    /**
     * These property initializers run before the init block, so the spacer values are ready during
     * construction; each is null when the StyleSheet has no value for that key.
     */
    private val nanoSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.NANO)
    private val smallSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.SMALL)
    private val baseSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.BASE)
    private val hugeSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.HUGE)

    fun getArtistArtworkImageView() = artistArtwork
    fun getBackgroundImageView() = barkerBackgroundImageView
    fun getPrimaryTitle() = primaryTextView.text
    fun getSecondaryTitle() = secondaryTextView.text
    fun getSourceLogoImageView() = sourceLogo
    fun getTertiaryTitle() = tertiaryTextView.text

    init {
        inflate(context, R.layout.dmmviewlibrary_livestream_barker, this)
        // The empty listener makes the mask clickable, so while it is visible it takes taps that
        // would otherwise reach the card beneath. It is skipped in layout-editor previews.
        if (!isInEditMode) {
            disabledMask.setOnClickListener { }
        }
        initViewStyling()
    }

    private fun initViewStyling() {
        styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.let { fontStyle ->
            FontUtil.applyFontStyle(primaryTextView, fontStyle)
        }
        styleSheet.getFontStyle(FontStyleKey.SECONDARY)?.let { fontStyle ->
            FontUtil.applyFontStyle(secondaryTextView, fontStyle)
        }
        styleSheet.getFontStyle(FontStyleKey.SECONDARY)?.let { fontStyle ->
            FontUtil.applyFontStyle(tertiaryTextView, fontStyle)
        }
        // This keeps the typeface that the font style just set and adds italic to it, so it must
        // come after the tertiary style is applied.
        tertiaryTextView.setTypeface(tertiaryTextView.typeface, Typeface.ITALIC)

        styleSheet.getTagBuilder(TagSizeKey.MEDIUM, TagStyleKey.LIVE)?.let { builder ->
            builder.withText(context.resources.getString(R.string.dmusic_live))
            builder.applyStyle(liveBadgeButton)
        }
        styleSheet.getTagBuilder(TagSizeKey.MEDIUM, TagStyleKey.LIVE_VIEWER)?.let { builder ->
            builder.applyStyle(viewerCountButton)
        }
    }

    // Sets a given TextView's text to a given string or hides the view if the text being set is null
    private fun setOrHideText(textView: TextView, text: CharSequence?) {
        when(text) {
            // INVISIBLE rather than GONE keeps the view's space in the layout, so the other texts
            // do not shift when a title is missing.
            null -> textView.visibility = View.INVISIBLE
            else -> {
                textView.text = text
                textView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The mask is shown when disabled and removed from layout when enabled; mIsEnabled records the
     * last value passed.
     */
    override fun setEnabled(isEnabled: Boolean) {
        mIsEnabled = isEnabled
        if (!isEnabled) {
            disabledMask.visibility = View.VISIBLE
        } else {
            disabledMask.visibility = View.GONE
        }
    }

    fun setArtistArtworkMargins(size: Int) {
        // The size value is used for both width and height, so the artwork stays square, with a
        // SMALL-spacer gap to its right.
        LayoutParamUtils.setLayoutMargins(artistArtwork, size, size, leftMargin = 0, topMargin = 0, rightMargin = smallSpace, bottomMargin = 0)
    }

    fun setLiveContentGradient(width: Int) {
        // The gradient's height is the HUGE spacer; the `!!` throws if the StyleSheet has no value
        // for it.
        hugeSpace!!.let { height ->
            styleSheet.getGradientStyle(GradientStyleKey.TRANSPARENT_GRADIENT).let {
                // The colors are reversed before they are applied to the bottom of the view. If
                // the gradient, its positions or its colors are missing, nothing is drawn.
                gradient -> Pair(gradient?.positions?.toFloatArray(), gradient?.colors?.reversed()?.toIntArray())
            }.also { (positions, colors) ->
                if (positions != null && colors != null) {
                    // For example, width 360 with a HUGE spacer of 64 gives a 360x64 bitmap,
                    // filled with the secondary color at GLASS_3 alpha before the gradient is
                    // applied.
                    val fallbackBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) // blank bitmap
                    fallbackBitmap.eraseColor(styleSheet.getColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_3)!!)
                    transparentGradientImageView.applyTransparentGradientToBottom(fallbackBitmap, positions, colors, width.toFloat(), height.toFloat())
                    transparentGradientImageView.invalidate()
                }
            }
        }
    }

    fun setPrimaryTitle(text: CharSequence?) = setOrHideText(primaryTextView, text)
    fun setSecondaryTitle(text: CharSequence?) = setOrHideText(secondaryTextView, text)
    fun setTertiaryTitle(text: CharSequence?) = setOrHideText(tertiaryTextView, text)
    fun setSourceLogoMargins() {
        styleSheet.getAlpha(AlphaKey.GLASS_5)?.also { alpha ->
            sourceLogo.apply { this.alpha = alpha }
        }
        // Padding goes only on the right and bottom, which pulls the logo in from the corner it
        // sits against.
        nanoSpace?.also { sourceLogo.setPadding(0, 0, nanoSpace, nanoSpace) }
        LayoutParamUtils.setLayoutMargins(sourceLogo, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, leftMargin = 0, topMargin = 0, rightMargin = smallSpace, bottomMargin = smallSpace)
    }
    fun setViewerCount(viewerCount: String) {
        viewerCountButton.text = viewerCount
    }
}
