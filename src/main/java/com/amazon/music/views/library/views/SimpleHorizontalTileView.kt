/*
 * Builds a horizontal tile row from an inflated layout that holds artwork, an ordinal number, a
 * title, a subtitle, an equalizer icon and an add button, and styles it from the injected
 * StyleSheet. Construction inflates the layout, then applies fonts and the add and added button
 * icons, then sets margins, then works out the featured-preset margin. Callers then drive the tile
 * through setters, each of which changes only the child views it names. The play-state setters and
 * the enabled setters dim or show parts of the tile independently of one another.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible

import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.styles.FontStyle
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton

class SimpleHorizontalTileView
@JvmOverloads
constructor (context: Context, private val styleSheet: StyleSheet): LibraryAddableView(context), AddButtonPresenter {

    // Each view lookup is lazy, so it runs on first use, after init has inflated the layout; lazy
    // caches the first result, so a read before inflation would keep the empty lookup.
    val artworkFrameViewContainer by lazy { findViewById<FrameLayout>(R.id.artwork_frame_view_container) }
    val artworkFrameLayout by lazy { findViewById<ArtworkFrameView>(R.id.artwork_frame_view_preset) }
    private val titleTextView by lazy { findViewById<TextView>(R.id.title) }
    private val ordinalTextView by lazy { findViewById<TextView>(R.id.number_text) }
    private val subtitleTextView by lazy { findViewById<TextView>(R.id.subtitle) }
    private val textContainer by lazy { findViewById<LinearLayout>(R.id.text_container) }
    private val transparentGradientImageView by lazy { findViewById<ImageView>(R.id.transparent_gradient_image_view) }
    private val equalizerIcon by lazy { findViewById<PlayNotificationIcon>(R.id.equalizer) }

    // Spacer sizes are read once, before the init block runs, and may be null, which the ?.let on
    // largeSpace allows for.
    private val miniSpace = styleSheet.getSpacerInPixels(SpacerKey.MINI)
    private val smallSpace = styleSheet.getSpacerInPixels(SpacerKey.SMALL)
    private val baseSpace = styleSheet.getSpacerInPixels(SpacerKey.BASE)
    private val mediumSpace = styleSheet.getSpacerInPixels(SpacerKey.MEDIUM)
    private val largeSpace = styleSheet.getSpacerInPixels(SpacerKey.LARGE)

    // Keeps smallSpace when largeSpace is null; otherwise init replaces it with the
    // featured-preset margin.
    private var alignVerticalSpace: Int? = smallSpace

    /*
    Horizontal margin for the featured preset: the large spacer reduced by half the difference
    between artwork_dimen_featured_small and artwork_default_dimen.
    */
    init {
        // Must come first, because the styling and margin steps below read the lazy child views.
        inflate(context, R.layout.dmmviewlibrary_simple_horizontal_tile_layout, this)
        id = R.id.horizontal_tile_view

        initViewStyling()
        initViewMargins()
        // For example, with a featured size of 120 px, a default size of 80 px and a large spacer
        // of 32 px, the difference is 40 and the margin is 32 - 20 = 12; integer division drops
        // the half pixel when the difference is odd.
        var difference = resources.getDimensionPixelOffset(R.dimen.artwork_dimen_featured_small) - resources.getDimensionPixelOffset(R.dimen.artwork_default_dimen)
        largeSpace?.let {
            alignVerticalSpace = it - (difference / 2)
        }
    }

    // These getters call findViewById on every access instead of caching the view.
    override val rowButtonContainerView: View get() =
        findViewById<FrameLayout>(R.id.add_container)

    override val rowButtonView: BaseButton get() =
        findViewById<BaseButton>(R.id.add_icon)

    override val rowButtonClickedImageView: BaseButton get() =
        findViewById<BaseButton>(R.id.add_complete_icon)

    private fun initViewMargins(){
        // Also sets the miniSpace side margins and the ripple foreground.
        updateViewWidth(ViewGroup.LayoutParams.MATCH_PARENT)

        // The text container gets zero width, wrap-content height and a medium spacer on each
        // side.
        LayoutParamUtils.setLayoutMargins(textContainer, 0, ViewGroup.LayoutParams.WRAP_CONTENT, start = mediumSpace, top = 0, end = mediumSpace, bottom = 0)

        setTextMargins(textView = titleTextView, leftMargin = 0, topMargin = 0, rightMargin = 0, bottomMargin = 0)
        setTextMargins(textView = subtitleTextView, leftMargin = 0, topMargin = 0, rightMargin = 0, bottomMargin = 0)
    }

    private fun initViewStyling(){
        styleSheet.getFontStyle(FontStyleKey.PRESET)?.let { fontStyle ->
            FontUtil.applyFontStyle(titleTextView, fontStyle)
        }

        styleSheet.getFontStyle(FontStyleKey.SECONDARY_BIG)?.let { fontStyle ->
            FontUtil.applyFontStyle(subtitleTextView, fontStyle)
        }

        val drawable = AppCompatResources.getDrawable(context, R.drawable.ic_action_like)
        var addDrawable: BaseButton.StyleBuilder?
        var builder = if (drawable != null) {
            styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.SECONDARY_GLASS)
        } else {
            null
        }
        addDrawable = if (drawable != null && builder != null) {
            builder.withIcon(drawable)
        } else {
            null
        }
        rowButtonIconBuilder = addDrawable

        val completeDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_action_like_disabled)
        var completeIconBuilder: BaseButton.StyleBuilder?
        builder = if (completeDrawable != null) {
            styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.ACCENT_GLASS)
        } else {
            null
        }
        completeIconBuilder = if (completeDrawable != null && builder != null) {
            builder.withIcon(completeDrawable)
        } else {
            null
        }
        rowButtonClickedIconBuilder = completeIconBuilder

        // Runs only after both row button builders are assigned, so the inherited styling sees the
        // icons set just above.
        initRowButtonStyling()
    }

    fun getStyleSheet(): StyleSheet {
        return styleSheet
    }

    private fun setTextMargins(textView: TextView, leftMargin: Int?, topMargin: Int?, rightMargin: Int?, bottomMargin: Int?) {
        LayoutParamUtils.setLayoutMargins(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, start = leftMargin, top = topMargin, end = rightMargin, bottom = bottomMargin)
    }

    fun setTitle(title: String) {
        titleTextView.text = title
        // An empty title is still assigned but hides the view, so the subtitle alone stays
        // visible.
        titleTextView.isVisible = !TextUtils.isEmpty(title)
    }

    fun setSubtitle(subtitle: String) {
        subtitleTextView.text = subtitle
        subtitleTextView.isVisible = !TextUtils.isEmpty(subtitle)
    }

    fun setTitleFontStyle(fontStyleKey: FontStyleKey) {
        styleSheet.getFontStyle(fontStyleKey)?.let { fontStyle ->
            FontUtil.applyFontStyle(titleTextView, fontStyle)
        }
    }

    fun setSubTitleFontStyle(fontStyleKey: FontStyleKey) {
        styleSheet.getFontStyle(fontStyleKey)?.let { fontStyle ->
            FontUtil.applyFontStyle(subtitleTextView, fontStyle)
        }
    }

    fun setContentViewsAsEnabled(enabled: Boolean) {
        if (enabled) {
            textContainer.alpha = 1.0f
        } else {
            // Dims only the text; setControlViewsAsEnabled dims only the add button container.
            textContainer.alpha = 0.3f
        }
    }

    fun setControlViewsAsEnabled(enabled: Boolean) {
        if (enabled) {
            rowButtonContainerView.alpha = 1.0f
        } else {
            rowButtonContainerView.alpha = 0.3f
        }
    }

    // Changes only the alpha of the whole tile and does not call super.setEnabled, so the view's
    // enabled flag keeps its value.
    override fun setEnabled(enabled: Boolean) {
        alpha = if (enabled) {
            1.0f
        } else {
            0.3f
        }
    }

    fun setOrdinal(ordinal: Int) {
        ordinalTextView.text = ordinal.toString()
        updateOrdinalFontStyle(ordinal)

        // A zero or negative ordinal is still written and styled but hidden.
        ordinalTextView.visibility = if (ordinal > 0) View.VISIBLE else View.GONE
    }

    fun setPlayState(playState: Int?) {
        // Null or 0 hides the icon and the gradient; any other value shows both, and the icon
        // animates only for 2, so 1 shows a still icon.
        when (playState) {
            null, 0 -> {
                equalizerIcon.visibility = View.GONE
                hideTransparentGradientOverlay()
            }
            else -> {
                equalizerIcon.setIsPlaying(playState == 2)
                equalizerIcon.visibility = View.VISIBLE
                setTransparentGradientOverlay()
            }
        }
    }

    fun setPodcastPlayState(playState: Int?) {
        when (playState) {
            // States 3, 4 and 5 show a playing icon, 2 and 6 show a still icon, and any other
            // value, null included, hides the icon and the gradient.
            3, 4, 5 -> {
                equalizerIcon.setIsPlaying(true)
                equalizerIcon.visibility = View.VISIBLE
                setTransparentGradientOverlay()
            }
            2, 6 -> {
                equalizerIcon.setIsPlaying(false)
                equalizerIcon.visibility = View.VISIBLE
                setTransparentGradientOverlay()
            }
            else -> {
                equalizerIcon.visibility = View.GONE
                equalizerIcon.setIsPlaying(false)
                hideTransparentGradientOverlay()
            }
        }
    }

    fun hideTransparentGradientOverlay() {
        transparentGradientImageView.visibility = View.GONE
    }

    private fun setTransparentGradientOverlay() {
        transparentGradientImageView.visibility = View.VISIBLE
    }

    fun updateViewWidth(width: Int) {
        LayoutParamUtils.setLayoutMargins(this, width, ViewGroup.LayoutParams.WRAP_CONTENT, true, start = miniSpace, top = 0, end = miniSpace, bottom = 0)

        // View.setForeground exists only from API 23, so older devices get no ripple.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.foreground = AppCompatResources.getDrawable(context, R.drawable.ripple)
        }
    }

    fun updateFeaturedPresetMargin() {
        // Uses the margin worked out in init and forces full width, but does not reapply the
        // ripple that updateViewWidth sets.
        LayoutParamUtils.setLayoutMargins(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true, start = alignVerticalSpace, top = 0, end = alignVerticalSpace, bottom = 0)
    }

    private fun updateOrdinalFontStyle(ordinal: Int) {
        // Falls back to white when the stylesheet has no primary color.
        var iconColor = styleSheet.getColor(ColorKey.COLOR_PRIMARY)
        if (iconColor == null) {
            iconColor = Color.WHITE
        }

        var fontStyleKey: FontStyleKey

        // Ordinals 1 to 99 use the primary font and 100 and above use the secondary font, so 100
        // gets the secondary style.
        if (ordinal < 100) {
            fontStyleKey = FontStyleKey.PRIMARY
        } else {
            fontStyleKey = FontStyleKey.SECONDARY
        }

        val fontStyle = styleSheet.getFontStyle(fontStyleKey)
        if (fontStyle != null) {
            // Applies a copy with only the color replaced; if the stylesheet has no style for the
            // key, no font is applied, but the text is still centered.
            val newFontStyle = fontStyle.copy(color = iconColor)
            FontUtil.applyFontStyle(ordinalTextView, newFontStyle)
        }
        ordinalTextView.gravity = Gravity.CENTER
    }

    companion object
}
