/*
 * Builds a horizontal list tile from an inflated constraint layout. The tile holds artwork, an
 * optional rank number with up and down arrows, label, title, subtitle and detail texts, badges,
 * and left, right, navigation and add icons. Construction first inflates the layout. It then
 * styles the text views and icon builders from the StyleSheet and sets margins from its spacer
 * sizes, and child views are looked up lazily by id once the layout exists. Callers fill the tile
 * through the setters, and the text setters hide their view when the text is empty. Left and right
 * icons are driven by two IconPresenter instances.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.amazon.music.views.library.R
import com.amazon.music.views.library.models.enums.RankMovementType
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.IndicatorSizeKey
import com.amazon.music.views.library.styles.keys.IndicatorStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.styles.keys.TagSizeKey
import com.amazon.music.views.library.styles.keys.TagStyleKey
import com.amazon.music.views.library.utils.DurationStringUtil
import com.amazon.music.views.library.views.IconPresenter.IconType
import com.amazon.ui.foundations.styles.FontStyle
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton
import com.amazon.ui.foundations.views.BaseButton.StyleBuilder

/**
 * List tile that also acts as the AddButtonPresenter for its own add button, exposing the add
 * icon, add-complete icon and add container found in the inflated layout.
 */
class HorizontalTileView(context: Context, val styleSheet: StyleSheet) : LibraryAddableView(context), AddButtonPresenter {

    /**
     * Each lazy lookup runs on first access, which only succeeds after the init block has inflated
     * the layout into this view.
     */
    val artworkFrameLayout: ArtworkFrameView by lazy { findViewById<ArtworkFrameView>(R.id.artwork_frame_view) }
    private val numberTextView by lazy { findViewById<TextView>(R.id.number_text) }
    private val labelsTextView by lazy { findViewById<TextView>(R.id.labels) }
    private val labelTextView by lazy { findViewById<TextView>(R.id.label) }
    private val titleTextView by lazy { findViewById<TextView>(R.id.title) }
    private val subtitleTextView by lazy { findViewById<TextView>(R.id.subtitle) }
    private val detailTextView by lazy { findViewById<TextView>(R.id.recommendation_text) }
    private val brandingIcon by lazy { findViewById<BaseButton>(R.id.branding_icon) }
    private val durationTextView by lazy { findViewById<TextView>(R.id.duration_text) }
    private val upsellBadge by lazy { findViewById<ImageView>(R.id.upsell_badge) }
    private val rightIcon by lazy { findViewById<BaseButton>(R.id.right_icon) }
    private val navigationIcon by lazy { findViewById<BaseButton>(R.id.navigation_icon) }
    private val audioQualityBadgeView by lazy { findViewById<BaseButton>(R.id.audio_quality_badge) }
    private val immersiveContentBadgeView by lazy { findViewById<BaseButton>(R.id.immersive_badge) }
    private val extraImmersiveContentBadgeView by lazy { findViewById<BaseButton>(R.id.immersive_album_extra_badge) }
    private val textContainer by lazy { findViewById<LinearLayout>(R.id.text_container) }
    private val badgeContainer by lazy { findViewById<LinearLayout>(R.id.badge_container) }
    private val rankMovementUp by lazy { findViewById<ImageView>(R.id.rankMovementUp) }
    private val rankMovementDown by lazy { findViewById<ImageView>(R.id.rankMovementDown) }
    private val leftIcon by lazy { findViewById<BaseButton>(R.id.left_icon) }
    /**
     * Small primary style used by the left icon for every type except PLAY_ICON, and passed to
     * both icon presenters when they are created.
     */
    private val iconBuilder: StyleBuilder? = styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.PRIMARY)

    /**
     * Filled by initViewStyling. Each stays null if its drawable or style sheet entry is missing,
     * and the matching icon is then left unstyled.
     */
    private var overflowIconBuilder: StyleBuilder? = null
    private var playIconBuilderTiny: StyleBuilder? = null
    private var playIconBuilder: StyleBuilder? = null
    private var downloadIndicatorBuilder: StyleBuilder? = null
    private var navigationIconBuilder: StyleBuilder? = null
    private var explicitTagBuilder: StyleBuilder? = null
    private var audioQualityBadgeBuilder: StyleBuilder? = null
    private var immersiveBadgeBuilder: StyleBuilder? = null

    /**
     * Spacer sizes in pixels, or null when the style sheet has no value for the key. They are
     * declared above the init block because initViewMargins reads them there; declared below it,
     * they would still be null at that point.
     */
    private val nanoSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.NANO)
    private val microSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.MICRO)
    private val miniSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.MINI)
    private val largeSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.LARGE)
    private val smallSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.SMALL)
    private val baseSpace: Int? = styleSheet.getSpacerInPixels(SpacerKey.BASE)

    /**
     * Order matters here: inflation must come first so the lazy view lookups in the styling and
     * margin steps find their children.
     */
    init {
        inflate(context, R.layout.dmmviewlibrary_horizontal_tile_layout, this)
        id = R.id.horizontal_tile_view
        initViewStyling()
        initViewMargins()
    }

    /**
     * Initialized after the init block runs, so neither the styling nor the margin step can use it
     * or the presenters below.
     */
    private val audioBadgeCreationHelper: AudioBadgeCreationHelper = AudioBadgeCreationHelper(styleSheet, context)

    private val leftBaseButtonPresenter = IconPresenter(leftIcon, iconBuilder?.copy(), context)
    private val rightBaseButtonPresenter = IconPresenter(rightIcon, iconBuilder?.copy(), context)

    private fun centerAlignTextContainer() {
        // Connect the bottom of text_container to the bottom of the parent
        val layout_root = findViewById<ConstraintLayout>(R.id.layout_root)
        // Cloning copies the current constraints of every child of the root, so only the text
        // container's bottom edge changes when the set is applied back.
        val constraintSet1 = ConstraintSet()
        constraintSet1.clone(layout_root)
        constraintSet1.connect(R.id.text_container, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
        constraintSet1.applyTo(layout_root)
    }

    private fun initViewMargins() {
        // Sets the tile to MATCH_PARENT width and adds the vertical padding and ripple foreground
        // from updateViewWidth.
        updateViewWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        LayoutParamUtils.setLayoutMargins(textContainer, 0, ViewGroup.LayoutParams.WRAP_CONTENT, left = baseSpace, top = 0, right = smallSpace, bottom = 0)
        setLinearLayoutContainer(badgeContainer, 0, microSpace, 0, 0)
        // Fixes the rank number's width at the LARGE spacer so the following views start at the
        // same place for numbers of different length. When that spacer is missing, the width falls
        // back to WRAP_CONTENT.
        LayoutParamUtils.setLayoutMargins(numberTextView, largeSpace ?: ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        (artworkFrameLayout.layoutParams  as? ViewGroup.MarginLayoutParams)?.leftMargin = miniSpace ?: 0
        setTextMargins(labelTextView, 0, 0, 0, nanoSpace)
        setTextMargins(labelsTextView, 0, 0, 0, 0)
        setTextMargins(detailTextView, 0, 0, 0, nanoSpace)
        setIconMargins(audioQualityBadgeView, 0, 0, microSpace, 0)
        setIconMargins(immersiveContentBadgeView, 0, 0, microSpace, 0)
        setIconMargins(extraImmersiveContentBadgeView, 0, 0, microSpace, 0)
    }

    private fun initViewStyling() {
        styleSheet.getFontStyle(FontStyleKey.LABEL)?.let {
            FontUtil.applyFontStyle(labelTextView, it)
        }

        styleSheet.getFontStyle(FontStyleKey.SECONDARY)?.let {
            // The labels line reuses the secondary size but takes the accent color, falling back
            // to the cyan_accent resource, and the label typeface when the LABEL style defines
            // one.
            val accentColor = styleSheet.getColor(ColorKey.COLOR_ACCENT) ?: resources.getColor(R.color.cyan_accent)
            val labelTypeface = styleSheet.getFontStyle(FontStyleKey.LABEL)?.typeface
            val fontStyle = it.copy(color = accentColor, typeface = labelTypeface ?: it.typeface)
            FontUtil.applyFontStyle(labelsTextView, fontStyle)
        }

        styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.let {
            FontUtil.applyFontStyle(titleTextView, it)
        }

        styleSheet.getFontStyle(FontStyleKey.SECONDARY)?.let {
            FontUtil.applyFontStyle(subtitleTextView, it)
        }

        styleSheet.getFontStyle(FontStyleKey.TERTIARY)?.let {
            FontUtil.applyFontStyle(detailTextView, it)
        }

        AppCompatResources.getDrawable(context, R.drawable.ic_action_more)?.let {
            overflowIconBuilder = styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.PRIMARY)?.withIcon(it)
        }

        // These four builders are stored in properties inherited from the base class.
        // initRowButtonStyling is called at the end of this method, after all four are set.
        rowButtonIconBuilder = AppCompatResources.getDrawable(context, R.drawable.ic_action_add)?.let {
            styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.PRIMARY)?.withIcon(it)
        }

        rowButtonClickedIconBuilder = AppCompatResources.getDrawable(context, R.drawable.ic_cloud_done)?.let {
            styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.PRIMARY)?.withIcon(it)
        }

        likesButtonIconBuilder = AppCompatResources.getDrawable(context, R.drawable.ic_action_favorite_svg)?.let {
            styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.PRIMARY)?.withIcon(it)
        }

        likesButtonClickedIconBuilder = AppCompatResources.getDrawable(context, R.drawable.ic_action_favoriteon_svg)?.let {
            // The filled-heart drawable is tinted with the cyan accent before the builder is made
            // from it, so the liked state shows in color.
            it.setColorFilter(resources.getColor(R.color.cyan_accent), PorterDuff.Mode.MULTIPLY)
            styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.PRIMARY)?.withIcon(it)
        }

        AppCompatResources.getDrawable(context, R.drawable.ic_other_arrowdown)?.let {
            downloadIndicatorBuilder = styleSheet.getIndicatorBuilder(IndicatorSizeKey.TINY, IndicatorStyleKey.DOWNLOAD)?.withIcon(it)
        }

        AppCompatResources.getDrawable(context, R.drawable.ic_chevron_right)?.let {
            navigationIconBuilder = styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.PRIMARY)?.withIcon(it)
        }

        AppCompatResources.getDrawable(context, R.drawable.ic_play_bauhaus)?.let {
            playIconBuilder = styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.GLASS)?.withIcon(it)
        }

        // Same play drawable in a second, TINY size. setRightIcon uses this one, while setLeftIcon
        // uses the SMALL one above.
        AppCompatResources.getDrawable(context, R.drawable.ic_play_bauhaus)?.let {
            playIconBuilderTiny = styleSheet.getIconBuilder(IconSizeKey.TINY, IconStyleKey.GLASS)?.withIcon(it)
        }

        explicitTagBuilder = styleSheet.getTagBuilder(TagSizeKey.SMALL, TagStyleKey.GLASS_PRIMARY)
        audioQualityBadgeBuilder = styleSheet.getTagBuilder(TagSizeKey.SMALL, TagStyleKey.GLASS_PRIMARY)
        immersiveBadgeBuilder = styleSheet.getTagBuilder(TagSizeKey.SMALL, TagStyleKey.GLASS_PRIMARY)

        initRowButtonStyling()
    }

    private fun setIconMargins(baseButton: BaseButton, start: Int?, top: Int?, end: Int?, bottom: Int?) {
        LayoutParamUtils.setLayoutMargins(baseButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, left = start, top = top, right = end, bottom = bottom)
    }

    private fun setLinearLayoutContainer(container: LinearLayout, start: Int?, top: Int?, end: Int?, bottom: Int?) {
        LayoutParamUtils.setLayoutMargins(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, left = start, top = top, right = end, bottom = bottom)
    }

    private fun setTextMargins(textView: TextView, start: Int?, top: Int?, end: Int?, bottom: Int?) {
        LayoutParamUtils.setLayoutMargins(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, left = start, top = top, right = end, bottom = bottom)
    }

    /**
     * Paired with centerAlignTextContainer. setTextContainerConstraints picks between the two.
     */
    private fun topAlignTextContainer() {
        // Disconnect the bottom of text_container from the parent
        val layout_root = findViewById<ConstraintLayout>(R.id.layout_root)
        val constraintSet1 = ConstraintSet()
        constraintSet1.clone(layout_root)
        // Only the bottom constraint is removed. The container keeps its other constraints and
        // sizes from its top.
        constraintSet1.clear(R.id.text_container, ConstraintSet.BOTTOM)
        constraintSet1.applyTo(layout_root)
    }

    private fun updateNumberFontStyle(number: Int) {
        val numberColor = styleSheet.getColor(ColorKey.COLOR_PRIMARY) ?: Color.WHITE
        // Numbers below 100 get the larger PRIMARY style; from 100 up the SECONDARY style is used.
        // For example 7 and 99 use PRIMARY, 100 uses SECONDARY. The color is always replaced by
        // COLOR_PRIMARY, falling back to white.
        val fontStyleKey = if (number < 100) FontStyleKey.PRIMARY else FontStyleKey.SECONDARY
        styleSheet.getFontStyle(fontStyleKey)?.let {
            FontUtil.applyFontStyle(numberTextView, it.copy(color = numberColor))
        }
    }

    fun clearLeftIcon() {
        leftBaseButtonPresenter.reset()
    }

    /**
     * Null when the presenter reports no current icon type.
     */
    fun getLeftIconType(): IconType? = leftBaseButtonPresenter.getCurrentIconType()

    /**
     * These getters call findViewById on every access rather than caching the view.
     */
    override val rowButtonClickedImageView: BaseButton get() = findViewById(R.id.add_complete_icon)

    /**
     * Throws ClassCastException if add_container is not a FrameLayout in the layout.
     */
    override val rowButtonContainerView: View get() = findViewById<View>(R.id.add_container) as FrameLayout

    override val rowButtonView: BaseButton get() = findViewById(R.id.add_icon)

    /**
     * The badge text and visibility are handled by AudioBadgeCreationHelper; the three badge
     * setters here only pass along the matching badge view.
     */
    fun setAudioQualityText(audioQualityText: String?) {
        audioBadgeCreationHelper.setAudioQualityText(audioQualityText, audioQualityBadgeView)
    }

    fun setBrandingResource(brandingResource: Int) {
        brandingIcon.visibility = View.VISIBLE
    }

    /**
     * Dims only the text container, leaving artwork and icons at full opacity;
     * setControlViewsAsEnabled does the same for the add button container.
     */
    fun setContentViewsAsEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            textContainer.alpha = ENABLED_ALPHA_VALUE
        } else {
            textContainer.alpha = DISABLED_ALPHA_VALUE
        }
    }

    fun setControlViewsAsEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            rowButtonContainerView.alpha = ENABLED_ALPHA_VALUE
        } else {
            rowButtonContainerView.alpha = DISABLED_ALPHA_VALUE
        }
    }

    fun setDetailsText(detailsText: String) {
        detailTextView.text = detailsText
        detailTextView.visibility = if (TextUtils.isEmpty(detailsText)) View.GONE else View.VISIBLE
    }

    fun setDurationText(durationText: String) {
        // Visibility follows the formatted result, not the raw input, so an input that formats to
        // empty text also hides the view.
        val formattedDuration = DurationStringUtil.getFormattedDuration(durationText)
        durationTextView.text = formattedDuration
        durationTextView.visibility = if (TextUtils.isEmpty(formattedDuration)) View.GONE else View.VISIBLE
    }

    /**
     * Only the alpha of the whole tile changes here: 1.0 when enabled, 0.3 when disabled.
     */
    override fun setEnabled(isEnabled: Boolean) {
        alpha = if (isEnabled) ENABLED_ALPHA_VALUE else DISABLED_ALPHA_VALUE
    }

    fun setExtraAtmosBadgeText(shouldDisplay: Boolean) {
        audioBadgeCreationHelper.setExtraAtmosBadgeText(shouldDisplay, extraImmersiveContentBadgeView)
    }

    fun setImmersiveBadgeText(immersiveBadgeText: String?) {
        audioBadgeCreationHelper.setSpatialBadgeText(immersiveBadgeText, immersiveContentBadgeView)
    }

    fun setLabel(title: String) {
        labelTextView.text = title
        labelTextView.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
    }

    fun setLabels(labels: List<String>) {
        // Joins with a spaced bullet, so ["Pop", "New"] shows "Pop • New". An empty list joins to
        // "" and hides the view.
        val labelsString = labels.joinToString(" \u2022 ")
        labelsTextView.text = labelsString
        labelsTextView.visibility = if (TextUtils.isEmpty(labelsString)) View.GONE else View.VISIBLE
    }

    /**
     * A null type leaves the current icon in place, and a null listener keeps the previous
     * listener. PLAY_ICON is styled with the SMALL glass play builder; every other type uses the
     * small primary icon builder.
     */
    fun setLeftIcon(type: IconType?, leftIconClickListener: View.OnClickListener?) {
        type?.let {
            if (it == IconType.PLAY_ICON) {
                playIconBuilder?.let { playBuilder ->
                    leftBaseButtonPresenter.setIcon(type, playBuilder)
                }
            } else {
                iconBuilder?.let { iconBuilder ->
                    leftBaseButtonPresenter.setIcon(type, iconBuilder)
                }
            }
        }
        leftIconClickListener?.let {
            leftBaseButtonPresenter.setOnClickListener(it)
        }
    }

    /**
     * The style is chosen from the number before the visibility is set. Zero or a negative number
     * hides the view, while its text is still set.
     */
    fun setNumber(number: Int) {
        numberTextView.text = "$number"
        updateNumberFontStyle(number)
        numberTextView.visibility = if (number > 0) View.VISIBLE else View.GONE
    }

    fun setNumberText(number: Int) {
        numberTextView.text = "$number"
        updateNumberFontStyle(number)
        numberTextView.visibility = if (number > 0) View.VISIBLE else View.GONE
    }

    /**
     * Sets the listener directly on the right icon view rather than through the right presenter
     * that setRightIcon uses.
     */
    fun setOverflowOnClickListener(onClickListener: View.OnClickListener) {
        rightIcon.setOnClickListener(onClickListener)
    }

    fun setRankMovement(rankMovement: String?) {
        // The string is compared with the enum names. Null or any other value hides both arrows
        // with INVISIBLE, so the space they take in the layout is kept.
        if (rankMovement == RankMovementType.UP.toString()) {
            rankMovementUp.visibility = View.VISIBLE
            rankMovementDown.visibility = View.INVISIBLE
        } else if (rankMovement == RankMovementType.DOWN.toString()) {
            rankMovementUp.visibility = View.INVISIBLE
            rankMovementDown.visibility = View.VISIBLE
        } else {
            rankMovementUp.visibility = View.INVISIBLE
            rankMovementDown.visibility = View.INVISIBLE
        }
    }

    fun setRightIcon(type: IconType?, rightIconClickListener: View.OnClickListener?) {
        // Whatever the type, the icon is styled with the TINY play builder. The right icon is made
        // visible even when type and listener are both null.
        type?.let {
            playIconBuilderTiny?.let {
                rightBaseButtonPresenter.setIcon(type, it)
            }
        }

        rightIconClickListener?.let {
            rightBaseButtonPresenter.setOnClickListener(it)
        }
        rightIcon.visibility = View.VISIBLE
    }

    fun setSubtitle(subtitle: String) {
        subtitleTextView.text = subtitle
        subtitleTextView.visibility = if (TextUtils.isEmpty(subtitle)) View.GONE else View.VISIBLE
    }

    /**
     * With badging the text container sits from the top with no bottom constraint; without it the
     * bottom is pinned to the parent.
     */
    fun setTextContainerConstraints(hasBadging: Boolean) {
        if (hasBadging) {
            topAlignTextContainer()
        } else {
            centerAlignTextContainer()
        }
    }

    fun setTitle(title: String) {
        titleTextView.text = title
        titleTextView.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
    }

    fun setUpsellBadgeResource(upsellBadgeResource: Int) {
        // Nothing changes when the resource does not resolve to a drawable. On success the badge
        // replaces the add button and the right icon, which are all hidden.
        AppCompatResources.getDrawable(context, upsellBadgeResource)?.run {
            upsellBadge.setImageDrawable(this)
            upsellBadge.visibility = View.VISIBLE
            rowButtonContainerView.visibility = View.GONE
            rowButtonView.visibility = View.GONE
            rightIcon.visibility = View.GONE
        }
    }

    fun showNavigationIcon(show: Boolean) {
        // The style is reapplied on each call. Tapping the chevron forwards to the tile's own
        // performClick, so it runs the tile's click listener.
        navigationIconBuilder?.applyStyle(navigationIcon)
        navigationIcon.visibility = if (show) View.VISIBLE else View.GONE
        navigationIcon.setOnClickListener { performClick() }
    }

    fun showOverflowMenu(show: Boolean) {
        // The overflow icon is set on the right presenter even when show is false, so a later
        // setRightIcon or showOverflowMenu call replaces it.
        val iconType = IconType.OVERFLOW_ICON

        overflowIconBuilder?.let {
            rightBaseButtonPresenter.setIcon(iconType,it)
        }
        rightIcon.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun updateViewWidth(width: Int) {
        // Applies the width with WRAP_CONTENT height and zero margins, then adds top and bottom
        // padding equal to the SMALL spacer when it exists.
        LayoutParamUtils.setLayoutMargins(this, width, ViewGroup.LayoutParams.WRAP_CONTENT, true, 0, 0, 0, 0)
        smallSpace?.let { setPadding(0, it, 0, it) }

        // View.setForeground is only available from API 23, so older devices get no ripple.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            foreground = AppCompatResources.getDrawable(context, R.drawable.ripple)
        }
    }

    companion object {
        /**
         * Alpha values shared by setEnabled and the partial enable setters: 1.0 fully opaque, 0.3
         * dimmed.
         */
        private const val ENABLED_ALPHA_VALUE = 1.0f
        private const val DISABLED_ALPHA_VALUE = 0.3f
    }
}
