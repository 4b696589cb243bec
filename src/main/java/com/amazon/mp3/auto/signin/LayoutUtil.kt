package com.amazon.mp3.auto.signin

import android.text.Editable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.widget.TextView

import com.amazon.mp3.AmazonApplication
import com.amazon.mp4.R
import com.amazon.ui.foundations.views.BaseButton

object LayoutUtil {
    /**
     * Highlight a piece of linkText inside fullText and set the text for the given TextView.
     * Nothing is set if linkText is not found in fullText.
     * @param fullText The full text involved
     * @param linkText The text that should be highlighted
     * @param textView The TextView that would display the full text
     */
    fun setLinkText(fullText: String, linkText: String, textView: TextView) {
        // Only the first occurrence of linkText is styled; an empty linkText matches at 0 and
        // produces an empty span.
        val linkStart = fullText.indexOf(linkText)
        if (linkStart < 0) return
        val linkEnd = linkStart + linkText.length

        val spannableString = SpannableString(fullText)
        // Flags 0 means SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not styled.
        spannableString.setSpan(LinkTextSpan(), linkStart, linkEnd, 0)
        textView.text = spannableString
    }

    class LinkTextSpan : UnderlineSpan() {
        /**
         * Underline is switched off after the superclass sets it, so the span only recolours the
         * link text.
         */
        override fun updateDrawState(textPaint: TextPaint) {
            super.updateDrawState(textPaint)
            textPaint.isUnderlineText = false
            textPaint.color = AmazonApplication.getApplication()
                .applicationContext.resources.getColor(R.color.prime_blue)
        }
    }

    /**
     * Decide whether to enable the button
     */
    class ButtonControlWatcher(private val button: BaseButton?) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Runs on every edit, so the button tracks whether the field is empty; a null button
            // is ignored.
            button?.isEnabled = !TextUtils.isEmpty(s)
        }

        override fun afterTextChanged(s: Editable?) {}
    }
}
