package com.amazon.mp3.voice.onboarding.view

import android.content.Context
import android.util.AttributeSet
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.ui.foundations.views.BaseButton

/**
 *  Button for styling a positive action on onboarding activities.
 */
class OnboardingPositiveButton(context: Context, attributeSet: AttributeSet) : BaseButton(context, attributeSet) {

    /**
     * Applies the positive onboarding button style from the StyleSheet
     * @param styleSheet -- The style sheet being used.
     * @param text -- String text to be displayed inside the button.
     */
    fun initButton(styleSheet: StyleSheet, text: String) {
        // Each safe call skips the whole chain when the sheet has no MEDIUM SOLID builder, so the
        // button gets no style and no text.
        styleSheet.getButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.SOLID)?.withText(text)?.applyStyle(this)
    }
}
