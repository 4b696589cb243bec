/*
 * Styles the title of the car mode Bluetooth permission screen. The title text is set in upper
 * case and tinted with the style sheet's primary color. A font size is then picked from the
 * current screen width and a condensed display typeface is loaded from assets. The width is sorted
 * into one of three headline keys using two dimension thresholds, and each key maps to its own
 * title-size dimension.
 */
package com.amazon.mp3.bluetooth

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.WindowManager
import android.widget.TextView
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontSizeKey
import com.amazon.ui.foundations.styles.FontSize
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.ScreenUtil
import java.util.Locale

object BluetoothStyleUtil
{
    private fun getCurrentScreenWidth(context: Context): Int
    {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return ScreenUtil.getScreenWidthPixels(windowManager)
    }

    // Only HEADLINE_1 and HEADLINE_2 get their own dimension; any other key falls back to the h3
    // size. The dimension's pixel value is truncated to an Int.
    private fun getTitleFontSize(resources: Resources, fontSizeKey: FontSizeKey): FontSize
    {
        val fontSize = when(fontSizeKey)
        {
            FontSizeKey.HEADLINE_1 -> R.dimen.alexa_onboarding_title_size_h1
            FontSizeKey.HEADLINE_2 -> R.dimen.alexa_onboarding_title_size_h2
            else ->  R.dimen.alexa_onboarding_title_size_h3
        }

        return FontSize(resources.getDimension(fontSize).toInt())
    }

    private fun getTitleFontSizeKey(context: Context, resources: Resources): FontSizeKey
    {
        val small = resources.getDimension(R.dimen.screen_size_360).toInt()
        val medium = resources.getDimension(R.dimen.screen_size_480).toInt()
        val screenWidth = getCurrentScreenWidth(context)
        // With thresholds of, say, 360 and 480, a width of 360 gives HEADLINE_3, 400 gives
        // HEADLINE_2, and 480 or more gives HEADLINE_1. A negative width would also reach the else
        // branch.
        return when
        {
            (screenWidth in 0..small) -> FontSizeKey.HEADLINE_3
            (small + 1 <= screenWidth && screenWidth < medium) -> FontSizeKey.HEADLINE_2
            else -> FontSizeKey.HEADLINE_1
        }
    }

    fun setOnboardingTitle(titleTextView: TextView, resources: Resources, styleSheet: StyleSheet)
    {
        val titleText = resources.getString(R.string.car_mode_bt_permission_title)
        val spannableString = SpannableString(titleText.uppercase(Locale.getDefault()))
        // If the style sheet has no primary color, no span is added and the TextView keeps its own
        // text color.
        styleSheet.getColor(ColorKey.COLOR_PRIMARY)?.let {
            spannableString.setSpan(ForegroundColorSpan(it), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        titleTextView.text = spannableString

        val context = titleTextView.context
        // The size follows the screen width reported by the WindowManager, not the width of the
        // TextView.
        val titleFontSize = getTitleFontSize(resources, getTitleFontSizeKey(context, resources))
        val titleTypeFace = Typeface.createFromAsset(resources.assets, resources.getString(R.string.font_amazon_ember_display_condensed))
        FontUtil.applyFontSize(titleTextView, titleFontSize)
        titleTextView.typeface = titleTypeFace
    }

}
