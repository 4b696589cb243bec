/*
 * Full-screen tutorial overlay that inflates its layout and binds the @AView fields through
 * findViews. It then positions a circle and an arrow from the screen width, sets the typefaces and
 * styles the accept button. It swallows every touch until the button hides it. The init order
 * matters: findViews must fill the lateinit fields before any setter touches them, and screenWidth
 * must be set before either margin is computed.
 */
package com.amazon.music.explore.views.videoPreview

import android.content.Context
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.amazon.music.explore.R
import com.amazon.music.skyfire.ui.ktx.inflateThis
import com.amazon.music.skyfire.ui.utils.ScreenUtils
import com.amazon.music.skyfire.ui.utils.ViewFinder.AView
import com.amazon.music.skyfire.ui.utils.findViews
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.ui.foundations.views.BaseButton

/**
 * Tutorial overlay view for the CoachMark
 *
 * @param context: The current window context
 */
class CoachMarkTutorialView(context: Context?, styleSheet: StyleSheet): RelativeLayout(context) {

    @AView
    lateinit var coachMarkCircleView: CoachMarkCircleView

    @AView
    lateinit var coachMarkTutorialPrimaryText: TextView

    @AView
    lateinit var coachMarkTutorialSecondaryText: TextView

    @AView
    lateinit var coachMarkTutorialTertiaryText: TextView

    @AView
    lateinit var coachMarkTutorialArrow: ImageView

    @AView
    lateinit var acceptButton: BaseButton

    private var screenWidth: Float = 0f
    private var styleSheet: StyleSheet? = null

    init {
        this.styleSheet = styleSheet
        // findViews fills the @AView lateinit fields, so every call below depends on it running
        // first.
        inflateThis(R.layout.coach_mark_tutorial_layout).findViews()
        // screenWidth feeds both margin setters, so it has to be assigned before they run.
        screenWidth = ScreenUtils.getScreenWidth(context!!).toFloat()
        setCircleViewMargin()
        setArrowViewMargin()
        setTextStyle()
        setButtonStyle()
    }

    /**
     * Set height margins for arrow view.
     */
    private fun setArrowViewMargin() {
        // The circle's top margin is giant + 2×epic (see setCircleViewMargin). Adding the circle's
        // diameter and a medium spacer puts the arrow's top just below the circle.
        val topHeight = ((screenWidth * EXPANDED_LARGE_CIRCLE_RATIO) + resources.getDimensionPixelSize(R.dimen.spacer_medium)
                + resources.getDimensionPixelSize(R.dimen.spacer_giant) + (resources.getDimensionPixelSize(R.dimen.spacer_epic) * 2))
        val bottomHeight = resources.getDimensionPixelSize(R.dimen.spacer_giant) * 2
        val layoutParams: MarginLayoutParams = coachMarkTutorialArrow.layoutParams as MarginLayoutParams
        // The left margin is half the screen plus the circle's radius, so the arrow starts at the
        // circle's right edge. For example, 1080 px gives 540 + 73.04 = 613 px.
        layoutParams.setMargins(((screenWidth / 2) + ((screenWidth * EXPANDED_LARGE_CIRCLE_RATIO) / 2)).toInt(), topHeight.toInt(), 0, bottomHeight)
    }

    /**
     * Set style and click action for the accept button
     */
    private fun setButtonStyle() {
        styleSheet?.getButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.SOLID)!!
                .withText(resources.getString(R.string.coach_mark_button_text))
                .applyStyle(acceptButton)
        acceptButton.setOnClickListener {
            // Setting the view to GONE also ends the touch blocking, because a gone view gets no
            // touch events.
            this@CoachMarkTutorialView.visibility = View.GONE
        }
    }

    /**
     * Set height margins for tutorial circle.
     */
    private fun setCircleViewMargin() {
        val topHeight = resources.getDimensionPixelSize(R.dimen.spacer_giant) + (resources.getDimensionPixelSize(R.dimen.spacer_epic) * 2)
        val layoutParams: MarginLayoutParams = coachMarkCircleView.layoutParams as MarginLayoutParams
        // This centers the circle horizontally. The diameter is screenWidth × ratio, and the
        // margin is half of what remains. For example, 1080 px gives a diameter of 146.08 and a
        // margin of (1080 − 146.08) / 2 = 466.96, truncated to 466 px.
        layoutParams.setMargins((((screenWidth - (screenWidth * EXPANDED_LARGE_CIRCLE_RATIO)) / 2)).toInt(), topHeight, 0, 0)
    }

    /**
     * Set text style for the tutorial text
     */
    private fun setTextStyle() {
        // Both typefaces are loaded from asset paths held in string resources. The secondary and
        // tertiary texts share the regular face.
        val primaryTextTypeFace = Typeface.createFromAsset(resources.assets, resources.getString(R.string.font_amazon_ember_bold))
        val secondaryTextTypeFace = Typeface.createFromAsset(resources.assets, resources.getString(R.string.font_amazon_ember_regular))
        coachMarkTutorialPrimaryText.typeface = primaryTextTypeFace
        coachMarkTutorialSecondaryText.typeface = secondaryTextTypeFace
        coachMarkTutorialTertiaryText.typeface = secondaryTextTypeFace
    }

    companion object {
        // Circle coach view size as a ratio of the screen width
        private const val EXPANDED_LARGE_CIRCLE_RATIO = 0.13526

    }

    /**
     * Consume all touch events so views below the tutorial don't receive them.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The result of super is ignored and true is always returned, so the overlay consumes
        // every touch while visible.
        super.onTouchEvent(event)
        return true
    }

}
