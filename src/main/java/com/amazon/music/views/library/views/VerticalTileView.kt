/*
 * A ConstraintLayout tile that inflates a fixed vertical layout and fills it with artwork, label,
 * title, subtitle, detail text, audio and immersive badges, live-stream extras, a source logo and
 * a star rating. Child views are looked up lazily by id, so they can only be used after the
 * inflate in init has run. Fonts, tag styles, spacer sizes and colors all come from the
 * StyleSheet, and missing entries usually mean the layout default is kept. Callers fill the tile
 * through setters, most of which hide a view when its text is empty. setLabel and centerTitle both
 * rewrite the title margins set in init, so the last of them called wins.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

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

/**
 * Vertical tile view
 */
open class VerticalTileView(context: Context, val styleSheet: StyleSheet) : ConstraintLayout(context) {
    /**
     * Full opacity for enabled, 0.3 for disabled; setEnabled applies these to the whole tile and
     * setContentViewsAsEnabled to selected children.
     */
    companion object {
        private val ENABLED_ALPHA_VALUE = 1f
        private val DISABLED_ALPHA_VALUE = .3f
    }

    /**
     * The cast requires the view with this id in the inflated layout to be an ArtworkFrameView.
     */
    val artworkFrameView: ArtworkFrameView by lazy { findViewById<View>(R.id.artwork_frame) as ArtworkFrameView }

    /**
     * Each lookup runs on first access, which must come after the inflate in init or the view will
     * not be found.
     */
    private val labelTextView: TextView by lazy { findViewById<TextView>(R.id.label) }
    private val titleTextView: TextView by lazy { findViewById<TextView>(R.id.title) }
    private val subtitleTextView: TextView by lazy { findViewById<TextView>(R.id.subtitle) }
    private val detailTextView: TextView by lazy { findViewById<TextView>(R.id.recommendation_text) }
    private val audioQualityBadgeView: BaseButton by lazy { findViewById<BaseButton>(R.id.audio_quality_badge) }
    private val immersiveContentBadgeView: BaseButton by lazy { findViewById<BaseButton>(R.id.immersive_badge) }
    private val extraImmersiveContentBadgeView: BaseButton by lazy { findViewById<BaseButton>(R.id.immersive_album_extra_badge) }
    private val artistArtwork: ImageView by lazy { findViewById<ImageView>(R.id.artist_artwork) }
    private val liveBadgeButton: BaseButton by lazy { findViewById<BaseButton>(R.id.live_badge) }
    private val viewerCountButton: BaseButton by lazy { findViewById<BaseButton>(R.id.viewer_count) }
    private val sourceLogo: ImageView by lazy { findViewById<ImageView>(R.id.source_logo) }
    private val transparentGradientImageView: TransparentGradientImageView by lazy { findViewById<TransparentGradientImageView>(R.id.transparent_gradient_image_view) }
    private val starRating: StarRatingView by lazy { findViewById<StarRatingView>(R.id.star_rating) }

    /**
     * Set in initViewStyling from small GLASS_PRIMARY tag builders; stays null if the style sheet
     * has none.
     */
    private var audioQualityBadgeBuilder: BaseButton.StyleBuilder? = null
    private var immersiveBadgeBuilder: BaseButton.StyleBuilder? = null
    /**
     * isEnabled returns this constant, so the tile reports enabled whatever setEnabled was given.
     */
    private val isContentEnabled = true
    /**
     * Spacer sizes are read once at construction and are nullable; the margin helpers receive them
     * as they are, while setLiveComponents force-unwraps hugeSpace.
     */
    private val nanoSpace = styleSheet.getSpacerInPixels(SpacerKey.NANO)
    private val microSpace = styleSheet.getSpacerInPixels(SpacerKey.MICRO)
    private val smallSpace = styleSheet.getSpacerInPixels(SpacerKey.SMALL)
    private val hugeSpace = styleSheet.getSpacerInPixels(SpacerKey.HUGE)
    private val audioBadgeCreationHelper: AudioBadgeCreationHelper

    /**
     * Property initializers above run first, so the spacer values exist here; the inflate must
     * precede styling and margins because both touch the lazy child views.
     */
    init {
        inflate(context, R.layout.dmmviewlibrary_vertical_tile_layout, this)
        initViewStyling()
        initViewMargins()
        audioBadgeCreationHelper = AudioBadgeCreationHelper(styleSheet, context)
    }

    private fun centerText(view: TextView, shouldCenter: Boolean) {
        // START follows the layout direction, so it is right-aligned in RTL.
        view.gravity = if (shouldCenter) Gravity.CENTER_HORIZONTAL else Gravity.START
    }

    /**
     * Only the title gets a top gap (small); the texts below it get a nano bottom gap, and the two
     * immersive badges get a micro start margin that the audio badge lacks.
     */
    private fun initViewMargins() {
        setTextMargins(titleTextView, startMargin = 0, topMargin = smallSpace, endMargin = 0, bottomMargin = nanoSpace)
        setTextMargins(subtitleTextView, startMargin = 0, topMargin = 0, endMargin = 0, bottomMargin = nanoSpace)
        setTextMargins(detailTextView, startMargin = 0, topMargin = 0, endMargin = 0, bottomMargin = nanoSpace)
        setIconMargins(audioQualityBadgeView, startMargin = 0, topMargin = microSpace, endMargin = 0, bottomMargin = 0)
        setIconMargins(immersiveContentBadgeView, startMargin = microSpace, topMargin = microSpace, endMargin = 0, bottomMargin = 0)
        setIconMargins(extraImmersiveContentBadgeView, startMargin = microSpace, topMargin = microSpace, endMargin = 0, bottomMargin = 0)
    }

    /**
     * Each font style is applied only when the sheet defines it; the tertiary style also covers
     * the star rating's count text.
     */
    private fun initViewStyling() {
        styleSheet.getFontStyle(FontStyleKey.LABEL)?.let {
            FontUtil.applyFontStyle(labelTextView, it)
        }
        styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.let {
            FontUtil.applyFontStyle(titleTextView, it)
        }
        styleSheet.getFontStyle(FontStyleKey.SECONDARY)?.let {
            FontUtil.applyFontStyle(subtitleTextView, it)
        }
        styleSheet.getFontStyle(FontStyleKey.TERTIARY)?.let {
            FontUtil.applyFontStyle(detailTextView, it)
            FontUtil.applyFontStyle(starRating.countView, it)
        }
        audioQualityBadgeBuilder = styleSheet.getTagBuilder(TagSizeKey.SMALL, TagStyleKey.GLASS_PRIMARY)
        immersiveBadgeBuilder = styleSheet.getTagBuilder(TagSizeKey.SMALL, TagStyleKey.GLASS_PRIMARY)
    }

    private fun setIconMargins(
            baseButton: BaseButton,
            startMargin: Int?,
            topMargin: Int?,
            endMargin: Int?,
            bottomMargin: Int?
    ) {
        // Badges keep their own measured size in both directions.
        LayoutParamUtils.setLayoutMargins(baseButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                startMargin = startMargin, topMargin = topMargin, endMargin = endMargin, bottomMargin = bottomMargin)
    }

    private fun setTextMargins(
            textView: TextView,
            startMargin: Int?,
            topMargin: Int?,
            endMargin: Int?,
            bottomMargin: Int?
    ) {
        // width 0 lets the constraints size the text horizontally
        LayoutParamUtils.setLayoutMargins(textView, 0, ViewGroup.LayoutParams.WRAP_CONTENT,
                startMargin = startMargin, topMargin = topMargin, endMargin = endMargin,
                bottomMargin = bottomMargin)
    }

    fun centerSubtitle(shouldCenter: Boolean) {
        centerText(subtitleTextView, shouldCenter)
    }

    /**
     * Centering switches the title width from 0 (constraint-sized) to WRAP_CONTENT and restores
     * the small top margin, which undoes the zero top margin setLabel gives it. Passing false
     * later only resets gravity; the wrap-content width stays.
     */
    fun centerTitle(shouldCenter: Boolean) {
        if (shouldCenter) {
            LayoutParamUtils.setLayoutMargins(titleTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    startMargin = 0, topMargin = smallSpace, endMargin = 0, bottomMargin = nanoSpace, useRTL = true)
        }
        centerText(titleTextView, shouldCenter)
    }

    fun getArtistArtworkImageView() = artistArtwork

    fun getSourceLogoImageView() = sourceLogo

    override fun isEnabled(): Boolean {
        return isContentEnabled
    }

    /**
     * Makes the artist artwork a size by size square, offset by a small top and end margin.
     */
    fun setArtistArtworkMargins(size: Int) {
        LayoutParamUtils.setLayoutMargins(artistArtwork, size, size, startMargin = 0, topMargin = smallSpace,
                endMargin = smallSpace, bottomMargin = 0)
    }

    fun setAudioQualityText(audioQualityText: String?) {
        audioBadgeCreationHelper.setAudioQualityText(audioQualityText, audioQualityBadgeView)
    }

    /**
     * Only artwork, title, subtitle and detail are dimmed; label, badges and rating keep their
     * alpha. View alpha multiplies with the parent's, so with setEnabled(false) too these show at
     * 0.3 × 0.3 = 0.09.
     */
    fun setContentViewsAsEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            val alpha = ENABLED_ALPHA_VALUE
            artworkFrameView.alpha = alpha
            titleTextView.alpha = alpha
            subtitleTextView.alpha = alpha
            detailTextView.alpha = alpha
        } else {
            val alpha = DISABLED_ALPHA_VALUE
            artworkFrameView.alpha = alpha
            titleTextView.alpha = alpha
            subtitleTextView.alpha = alpha
            detailTextView.alpha = alpha
        }
    }

    fun setDetailsText(detailsText: String) {
        detailTextView.text = detailsText
        // An empty string hides the detail line so it takes no space.
        detailTextView.isVisible = !TextUtils.isEmpty(detailsText)
    }

    /**
     * Only alpha and play state change here; super.setEnabled is not called. Disabling clears the
     * artwork play state, and enabling does not restore it.
     */
    override fun setEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            alpha = ENABLED_ALPHA_VALUE
        } else {
            alpha = DISABLED_ALPHA_VALUE
            artworkFrameView.setPlayState(null)
        }
    }

    fun setExtraAtmosBadgeText(shouldDisplay: Boolean) {
        audioBadgeCreationHelper.setExtraAtmosBadgeText(shouldDisplay, extraImmersiveContentBadgeView)
    }

    fun setImmersiveBadgeText(immersiveBadgeText: String?) {
        audioBadgeCreationHelper.setSpatialBadgeText(immersiveBadgeText, immersiveContentBadgeView)
    }

    /**
     * A non-empty label takes the small top gap from the title, which drops to zero. A later null
     * or empty label hides the label but leaves the title's top margin at zero.
     */
    fun setLabel(label: String?) {
        labelTextView.text = label
        if (label.isNullOrEmpty()) {
            labelTextView.isVisible = false
        } else {
            // label sits above the title, so the title drops its top margin
            setTextMargins(labelTextView, startMargin = 0, topMargin = smallSpace, endMargin = 0, bottomMargin = nanoSpace)
            setTextMargins(titleTextView, startMargin = 0, topMargin = 0, endMargin = 0, bottomMargin = nanoSpace)
            labelTextView.isVisible = true
        }
    }

    /**
     * hugeSpace is unwrapped before the branch, so a style sheet without a HUGE spacer throws even
     * when isLive is false. The live path restyles the detail text as secondary italic, which the
     * else branch does not undo.
     */
    fun setLiveComponents(isLive: Boolean, width: Int) {
        val height = hugeSpace!!
        if (isLive) {
            styleSheet.getFontStyle(FontStyleKey.SECONDARY)?.let {
                FontUtil.applyFontStyle(detailTextView, it)
            }
            // Passing the current typeface keeps its family and only adds the italic style.
            detailTextView.setTypeface(detailTextView.typeface, Typeface.ITALIC)
            styleSheet.getTagBuilder(TagSizeKey.MEDIUM, TagStyleKey.LIVE)?.let {
                val liveString = context.resources.getString(R.string.dmusic_live)
                it.withText(liveString)
                it.applyStyle(liveBadgeButton)
            }
            // The viewer badge is styled here, but its visibility is left to setViewerCount.
            styleSheet.getTagBuilder(TagSizeKey.MEDIUM, TagStyleKey.LIVE_VIEWER)?.apply() {
                applyStyle(viewerCountButton)
            }

            liveBadgeButton.visibility = View.VISIBLE
            transparentGradientImageView.visibility = View.VISIBLE
            val gradientStyle = styleSheet.getGradientStyle(GradientStyleKey.TRANSPARENT_GRADIENT)

            // Positions keep style-sheet order while colors are reversed: colors [a, b, c] at [0,
            // 0.5, 1] become c at 0, b at 0.5, a at 1.
            val gradientPositions: FloatArray? = gradientStyle?.positions?.toFloatArray()
            val gradientColors: IntArray? = gradientStyle?.colors?.reversed()?.toIntArray()
            // Without a gradient style the overlay view is made visible but gets no bitmap here.
            if (gradientPositions != null && gradientColors != null) {
                // The bitmap is width by hugeSpace, for example 300 × 48; a width of zero or less
                // makes createBitmap throw.
                val bitmap = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888)
                // Forced unwrap: the style sheet must define this color and alpha pair.
                bitmap.eraseColor(styleSheet.getColor(ColorKey.COLOR_SECONDARY, AlphaKey.GLASS_3)!!)
                transparentGradientImageView.applyTransparentGradientToBottom(
                        bitmap, gradientPositions, gradientColors, width.toFloat(), height.toFloat())
                transparentGradientImageView.invalidate()
            }


        } else {
            // Hiding uses GONE so the live views take no space in the layout.
            liveBadgeButton.visibility = View.GONE
            viewerCountButton.visibility = View.GONE
            transparentGradientImageView.visibility = View.GONE
        }
    }

    fun setSourceLogoMargins() {
        // Alpha and padding are applied only when the sheet defines them; padding goes on the end
        // and bottom edges only.
        val alpha = styleSheet.getAlpha(AlphaKey.GLASS_5)
        if (alpha != null) {
            sourceLogo.alpha = alpha
        }
        if (nanoSpace != null) {
            sourceLogo.setPadding(0, 0, nanoSpace, nanoSpace)
        }
        LayoutParamUtils.setLayoutMargins(sourceLogo, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                startMargin = 0, topMargin = 0, endMargin = smallSpace, bottomMargin = smallSpace)
    }

    fun setStarRating(rating: Float?, ratingCount: Int? = null) {
        // Only when both are null is the rating hidden; if one is null the view is still shown and
        // receives that null.
        if (rating == null && ratingCount == null) {
            starRating.visibility = View.GONE
        } else {
            starRating.rating = rating;
            starRating.ratingCount = ratingCount;
            starRating.visibility = View.VISIBLE;
        }
    }

    fun setSubtitle(subtitle: String) {
        subtitleTextView.text = subtitle
        subtitleTextView.isVisible = !TextUtils.isEmpty(subtitle)
    }

    fun setTitle(title: String) {
        titleTextView.text = title
        titleTextView.isVisible = !TextUtils.isEmpty(title)
    }

    fun setViewerCount(viewerCount: String) {
        viewerCountButton.setText(viewerCount)
        // An empty count hides the badge, even on a live tile.
        viewerCountButton.isVisible = !TextUtils.isEmpty(viewerCount)
    }
}
