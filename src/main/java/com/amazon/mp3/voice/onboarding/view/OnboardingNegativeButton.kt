package com.amazon.mp3.voice.onboarding.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.ui.foundations.styles.ButtonStyle
import com.amazon.ui.foundations.styles.StatefulStyle
import com.amazon.ui.foundations.views.BaseButton

/**
 *  Button for styling a negative action on onboarding activities.
 */
class OnboardingNegativeButton(context: Context, attributeSet: AttributeSet) : BaseButton(context, attributeSet) {

    /**
     * Applies the negative onboarding button style from the StyleSheet
     * @param styleSheet -- The style sheet being used.
     * @param text -- String text to be displayed inside the button.
     */
    fun initButton(styleSheet: StyleSheet, text: String) {
        // If the sheet defines no MEDIUM button size, nothing is applied, and the button keeps its
        // layout style and gets no text.
        styleSheet.getButtonSize(ButtonSizeKey.MEDIUM)?.let { size ->
            StyleBuilder()
                .withSize(size)
                .withStyle(ButtonStyle(StatefulStyle(Color.WHITE)))
                .withText(text)
                .applyStyle(this)
        }
    }
}
