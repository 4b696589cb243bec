/*
 * Shows one line of message text from an inflated layout, and can style that text from an optional
 * StyleSheet.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontSizeKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.FontUtil

class MessageView(context: Context) : ConstraintLayout(context) {

    private val mMessageText: TextView by lazy { findViewById<TextView>(R.id.message_text) }

    init {
        inflate(context, R.layout.dmmviewlibrary_message_layout, this)
    }

    fun setMessageText(text: String?) {
        mMessageText.text = text
    }

    fun setTextStyle(styleSheet: StyleSheet?) {
        styleSheet.apply {
            // With a null StyleSheet, the color and font size stay unchanged and the padding falls
            // back to 0, but the start alignment is still applied.
            val textColor = this?.getColor(ColorKey.COLOR_PRIMARY, AlphaKey.GLASS_5)
            val textFontSize = this?.getFontSize(FontSizeKey.BODY_2)
            val horizontalPadding = this?.getSpacerInPixels(SpacerKey.MINI) ?: 0
            textColor?.also { color -> mMessageText.setTextColor(color) }
            textFontSize?.also { fontSize -> FontUtil.applyFontSize(mMessageText, fontSize) }
            mMessageText.apply {
                gravity = Gravity.START
                textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                // Only horizontal padding is set, using the MINI spacer on both sides.
                setPadding(horizontalPadding, 0, horizontalPadding, 0)
            }
        }
    }
}
