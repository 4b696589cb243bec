/*
 * Inflates a dialog layout into this ConstraintLayout and provides setters for a title, a message,
 * a main button and a close button. Each text setter hides its view when given null or empty text.
 * The layout is chosen once, at construction: the landscape variant is used only when the Stage
 * capability is on and the screen is in landscape. initViewStyling applies fonts, colors and
 * button styles from a StyleSheet, and Stage and non-Stage use different style keys throughout.
 */
package com.amazon.mp3.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontSizeKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.views.BaseButton

class MessagingDialog @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up on first access, which works only because init has already inflated the layout
     * into this view; every lazy view field here relies on that.
     */
    private val titleTextView: TextView by lazy {
        findViewById(R.id.bauhausNowPlayingNonBlockingHeader)
    }
    private val messageTextView: TextView by lazy {
        findViewById(R.id.bauhausNowPlayingNonBlockingTitle)
    }
    private val mainButton: BaseButton by lazy {
        findViewById(R.id.bauhausNowPlayingNonBlockingButton)
    }
    private val closeButton: BaseButton by lazy {
        findViewById(R.id.closeButton)
    }

    init {
        inflate(
            context,
            if (isStage() && ScreenUtil.isLandscape()) R.layout.messaging_dialog_land
            else R.layout.messaging_dialog,
            this
        )
    }

    /**
     * Read on every call, not cached, so the layout choice in init and each branch of
     * initViewStyling see the capability's value at the moment they run.
     */
    private fun isStage() = AmazonApplication.getCapabilities().isYAImmerseEnabled

    fun initViewStyling(styleSheet: StyleSheet) {
        // Fix the width of the button for Stage
        if (isStage()) {
            val layoutParams = mainButton.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            mainButton.layoutParams = layoutParams
        } else {
            // The non-Stage path casts the button to ConstraintLayout, so BaseButton must be one
            // or this cast throws ClassCastException. The set is cloned from the button itself,
            // and the view with the button's id is pinned to the parent's start.
            val mainButtonConstraintLayout = mainButton as ConstraintLayout
            val constraintSet = ConstraintSet()
            constraintSet.clone(mainButtonConstraintLayout)
            constraintSet.connect(
                R.id.bauhausNowPlayingNonBlockingButton, ConstraintSet.START,
                ConstraintSet.PARENT_ID, ConstraintSet.START
            )
            constraintSet.applyTo(mainButtonConstraintLayout)
        }

        val iconSpacer = context.resources.getDimension(R.dimen.spacer_20)
        // The title's text size comes from the spacer_20 dimension in pixels, not from the style
        // sheet, and is truncated to Int (for example 52.5f becomes 52). If either the font size
        // or the font style lookup returns null, the title keeps its default styling.
        val fontSize = styleSheet.getFontSize(if (isStage()) FontSizeKey.BODY_1 else FontSizeKey.HEADLINE_4)
            ?.copy(textSize = iconSpacer.toInt())
        fontSize?.let {
            styleSheet.getFontStyle(
                if (isStage()) FontStyleKey.PRIMARY_BOLD else FontStyleKey.HEADLINE_4
            )?.copy(it)?.let {
                FontUtil.applyFontStyle(titleTextView, it)
            }
        }

        styleSheet.getFontStyle(
            if (isStage()) FontStyleKey.TERTIARY else FontStyleKey.PRIMARY
        )?.let {
            // On Stage the message style is recolored with COLOR_PRIMARY. If that color is
            // missing, no style is applied at all, rather than the uncolored one.
            if (isStage()) {
                styleSheet.getColor(ColorKey.COLOR_PRIMARY)?.let { color ->
                    val fontStyle = it.copy(color = color)
                    FontUtil.applyFontStyle(messageTextView, fontStyle)
                }
            } else {
                FontUtil.applyFontStyle(messageTextView, it)
            }
        }
        styleSheet.getIconSize(
            if (isStage()) IconSizeKey.TINY else IconSizeKey.SMALL
        )?.let {
            BaseButton.StyleBuilder()
                .withSize(it)
                .withIcon(context.resources.getDrawable(R.drawable.ic_action_cancel_inline))
                .applyStyle(closeButton)
        }

        styleSheet
            .getButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.SOLID)
            ?.applyStyle(mainButton)
    }

    fun setButton(text: String?) {
        text?.let {
            mainButton.text = it
        }
        // A null argument leaves the previous label in place but still hides the button, because
        // TextUtils.isEmpty treats null as empty.
        mainButton.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    fun setButtonOnClickListener(onClickListener: OnClickListener) {
        mainButton.setOnClickListener(onClickListener)
    }

    fun setCloseButtonOnClickListener(onClickListener: OnClickListener) {
        closeButton.setOnClickListener(onClickListener)
    }

    fun setMessage(text: String?) {
        messageTextView.text = text
        messageTextView.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    fun setTitle(text: String?) {
        titleTextView.text = text
        titleTextView.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }
}
