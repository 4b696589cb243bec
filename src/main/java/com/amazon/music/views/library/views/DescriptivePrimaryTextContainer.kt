/*
 * A vertical row of text for a table row item, inflated from a layout that holds primary text, an
 * explicit icon, download badge holders, secondary text, a badge row and a popularity bar.
 * Assigning styleSheet applies spacer margins and font styles to these children. updateView stores
 * the size and slot number, which decide whether the secondary row shows and where
 * setDownloadIndicator puts its badge, so updateView should run before that call. setEnabled
 * pushes the enabled state down to the children and dims the popularity bar, and cleanViews hides
 * and empties the optional parts so the view can be filled again.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.music.views.library.R
import com.amazon.music.views.library.models.SlotNumber
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton

class DescriptivePrimaryTextContainer(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {
    /**
     * Both stay null until updateView runs; while size is null, shouldDisplaySecondContainer
     * returns false.
     */
    private var size: TableRowItemView.SIZE? = null
    private var slotNumber: SlotNumber? = null

    /**
     * Kept so that setEnabled can reach the badge after it has been added; it is replaced on the
     * next setDownloadIndicator call.
     */
    private var downloadingBadge: DownloadIndicatorView? = null
    private var isSonicRushEnabled: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.dmmviewlibrary_descriptive_text_container, this)
        orientation = VERTICAL
    }

    /**
     * Each lookup runs on first access, after init has inflated the layout; findViewById may
     * return null, so every use goes through a safe call.
     */
    private val primaryTextView by lazy { findViewById<TextView>(R.id.primary_text) }
    private val explicitIcon by lazy { findViewById<BaseButton>(R.id.explicit_icon) }
    private val primaryDownloadingBadgeContainer by lazy { findViewById<FrameLayout>(R.id.primary_downloading_badge_container) }

    private val secondaryContainer by lazy { findViewById<LinearLayout>(R.id.secondary_container) }
    private val secondaryTextView by lazy { findViewById<TextView>(R.id.secondary_text) }
    private val secondaryDownloadingBadgeContainer by lazy { findViewById<FrameLayout>(R.id.secondary_downloading_badge_container) }

    private val badgeContainer by lazy { findViewById<LinearLayout>(R.id.badge_container) }
    private val popularityBar by lazy { findViewById<TrackPopularityBar>(R.id.popularity_bar) }

    /**
     * Styling is reapplied on every non-null assignment; assigning null leaves the margins and
     * fonts already applied in place.
     */
    var styleSheet: StyleSheet? = null
        set(value) {
            field = value
            if (value != null) {
                initViewStyling()
            }
        }

    private fun initViewStyling() {
        setViewTopMargin(secondaryContainer, SpacerKey.NANO, WRAP_CONTENT, WRAP_CONTENT)
        setViewTopMargin(badgeContainer, SpacerKey.MICRO, MATCH_PARENT, WRAP_CONTENT)
        // The popularity bar keeps the height from its current layout params, or 0 when those
        // params are not LinearLayout.LayoutParams.
        setViewTopMargin(
            popularityBar,
            SpacerKey.MINI,
            WRAP_CONTENT,
            (popularityBar?.layoutParams as? LinearLayout.LayoutParams)?.height ?: 0,
        )
        setFontStyle(primaryTextView, FontStyleKey.PRIMARY)
        setFontStyle(secondaryTextView, FontStyleKey.SECONDARY)
        setPrimaryTextMargins()
        setDownloadingBadgeContainerMargins()
        styleSheet?.getSpacerInPixels(SpacerKey.MICRO)?.let {
            explicitIcon?.let { btn ->
                LayoutParamUtils.setLayoutMargins(btn, WRAP_CONTENT, WRAP_CONTENT, false, right = it)
            }
        }
    }

    private fun setDownloadingBadgeContainerMargins() {
        styleSheet?.getSpacerInPixels(SpacerKey.MICRO)?.let { microSpacer ->
            (secondaryDownloadingBadgeContainer?.layoutParams as? LayoutParams)?.rightMargin =
                microSpacer
            secondaryDownloadingBadgeContainer?.requestLayout()
        }
    }

    private fun setFontStyle(textView: TextView?, fontStyleKey: FontStyleKey) {
        styleSheet?.let {
            // This return leaves setFontStyle itself, not just the let block.
            if (textView == null) {
                return
            }
            TableRowItemView.applyFontStyle(
                styleSheet = it,
                textView = textView,
                fontStyleKey = fontStyleKey
            )
        }
    }

    private fun setPrimaryTextMargins() {
        styleSheet?.getSpacerInPixels(SpacerKey.MINI)?.let { miniSpacer ->
            (primaryTextView?.layoutParams as? ConstraintLayout.LayoutParams)?.rightMargin = miniSpacer
            primaryTextView?.requestLayout()
        }
    }

    private fun setViewTopMargin(view: View?, spacerKey: SpacerKey, width: Int, height: Int) {
        styleSheet?.getSpacerInPixels(spacerKey)?.let { spacer ->
            view?.let {
                LayoutParamUtils.setLayoutMargins(
                    it,
                    width,
                    height,
                    false,
                    top = spacer
                )
            }
        }
    }

    /**
     * Example: MEDIUM with slot TWO gives true, LARGE with slot TWO gives false, and XLARGE or a
     * null size always gives false.
     */
    private fun shouldDisplaySecondContainer(): Boolean {
        return when (size) {
            TableRowItemView.SIZE.SMALL, TableRowItemView.SIZE.MEDIUM ->
                slotNumber == SlotNumber.TWO || slotNumber == SlotNumber.THREE
            TableRowItemView.SIZE.LARGE -> slotNumber == SlotNumber.THREE
            else -> false
        }
    }

    /**
     * Text, size and slot number are not reset here; only visibility and child views are.
     */
    fun cleanViews() {
        secondaryContainer?.visibility = GONE
        popularityBar?.visibility = GONE
        explicitIcon?.visibility = GONE
        primaryDownloadingBadgeContainer?.visibility = GONE
        secondaryDownloadingBadgeContainer?.visibility = GONE
        badgeContainer?.removeAllViews()
        primaryDownloadingBadgeContainer?.removeAllViews()
        secondaryDownloadingBadgeContainer?.removeAllViews()
    }

    fun setDownloadIndicator(badge: DownloadIndicatorView) {
        // The badge goes in the primary row when the secondary row is hidden and in the secondary
        // row otherwise, so only one holder is visible at a time.
        if (!shouldDisplaySecondContainer()) {
            primaryDownloadingBadgeContainer?.visibility = VISIBLE
            primaryDownloadingBadgeContainer?.addView(badge)
            secondaryDownloadingBadgeContainer?.visibility = GONE
        } else {
            secondaryDownloadingBadgeContainer?.visibility = VISIBLE
            secondaryDownloadingBadgeContainer?.addView(badge)
            primaryDownloadingBadgeContainer?.visibility = GONE
        }

        downloadingBadge = badge
        // Matches the badge to this view's current enabled state, because setEnabled only reaches
        // a badge that has already been stored.
        badge.isEnabled = isEnabled
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        primaryTextView?.isEnabled = enabled
        secondaryTextView?.isEnabled = enabled
        explicitIcon?.isEnabled = enabled
        downloadingBadge?.isEnabled = enabled

        badgeContainer?.let { container ->
            for (i in 0 until container.childCount) {
                container.getChildAt(i)?.isEnabled = enabled
            }
        }

        if (!enabled) {
            // The disabled alpha comes from the style sheet; without a style sheet the bar keeps
            // whatever alpha it had.
            styleSheet?.getAlpha(AlphaKey.GLASS_3)?.let { disabledAlpha ->
                popularityBar?.alpha = disabledAlpha
            }
        } else {
            popularityBar?.alpha = 1f
        }
    }

    fun setSonicRushEnabled(value: Boolean) {
        isSonicRushEnabled = value
        popularityBar?.setSonicRushEnabled(value)
    }

    fun setText(
        primary: String,
        second1: String?,
        second2: String?
    ) {
        primaryTextView?.text = primary

        // XLARGE rows show only primary text, and the secondary text is left untouched.
        if (size == TableRowItemView.SIZE.XLARGE) {
            return
        }

        // A null second1 leaves the previous secondary text in place. Example: MEDIUM with
        // "Artist" and "Album" gives "Artist · Album", while LARGE gives just "Artist".
        if (second1 != null) {
            var secondText = second1

            if (size != TableRowItemView.SIZE.LARGE && second2 != null) {
                secondText += " · $second2"
            }

            secondaryTextView?.text = secondText
        }
    }

    fun showExplicitIcon(isShown: Boolean, iconBuilder: BaseButton.StyleBuilder?) {
        if (isShown) {
            // The style is applied only when a builder is given; otherwise the icon keeps its
            // current style and is just made visible.
            if (explicitIcon != null && iconBuilder != null) {
                iconBuilder.applyStyle(explicitIcon)
            }
            explicitIcon?.visibility = View.VISIBLE
        } else {
            explicitIcon?.visibility = View.GONE
        }
    }

    fun showPopularityBar(value: Double?) {
        if (value == null) {
            popularityBar?.visibility = GONE
            return
        }

        // The bar is hidden when the returned model says not to show it; otherwise this method
        // does not change its visibility.
        val popularityModel = popularityBar?.setPopularity(value)
        if (popularityModel != null && !popularityModel.show()) {
            popularityBar?.visibility = GONE
        }
    }

    fun updateView(size: TableRowItemView.SIZE?, slotNumber: SlotNumber?) {
        this.size = size
        this.slotNumber = slotNumber

        // Recomputed on every call, so changing size or slot toggles the secondary row, but a
        // badge already placed does not move.
        secondaryContainer?.visibility = if (shouldDisplaySecondContainer()) VISIBLE else GONE
    }
}
