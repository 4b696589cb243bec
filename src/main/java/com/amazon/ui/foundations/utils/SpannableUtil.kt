package com.amazon.ui.foundations.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan

/**
 * @suppress
 */
object SpannableUtil {

    /**
     * setBold Make a part of text bold based on starting and ending index of the range.
     * @param spannableText: Text on which bold needs to be applied
     * @param rangeStart: Start index of range
     * @param rangeEnd: End index of range
     */
    private fun setBold(spannableText: Spannable, rangeStart: Int, rangeEnd: Int) {
        spannableText.setSpan(
            StyleSpan(android.graphics.Typeface.BOLD),
            rangeStart,
            rangeEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * getSpannableWithEmphasis de-emphasize the text which is passed as parameter
     * @param text: Text for which de-emphasis needs to be processed
     * @param deemphasizedText: Text which needs to be not-bolded
     */
    fun getSpannableWithEmphasis(text: String, deemphasizedText: String): Spannable {
        val startIndex = text.indexOf(deemphasizedText)
        if (startIndex < 0) {
            // If the substring is absent, the whole text becomes bold.
            return SpannableString(text).also { spannableText ->
                setBold(spannableText, 0, text.length)
            }
        } else {
            // Only the first occurrence is left regular, and every other part of the text is bold.
            // An empty deemphasizedText matches at index 0, so the whole text becomes bold.
            val endIndex = startIndex + deemphasizedText.length

            return SpannableString(text).also { spannableText ->
                setBold(spannableText, 0, startIndex)
                setBold(
                    spannableText,
                    endIndex,
                    text.length
                )
            }
        }
    }
}
