/*
 * Shows the now-playing title line, the artist/detail line, an audio-quality badge, a like button
 * and two loading placeholders, all inflated from one layout. Call initViewStyling with a
 * StyleSheet first: the badge and like-button builders and the font styles stay null until then,
 * and any later call that needs them does nothing. Call showBadging before initViewStyling,
 * because the title style and the layout that setText uses depend on the badging flag and on the
 * small-screen check made during styling. Each text update resets the marquee, then waits for the
 * next pre-draw pass to decide whether the text needs to scroll. switchToStageLandscape restyles
 * both text lines on top of that state and hides the badge and the like button.
 */
package com.amazon.mp3.view.player

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp3.view.FocusedTextView
import com.amazon.mp3.weblab.Weblab
import com.amazon.mp4.R
import com.amazon.music.platform.data.WeblabTreatment
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.WeblabProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.styles.keys.TagSizeKey
import com.amazon.music.views.library.styles.keys.TagStyleKey
import com.amazon.ui.foundations.styles.ButtonStyle
import com.amazon.ui.foundations.styles.FontStyle
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton

class PlayerMetadataView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These child views are resolved lazily with findViewById, so each lookup runs on first use,
     * after the init block has inflated the layout.
     */
    private val tagLayout by lazy { findViewById<LinearLayout>(R.id.tag_layout) }
    private val tagButton by lazy { findViewById<BaseButton>(R.id.KatanaNPSBadge) }
    val badgeShowcaseTarget by lazy { findViewById<View>(R.id.tag_target) }
    private val loadingPrimaryTextView by lazy { findViewById<TextView>(R.id.loading_primary_text) }
    private val loadingSecondaryTextView by lazy { findViewById<TextView>(R.id.loading_secondary_text) }
    private val primaryTextView by lazy { findViewById<FocusedTextView>(R.id.PlayerTrackTitle) }
    private val secondaryTextView by lazy { findViewById<FocusedTextView>(R.id.PlayerArtistName) }
    private val likeButton by lazy { findViewById<BaseButton>(R.id.LikeButton) }
    private var titleTopMargin = MutableLiveData<Int>()
    /**
     * One listener is shared by both text views: tapping either truncated line replays the single
     * marquee pass on both lines.
     */
    private val focusedListener = View.OnClickListener {
        runMarqueeOnce(primaryTextView)
        runMarqueeOnce(secondaryTextView)
    }
    /**
     * Every field from here to isSmallScreen is written only by initViewStyling,
     * initializeLikeButton, setBadge, showBadging or switchToStageLandscape; readers use ?. so a
     * call made before styling leaves the view unchanged.
     */
    private var styleSheet: StyleSheet? = null
    private var tagBuilder: BaseButton.StyleBuilder? = null
    private var accentStyle: ButtonStyle? = null
    private var likeButtonBuilder: BaseButton.StyleBuilder? = null
    private var likeButtonActiveBuilder: BaseButton.StyleBuilder? = null
    /**
     * Set by showBadging and read both in initViewStyling and in setText, so its value at styling
     * time decides the compact title style.
     */
    private var isBadgingSupported = false
    private var secondaryFontStyle : FontStyle? = null
    private var descriptiveFontStyle : FontStyle? = null
    /**
     * Holds the result of the last useSmallScreenStyling call; setText reads it without checking
     * the screen again.
     */
    private var isSmallScreen = false;

    init {
        inflate(context, R.layout.player_metadata_view, this)
    }

    /**
     * tagBuilder is chosen by setBadge just before this runs; a null builder makes the whole call
     * do nothing.
     */
    private fun applyBadgeStyle(badge: BaseButton, text: String, badgeIcon: Drawable?) {
        var style = if (badgeIcon != null) {
            tagBuilder?.withIcon(badgeIcon)
        } else {
            tagBuilder?.withIcon(ColorDrawable(Color.TRANSPARENT))
        }
        if (style != null) {
            style.withText(text)
            style.applyStyle(badge)
            // The transparent placeholder icon is removed from the button after applyStyle, so a
            // text-only badge ends up with no icon slot; a real icon gets spacer_2 padding between
            // icon and text instead.
            if (badgeIcon == null){
                badge.button.setIcon(null)
            } else{
                val width = context.resources.getDimension(R.dimen.spacer_2).toInt()
                badge.button.setIconPadding(width)
            }
        }
    }

    /**
     * Also clears the view's click listener, which removes any listener set through
     * setArtistNameTextOnClickLIstener when this runs on the artist line.
     */
    private fun initializeMarquee(focusedTextView: FocusedTextView) {
        stopMarquee(focusedTextView)

        focusedTextView.setOnClickListener(null)

        // The check waits for a pre-draw pass because the layout, and so the displayed text, only
        // exists after measurement; while the layout is null the listener stays registered for
        // later frames.
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val updatedLayout = focusedTextView.layout
                if (updatedLayout != null) {
                    viewTreeObserver.removeOnPreDrawListener(this)
                    // The comparison ignores case, so a layout text of "SONG" against a view text
                    // of "song" counts as equal and starts no marquee.
                    if (!updatedLayout.text.toString()
                            .equals(focusedTextView.text.toString(), true)
                    ) {
                        focusedTextView.setOnClickListener(focusedListener)
                        runMarqueeOnce(focusedTextView)
                    }
                }
                // Returning true lets the current frame draw either way.
                return true
            }
        })
    }

    /**
     * Like initializeMarquee, but it neither clears nor sets a click listener, so a caller's
     * artist-name listener survives, and its text comparison is case-sensitive.
     */
    private fun initializeMarqueeWithoutRerunOnClick(focusedTextView: FocusedTextView) {
        stopMarquee(focusedTextView)

        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val updatedLayout = focusedTextView.layout
                if (updatedLayout != null) {
                    viewTreeObserver.removeOnPreDrawListener(this)
                    if (updatedLayout.text != focusedTextView.text) {
                        runMarqueeOnce(focusedTextView)
                    }
                }
                return true
            }
        })
    }

    /**
     * Turning the focus flag off before turning it back on restarts a marquee that is already
     * running; a repeat limit of 1 plays the scroll one time.
     */
    private fun runMarqueeOnce(focusedTextView: FocusedTextView) {
        if (focusedTextView.isFocused) {
            stopMarquee(focusedTextView)
        }

        focusedTextView.isFocused = true
        focusedTextView.ellipsize = TextUtils.TruncateAt.MARQUEE
        focusedTextView.marqueeRepeatLimit = 1
    }

    /**
     * Returns the view to end truncation, which is the state the pre-draw check compares against.
     */
    private fun stopMarquee(focusedTextView: FocusedTextView) {
        focusedTextView.ellipsize = TextUtils.TruncateAt.END
        focusedTextView.isFocused = false
    }

    /**
     * Returns true only in portrait with a width size key at or below XSMALL; landscape gives
     * false. The result is also stored in isSmallScreen.
     */
    private fun useSmallScreenStyling(styleSheet: StyleSheet) : Boolean {
        //Check for device screen orientation
        isSmallScreen =  if(ScreenUtil.isPortrait()){
            ScreenSizeKey.XSMALL >= styleSheet.getWidthScreenSizeKey(context)
        }else {
            false
        }
        return isSmallScreen
    }

    /**
     * GONE, rather than INVISIBLE, frees the placeholders' space while real text is shown.
     */
    fun displayLoadingView(show: Boolean) {
        loadingPrimaryTextView.visibility = if (show) View.VISIBLE else View.GONE
        loadingSecondaryTextView.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun initViewStyling(styleSheet: StyleSheet) {
        this.styleSheet = styleSheet
        tagBuilder = styleSheet.getTagBuilder(TagSizeKey.MEDIUM, TagStyleKey.OUTLINE_TIER_HD)
        // Both like builders start from the same PRIMARY icon builder; initializeLikeButton then
        // gives them different icons and active styles.
        likeButtonBuilder = styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.PRIMARY)
        likeButtonActiveBuilder = styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.PRIMARY)
        accentStyle = styleSheet.getIconStyle(IconStyleKey.ACCENT)

        // A TextView applies its input filters to text set from code as well, so with this
        // capability both lines are cut to the stage_metadata_char_count resource length.
        if (AmazonApplication.getCapabilities().isYAImmerseEnabled) {
            primaryTextView.filters = arrayOf(
                InputFilter.LengthFilter(
                    context.resources.getInteger(
                        R.integer.stage_metadata_char_count
                    )
                )
            )
            secondaryTextView.filters = arrayOf(
                InputFilter.LengthFilter(
                    context.resources.getInteger(
                        R.integer.stage_metadata_char_count
                    )
                )
            )
        }

        styleSheet.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_2)?.let { primaryColor ->
            loadingPrimaryTextView.setBackgroundColor(primaryColor)
            loadingSecondaryTextView.setBackgroundColor(primaryColor)
        }

        // The compact branch uses the PRIMARY font for the title because setText then joins every
        // field into that one line.
        if(useSmallScreenStyling(styleSheet) && isBadgingSupported){
            styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.let { fontStyle ->
                FontUtil.applyFontStyle(loadingPrimaryTextView, fontStyle)
                FontUtil.applyFontStyle(primaryTextView, fontStyle)
            }
        }else {
            secondaryTextView.visibility = View.VISIBLE
            // Font choice: the immerse capability gives HEADLINE_4, otherwise a small portrait
            // screen gives HEADLINE_4, otherwise HEADLINE_3. Example: a portrait XSMALL screen
            // with badging off fails the compact test, then the second small-screen check gives
            // HEADLINE_4.
            styleSheet.getFontStyle((if (AmazonApplication.getCapabilities().isYAImmerseEnabled) FontStyleKey.HEADLINE_4 else if(useSmallScreenStyling(styleSheet)) FontStyleKey.HEADLINE_4 else FontStyleKey.HEADLINE_3))
                ?.let { fontStyle ->
                    FontUtil.applyFontStyle(loadingPrimaryTextView, fontStyle)
                    FontUtil.applyFontStyle(primaryTextView, fontStyle)
                }

            styleSheet.getSpacerInPixels(SpacerKey.MINI)?.let { spacerPixels ->
                LayoutParamUtils.setLayoutMargins(loadingSecondaryTextView, 0, -2, null, null, spacerPixels)
                LayoutParamUtils.setLayoutMargins(secondaryTextView, -2, -2, null, null, spacerPixels)
            }
        }

        // secondaryFontStyle and descriptiveFontStyle are reused by setSecondaryText and setText.
        // The descriptive style is the same font in the GLASS_4 colour and is used for the " - "
        // separators and the trailing detail.
        styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.let { fontStyle -> // SEGUNDA LINHA
            FontUtil.applyFontStyle(loadingSecondaryTextView, fontStyle)
            secondaryFontStyle = fontStyle
            FontUtil.applyFontStyle(secondaryTextView, fontStyle)
            styleSheet.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_4)?.let { color -> // SEGUNDA LINHA
                descriptiveFontStyle = fontStyle.copy(color = color)
            }
        }

        // The badge row gets a fixed EPIC-spacer height and a wrapped width.
        styleSheet.getSpacerInPixels(SpacerKey.EPIC)?.let { height -> // ALTURA DA LINHA COM BADGE
            tagLayout.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, height)
        }
        initializeLikeButton()
    }

    /**
     * With likes-everywhere on, the neutral and active states use separate builders with separate
     * icons, and setLikeButtonState swaps between them. Otherwise one builder holds a single icon
     * plus the accent active style, and only the button's isActive flag shows the state. The
     * neutral style is applied at the end.
     */
    fun initializeLikeButton() {
        if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled) {
            context.getDrawable(R.drawable.ic_action_favorite_svg)
                ?.let { likeButtonBuilder?.withIcon(it) }
            context.getDrawable(R.drawable.ic_action_favoriteon_svg)
                ?.let { likeButtonActiveBuilder?.withIcon(it) }

            accentStyle?.let { likeButtonActiveBuilder?.withActiveStyle(it) }

        } else {
            context.getDrawable(R.drawable.ic_action_like)
                ?.let { likeButtonBuilder?.withIcon(it) }
            accentStyle?.let { likeButtonBuilder?.withActiveStyle(it) }
        }
        likeButtonBuilder?.applyStyle(likeButton)
    }

    fun isLikeButtonActive() = likeButton.isActive

    /**
     * initializeMarquee clears this listener when the artist line takes the branch without T1 in
     * setSecondaryText, so set it again after each text update.
     */
    fun setArtistNameTextOnClickLIstener(onClickListener: OnClickListener) {
        secondaryTextView.setOnClickListener(onClickListener)
    }

    /**
     * Null or empty text hides the badge as INVISIBLE, which keeps its space. A text equal to the
     * dmusic_nps_audio_quality_badge_sd_text resource gets the GLASS_PRIMARY tag style; any other
     * text gets OUTLINE_TIER_HD.
     */
    fun setBadge(text: String?, badgeIcon: Drawable?) {
        if (!TextUtils.isEmpty(text)) {
            tagBuilder = if (text == context.resources.getString(R.string.dmusic_nps_audio_quality_badge_sd_text)) {
                styleSheet?.getTagBuilder(TagSizeKey.MEDIUM, TagStyleKey.GLASS_PRIMARY);
            } else {
                styleSheet?.getTagBuilder(TagSizeKey.MEDIUM, TagStyleKey.OUTLINE_TIER_HD);
            }
            // isEmpty returned false, so text is non-null here. With no style sheet the builder is
            // null: the badge becomes visible but is not restyled.
            applyBadgeStyle(tagButton, text!!, badgeIcon)
            tagButton.visibility = View.VISIBLE
        } else {
            tagButton.visibility = View.INVISIBLE
        }
    }

    /**
     * Both the badge and its row get the listener, so a tap anywhere in the row reaches it.
     */
    fun setBadgeOnClickListener(onClickListener: OnClickListener) {
        tagButton.setOnClickListener(onClickListener)
        tagLayout.setOnClickListener(onClickListener)
    }

    fun setLikeButtonEnabledState(isEnabled: Boolean) {
        likeButton.isEnabled = isEnabled
    }

    fun setLikeButtonOnClickListener(onClickListener: OnClickListener) {
        likeButton.setOnClickListener(onClickListener)
    }

    /**
     * The content description follows the state in both modes; builders are swapped only in
     * likes-everywhere mode.
     */
    fun setLikeButtonState(isActive: Boolean) {
        var likeButtonStatusContentDescription = if (isActive) {
            R.string.dmusic_like_button_liked_state_desc
        } else {
            R.string.dmusic_like_button_neutral_state_desc
        }
        if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled) {
            if (isActive) {
                likeButtonActiveBuilder?.applyStyle(likeButton)
            } else {
                likeButtonBuilder?.applyStyle(likeButton)
            }
        }
        likeButton.isActive = isActive
        likeButton.contentDescription = context.resources.getString(likeButtonStatusContentDescription)
    }

    /**
     * Null becomes empty text, and every call re-runs the truncation check.
     */
    fun setPrimaryText(text: CharSequence?) {
        primaryTextView.text = text ?: ""
        initializeMarquee(primaryTextView)
    }

    /**
     * When both parts are non-empty, the result is text1 followed by " - text2" in the descriptive
     * style, e.g. ("Artist", "Album") gives "Artist - Album". Otherwise the first non-null part is
     * shown, so ("", "Album") shows an empty line because "" is not null.
     */
    fun setSecondaryText(text1: String?, text2: String?) {
        if(!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2)){
            FontUtil.applyFontStyle(secondaryTextView, text1, secondaryFontStyle, " - "+text2, descriptiveFontStyle)
        }else {
            secondaryTextView.text = text1 ?: text2 ?: ""
            secondaryFontStyle?.let {
                FontUtil.applyFontStyle(secondaryTextView, it)
            }
        }

        val weblabMultiClient = Providers.providerInstances.get(WeblabProvider::class.getOriginalClassName()!!) as? WeblabProvider
        weblabMultiClient?.let { provider ->
            provider.getTreatment(Weblab.DM_ASTERIX_ARTIST_NAME_DETAIL_LINK_AA.toString(), true)
        }

        // A T1 treatment keeps the caller's artist click listener. Any other treatment, or a
        // missing provider, resets the listener to the marquee replay.
        val multiClient = Providers.providerInstances.get(WeblabProvider::class.getOriginalClassName()!!) as? WeblabProvider
        val weblabTreatment = multiClient?.let { provider ->
            provider.getTreatment(Weblab.DM_ASTERIX_ARTIST_NAME_DETAIL_LINK_AB.toString(), true)
        }

        if (weblabTreatment == WeblabTreatment.T1) {
            initializeMarqueeWithoutRerunOnClick(secondaryTextView)
        } else {
            initializeMarquee(secondaryTextView)
        }
    }

    /**
     * In compact mode all fields join on the title line, e.g. ("Song", "Artist", "Album") gives
     * "Song - Artist - Album" with the separators and "Album" in the descriptive style, and the
     * artist line is cleared. With the immerse capability, the empty second argument skips the
     * joined form, so the descriptive text is dropped.
     */
    fun setText(primaryText: String?, secondaryText: String?, descriptiveText: String?){
        if(isSmallScreen && isBadgingSupported){
            val spannablePrimary = if(!TextUtils.isEmpty(primaryText)) FontUtil.getSpannableString(primaryText, secondaryFontStyle) else ""
            val spannableSlash = if(!TextUtils.isEmpty(secondaryText)) FontUtil.getSpannableString(" - ", descriptiveFontStyle) else ""
            val spannableSecondary = if(!TextUtils.isEmpty(secondaryText)) FontUtil.getSpannableString(secondaryText, secondaryFontStyle) else ""
            val spannableDescriptive = if(!TextUtils.isEmpty(descriptiveText)) FontUtil.getSpannableString(" - "+descriptiveText, descriptiveFontStyle) else ""
            val spannableContent : CharSequence = TextUtils.concat(spannablePrimary, spannableSlash, spannableSecondary, spannableDescriptive)
            setPrimaryText(spannableContent)
            setSecondaryText(null, null)
        }else {
            setPrimaryText(primaryText)
            if (AmazonApplication.getCapabilities().isYAImmerseEnabled) {
                setSecondaryText(secondaryText, "")
            } else {
                setSecondaryText(secondaryText, descriptiveText)
            }
        }
    }

    /**
     * Only stores the flag and toggles the row; the badge button stays INVISIBLE until setBadge
     * gives it text.
     */
    fun showBadging(showBadging: Boolean) {
        isBadgingSupported = showBadging
        tagLayout.visibility = if (showBadging) View.VISIBLE else View.GONE
        tagButton.visibility = View.INVISIBLE
    }

    fun showLikeButton(showLikeIcon: Boolean) {
        if (showLikeIcon) {
            likeButton.visibility = View.VISIBLE
        } else {
            likeButton.visibility = View.GONE
        }
    }

    fun switchToStageLandscape() {
        // Each missing spacer counts as 0, so the margin is the LARGE plus the SMALL spacer when
        // both exist.
        val margin = (styleSheet?.getSpacerInPixels(SpacerKey.LARGE) ?: 0) + (styleSheet?.getSpacerInPixels(SpacerKey.SMALL) ?: 0)

        primaryTextView.apply {
            // The existing params are copied into LinearLayout params so that weight and gravity
            // can be set.
            layoutParams = LinearLayout.LayoutParams(layoutParams).apply {
                weight = 1F
                gravity = Gravity.END
                marginEnd = margin
            }
        }

        secondaryTextView.apply {
            layoutParams = LinearLayout.LayoutParams(layoutParams).apply {
                weight = 1F
                gravity = Gravity.END
                marginEnd = margin
            }
        }

        // On XLARGE3 widths both lines use the non-caps TABS font, and the artist line takes the
        // GLASS_4 colour. secondaryFontStyle is updated so later setSecondaryText calls keep that
        // colour.
        if (styleSheet?.getWidthScreenSizeKey(context) ==  ScreenSizeKey.XLARGE3) {
            var secondaryTextFont = styleSheet?.getFontStyle(FontStyleKey.TABS)?.copy(
                allCaps = false
            )
            secondaryTextFont?.let {
                FontUtil.applyFontStyle(primaryTextView, it)
                FontUtil.applyFontStyle(secondaryTextView, it)

                styleSheet?.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_4)?.let { color ->
                    secondaryTextView.setTextColor(color)
                    secondaryFontStyle = FontStyle(it.fontSize, it.typeface, color, it.allCaps)
                }
            }
        } else {
            // Other widths show both lines in a bold copy of TERTIARY, but secondaryFontStyle
            // keeps the regular TERTIARY typeface, so the next single-part setSecondaryText
            // reapplies the non-bold face.
            styleSheet?.getFontStyle(FontStyleKey.TERTIARY)?.copy(allCaps = false)?.let {
                val boldFontStyle = FontStyle(
                    it.fontSize,
                    Typeface.createFromAsset(context.resources.assets, resources.getString(R.string.font_amazon_ember_bold)),
                    it.color, it.allCaps
                )
                FontUtil.applyFontStyle(primaryTextView, boldFontStyle)
                FontUtil.applyFontStyle(secondaryTextView, boldFontStyle)
                secondaryFontStyle = it
            }
            styleSheet?.getColor(ColorKey.COLOR_PRIMARY)?.let { primaryTextView.setTextColor(it) }
        }
        // Stage landscape shows neither the badge nor the like button; showBadging(false) also
        // clears the flag that setText reads.
        showBadging(false)
        showLikeButton(false)

    }

    companion object
}
