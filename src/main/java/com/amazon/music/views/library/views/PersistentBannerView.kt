/*
 * Renders a banner whose colored strip depends on the banner type, and whose label and strip
 * height change between an initial look and a resting look. A StyleSheet supplied once through
 * initViewStyling feeds every color, font and spacer lookup. The lazy properties read that
 * StyleSheet on first access and keep the result. Callers use setStyle to pick the type and state,
 * setPrimaryText for the label, and transitionToRestingState to animate the strip down.
 * expandHeight or expandCustomHeight open or collapse the whole banner, optionally animating its
 * parent.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.amazon.music.views.library.R
import com.amazon.music.views.library.models.PersistentBannerModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.styles.FontStyle
import com.amazon.ui.foundations.utils.FontUtil

class PersistentBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var isRestingState = false
    /**
     * Set only by the first initViewStyling call; while it is null every style lookup below yields
     * null and the matching styling step is skipped.
     */
    private var styleSheet: StyleSheet? = null
    private var type: PersistentBannerModel.PersistentBannerType? = null
    private val primaryTextView: TextView by lazy { findViewById<TextView>(R.id.primary_text) }
    private val bannerColorView: View by lazy { findViewById<View>(R.id.banner_color) }
    /**
     * Like the other lazy values here, this is computed once on first read; if read before
     * initViewStyling it caches null for good, and setViewHeight then always collapses to 0.
     */
    private val expandedHeight: Int? by lazy { styleSheet?.getSpacerInPixels(SpacerKey.EPIC) }
    /**
     * Combination of the secondary and accent color keys with GLASS_4 alpha, used as the strip
     * color for ACTIVE banners.
     */
    private val activeColor: Int? by lazy {
        styleSheet?.getCombinationColor(
            ColorKey.COLOR_SECONDARY,
            ColorKey.COLOR_ACCENT,
            AlphaKey.GLASS_4
        )
    }
    private val alertColor: Int? by lazy {
        styleSheet?.getCombinationColor(
            ColorKey.COLOR_SECONDARY,
            ColorKey.COLOR_ERROR,
            AlphaKey.GLASS_4
        )
    }
    /**
     * Label font recolored with the primary color; null if either the font style or the color is
     * missing.
     */
    private val initFontStyle: FontStyle? by lazy {
        styleSheet?.getFontStyle(FontStyleKey.LABEL)?.let { fontStyle ->
            styleSheet?.getColor(ColorKey.COLOR_PRIMARY)?.let { fontStyle.copy(color = it) }
        }
    }
    /**
     * Same label font, but its color is the primary color with GLASS_4 alpha, which gives the
     * resting text its own tint.
     */
    private val restingFontStyle: FontStyle? by lazy {
        styleSheet?.getFontStyle(FontStyleKey.LABEL)?.let { fontStyle ->
            styleSheet?.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_4)?.let { fontStyle.copy(color = it) }
        }
    }
    private val stateAnimationDuration: Long = 500L
    private val heightAnimationDuration: Long = 250L

    init {
        inflate(context, R.layout.dmmviewlibrary_persistent_banner_layout, this)
    }

    private fun animateStateTransition() {
        val set = TransitionSet()
            .addTransition(ChangeBounds())
            .setDuration(stateAnimationDuration)
        // Records the current bounds so that the strip height change made next by setRestingLayout
        // animates over stateAnimationDuration; the change must come after this call for the
        // transition to see it.
        TransitionManager.beginDelayedTransition(this, set)
        setRestingLayout()
    }

    private fun setBannerColorHeight(height: Int) {
        // Reassigns the params object so the view lays out again; changing the height field alone
        // would not request a layout.
        bannerColorView.layoutParams = bannerColorView.layoutParams.apply {
            this.height = height
        }
    }

    private fun setInitState() {
        initFontStyle?.let { FontUtil.applyFontStyle(primaryTextView, it) }
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so in the initial state the strip fills the
        // banner's height.
        val expandBanner = -1
        setBannerColorHeight(expandBanner)
    }

    private fun setRestingLayout() {
        // Shrinks the strip to the MICRO spacer height; with no style sheet the height is left as
        // it was.
        styleSheet?.getSpacerInPixels(SpacerKey.MICRO)?.let { setBannerColorHeight(it) }
    }

    private fun setRestingState() {
        restingFontStyle?.let { FontUtil.applyFontStyle(primaryTextView, it) }
        setRestingLayout()
    }

    private fun setViewHeight(expandHeight: Boolean) {
        // Needs existing layout params, so the view must already have a parent. Example: if EPIC
        // resolves to 120 px, true sets 120 and false sets 0.
        layoutParams = layoutParams.apply {
            height = if (expandHeight) expandedHeight ?: 0 else 0
        }
    }

    fun expandCustomHeight(
        show: Boolean,
        spacer: SpacerKey,
        animate: Boolean,
        disableColorBanner: Boolean,
        parentView: ViewGroup?
    ) {
        // Hiding is one way: passing false later does not make the strip visible again.
        if (disableColorBanner) {
            bannerColorView.visibility = GONE
        }
        // The transition starts on the parent so that sibling views move with the height change;
        // it runs even if the spacer lookup below finds nothing.
        if (animate && parentView != null) {
            val transition = TransitionSet().addTransition(ChangeBounds())
                .setDuration(heightAnimationDuration)
            TransitionManager.beginDelayedTransition(parentView, transition)
        }
        styleSheet?.getSpacerInPixels(spacer)?.let { height ->
            layoutParams = layoutParams.apply {
                this.height = if (show) height else 0
            }
        }
    }

    fun expandHeight(expandHeight: Boolean, animate: Boolean?, parentView: ViewGroup?) {
        // animate is nullable and only an explicit true animates; null behaves like false.
        if (animate == true && parentView != null) {
            val transition = TransitionSet().addTransition(ChangeBounds())
                .setDuration(heightAnimationDuration)
            TransitionManager.beginDelayedTransition(parentView, transition)
        }
        setViewHeight(expandHeight)
    }

    fun initViewStyling(styleSheet: StyleSheet) {
        // Only the first style sheet is kept; later calls return here, and the lazy values built
        // from the first one stay in use.
        if (this.styleSheet != null) return
        this.styleSheet = styleSheet
        styleSheet.getColor(ColorKey.COLOR_SECONDARY)?.let { setBackgroundColor(it) }
    }

    fun setPrimaryText(text: String?) {
        primaryTextView.apply {
            when {
                // Null or empty text hides the view; the previous text stays set but is not shown.
                TextUtils.isEmpty(text) -> {
                    visibility = GONE
                }
                else -> {
                    this.text = text
                    visibility = VISIBLE
                }
            }
        }
    }

    fun setStyle(type: PersistentBannerModel.PersistentBannerType, isRestingState: Boolean) {
        this.type = type
        this.isRestingState = isRestingState

        // Only ACTIVE and ALERT recolor the strip; any other type keeps whatever strip color was
        // set before.
        when (type) {
            PersistentBannerModel.PersistentBannerType.ACTIVE -> {
                activeColor?.let { bannerColorView.setBackgroundColor(it) }
            }

            PersistentBannerModel.PersistentBannerType.ALERT -> {
                alertColor?.let { bannerColorView.setBackgroundColor(it) }
            }

            else -> {

            }
        }

        // The state sets both the label font and the strip height: resting shrinks the strip to
        // MICRO, and initial makes it fill the banner.
        if (isRestingState) {
            setRestingState()
        } else {
            setInitState()
        }
    }

    fun transitionToRestingState() {
        // Animates only the strip height; the label font is not switched to the resting style, and
        // isRestingState keeps its old value.
        animateStateTransition()
    }
}
