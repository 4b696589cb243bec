/*
 * A segmented toggle control: a row of BaseButtons inside an inflated LinearLayout, with a
 * separate solid button (animationView) that slides behind whichever button is active. addButtons
 * adds the buttons and waits for each one to be laid out. After the last one, it either gives
 * every button the largest measured size or shares a fixed width by equal weights, then places the
 * sliding highlight. playAnimation slides the highlight linearly, switching button states through
 * a ToggleButtonBinder and notifying the listener when the slide ends. setButtonSize must run
 * before addButtons' posted work, because that work reads the lateinit button size key.
 */
package com.amazon.music.views.library.views

import android.animation.Animator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.amazon.music.views.library.R
import com.amazon.music.views.library.binders.ToggleButtonBinder
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.views.BaseButton

class MultiToggleView(context: Context, val styleSheet: StyleSheet) : FrameLayout(context) {

    private val animationDuration = 250L

    private val buttonsLayout by lazy { findViewById<LinearLayout>(R.id.buttons_layout) }
    private val animationView by lazy { findViewById<BaseButton>(R.id.animation_view) }
    /**
     * Falls back to 0f, giving square corners, when the style sheet has no ROUND corner size.
     */
    private val cornerRadius by lazy { styleSheet.getCornerSize(CornerSizeKey.ROUND)?.toFloat() ?: 0f }
    /**
     * Outline paint for dispatchDraw, with the spacer_1 dimension as stroke width; the color stays
     * at Paint's default when the style sheet returns none.
     */
    private val strokePaint by lazy {
        Paint().apply {
            strokeWidth = resources.getDimension(R.dimen.spacer_1)
            style = Paint.Style.STROKE
            styleSheet.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_3)?.let { color = it }
        }
    }

    private var onValueChangedListener: OnValueChangedListener? = null
    /**
     * Shared target size, filled from laid-out buttons in addButtons and setupAnimationView and
     * applied by resizeButton to buttons and to the highlight.
     */
    private var buttonMaxHeight = 0
    private var buttonMaxWidth = 0
    private var defaultIconSizeKey: IconSizeKey? = null
    private lateinit var defaultButtonSizeKey: ButtonSizeKey
    private lateinit var buttonsList: List<BaseButton>
    /**
     * Used as buttonsLayout.weightSum; addButtons sets it to the button count before
     * setWeightToButtons runs.
     */
    private var buttonsLayoutWeight = 2f

    init {
        inflate(context, R.layout.dmmviewlibrary_multi_toggle_layout, this)
    }

    private fun resizeButton(button: BaseButton) {
        button.layoutParams.apply {
            height = buttonMaxHeight
            width = buttonMaxWidth
        }.also { button.layoutParams = it }
    }

    private fun resizeButtons(buttons: List<BaseButton>) {
        buttons.forEach { resizeButton(it) }
    }

    /**
     * Fixed-width mode: each button gets width 0 and weight 1 against a weightSum equal to the
     * button count, so 3 buttons in a 600px layout get 200px each.
     */
    private fun setWeightToButtons(buttons: List<BaseButton>, layoutWidth: Int) {
        buttonsLayout.layoutParams.width = layoutWidth

        buttonsLayout.weightSum = buttonsLayoutWeight

        buttons.forEach {
            val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.weight = 1f
            it.layoutParams = params
        }
    }

    private fun setupAnimationView() {
        // Kept hidden until it is sized and positioned inside the post below.
        animationView.visibility = GONE

        defaultButtonSizeKey.let {
            styleSheet.getButtonBuilder(it, ButtonStyleKey.SOLID)?.apply {
                withText("")
                applyStyle(animationView)
            }
        }

        // Posted so the first child has its final width; the highlight is that width minus a
        // spacer (MICRO when the button text is null, NANO otherwise), e.g. 200 - 8 = 192 with 8px
        // left padding.
        buttonsLayout.post {
            val buttonCorner = buttonsLayout.getChildAt(0) as BaseButton?

            var spacerWidth = 0

            buttonCorner?.let {
                val currentSpacerKey = when (it.button.text) {
                    null -> SpacerKey.MICRO
                    else -> SpacerKey.NANO
                }
                spacerWidth = styleSheet.getSpacerInPixels(currentSpacerKey) ?: 0
                buttonMaxWidth = it.width - spacerWidth
                animationView.apply { setPadding(spacerWidth, 0, 0, 0) }
            }

            resizeButton(animationView)

            buttonsList.forEach {
                if (it.isActive) {
                    animationView.apply {
                        // The inner post defers moving x until the resized highlight is laid out;
                        // if several buttons are active, the last queued post decides the
                        // position.
                        post { x = it.x }
                    }
                }
            }
            animationView.visibility = VISIBLE
        }
    }

    private fun getButtonXPosition(index: Int) = buttonsList[index].x

    fun addButtons(buttons: List<BaseButton>, layoutWidth: Int) {
        buttonsLayout.apply {
            removeAllViews()
            buttonsList = buttons
            // Each post runs after its button is laid out, and buttonMaxWidth keeps the widest one
            // seen; the last index's post does the final sizing, which relies on the earlier posts
            // running first.
            buttons.forEachIndexed { idx, it ->
                addView(it)
                it.post {
                    buttonMaxHeight = it.height

                    if (it.width > buttonMaxWidth) {
                        buttonMaxWidth = it.width
                    }

                    // Call the 'resizeButtons()' to resize the buttons so they all have the same dimensions
                    if (idx == buttons.size - 1) {
                        // WRAP_CONTENT gives every button buttonMaxWidth x buttonMaxHeight; any
                        // other value is used as the layout width and shared by weight.
                        if (layoutWidth == LayoutParams.WRAP_CONTENT) {
                            resizeButtons(buttons)
                        } else {
                            buttonsLayoutWeight = buttonsList.size.toFloat()
                            setWeightToButtons(buttons, layoutWidth)
                        }
                        setupAnimationView()
                    }
                }
            }
        }.also {
            it.visibility = VISIBLE
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // The outline is drawn after the children so it sits on top of them.
        super.dispatchDraw(canvas)
        canvas?.drawRoundRect(
            0F,
            0F,
            measuredWidth.toFloat(),
            measuredHeight.toFloat(),
            cornerRadius,
            cornerRadius,
            strokePaint
        )
    }

    // move from the current button to the selected
    fun playAnimation(newIndex: Int, previousIndex: Int, buttonBinder: ToggleButtonBinder) {
        // Halts any slide still in progress, so the new one starts from the highlight's current x.
        stopAnimations()
        animationView.animate().apply {
            x(getButtonXPosition(newIndex))
            interpolator = LinearInterpolator()
            duration = animationDuration
            setListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                        // not used
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        // The new button becomes active only once the highlight arrives, and the
                        // listener is told after the state change.
                        updateActiveButton(newIndex, buttonBinder, true)

                        onValueChangedListener?.onValueChanged(newIndex)
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        // not used
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        // The previous button loses its active state as soon as the slide begins.
                        updateActiveButton(previousIndex, buttonBinder, false)
                    }
                }
            )
        }.start()
    }

    fun setButtonSize(iconSizeKey: IconSizeKey, buttonSizeKey: ButtonSizeKey) {
        defaultIconSizeKey = iconSizeKey
        defaultButtonSizeKey = buttonSizeKey
    }

    fun setOnValueChangedListener(l: OnValueChangedListener) {
        this.onValueChangedListener = l
    }

    fun stopAnimations() {
        // cancel stops the property animation, and clearAnimation removes any view Animation still
        // attached.
        animationView.animate().cancel()
        animationView.clearAnimation()
    }

    fun updateActiveButton(
        index: Int,
        binder: ToggleButtonBinder,
        isActive: Boolean
    ) {
        // Styling is left to the binder; index must be valid for buttonsList.
        binder.handleStateChange(buttonsList[index], isActive)
    }

    interface OnValueChangedListener {
        fun onValueChanged(value: Int)
    }
}
