/*
 * Applies FontStyle and FontSize values to TextViews. It either sets size, typeface, color and
 * caps on the view itself, or builds spans so that two differently styled strings can share one
 * TextView. Every size is treated as pixels. Features newer than the device's API level are
 * skipped, not emulated.
 */
package com.amazon.ui.foundations.utils

import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.widget.TextView
import com.amazon.ui.foundations.styles.FontSize
import com.amazon.ui.foundations.styles.FontStyle

object FontUtil {
    fun applyAutoSize(textView: TextView, sizes: List<Int>) {
        // Preset-size auto-sizing exists only from API 26; on older devices this call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textView.setAutoSizeTextTypeUniformWithPresetSizes(sizes.toIntArray(), TypedValue.COMPLEX_UNIT_PX)
        }
    }

    fun applyFontSize(view: TextView, fontSize: FontSize) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.textSize.toFloat())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The lineHeight setter exists only from API 28; without an explicit line height, the
            // text size is used.
            view.lineHeight = fontSize.lineHeight ?: fontSize.textSize
        }
    }

    fun applyFontStyle(view: TextView, fontStyle: FontStyle) {
        applyFontSize(view, fontStyle.fontSize)

        // Bold is applied by deriving a bold variant of the style's typeface.
        view.typeface = if (fontStyle.isBold) Typeface.create(fontStyle.typeface, Typeface.BOLD) else fontStyle.typeface
        view.setTextColor(fontStyle.color)
        // Comparing with true makes a null allCaps count as false.
        view.isAllCaps = fontStyle.allCaps == true
    }

    fun applyFontStyle(
        view: TextView,
        textA: String?,
        fontStyleA: FontStyle?,
        textB: String?,
        fontStyleB: FontStyle?,
    ) {
        val spannableA = getSpannableString(textA, fontStyleA)
        val spannableB = getSpannableString(textB, fontStyleB)
        // concat keeps both parts' spans; a null or empty part contributes an empty string.
        val spannableStringBuilder: CharSequence = TextUtils.concat(spannableA, spannableB)
        view.text = spannableStringBuilder
    }

    fun getSpannableString(text: String?, fontStyle: FontStyle?): SpannableString {
        // This early return rules out null text, so the text!! below cannot throw.
        if (TextUtils.isEmpty(text)) return SpannableString("")
        if (fontStyle == null) return SpannableString(text)
        val spannableString = SpannableString(text)
        spannableString.setSpan(
            ForegroundColorSpan(fontStyle.color),
            0, text!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            StyleSpan(fontStyle.typeface.style),
            0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            AbsoluteSizeSpan(fontStyle.fontSize.textSize),
            0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }
}
