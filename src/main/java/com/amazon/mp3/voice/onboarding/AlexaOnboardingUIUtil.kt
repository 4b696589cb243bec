/*
 * Sizes the onboarding image and styles the onboarding title to fit the current screen width in
 * pixels. Both public methods read the width through the window manager and compare it with
 * dimension resources. Each then writes the result straight into the view it is given: the image
 * gets a square size, and the title gets colored text, a headline size and a typeface. No state is
 * kept, so the two methods can be called in any order.
 */
package com.amazon.mp3.voice.onboarding

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.amazon.mp3.AmazonApplication
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.FontSizeKey
import com.amazon.ui.foundations.styles.FontSize
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.ScreenUtil
import com.amazon.ui.foundations.utils.SpacerParser

class AlexaOnboardingUIUtil {
    companion object {
        /**
         * Edge lengths in dp for the square onboarding image. setOnboardingImageSize picks one by
         * screen width and converts it to pixels.
         */
        val IMAGE_SIZE_XSMALL = 130
        val IMAGE_SIZE_SMALL = 160
        val IMAGE_SIZE_NORMAL = 235

        private fun getCurrentScreenWidth(context: Context): Int {
            val windowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

            return ScreenUtil.getScreenWidthPixels(windowManager)
        }

        private fun getTitleFontSize(
            resources: Resources,
            fontSizeKey: FontSizeKey
        ): FontSize {
            var fontSizeResId = R.dimen.alexa_onboarding_title_size_h3

            // Only the two larger headline keys change the resource. HEADLINE_3 and any other key
            // keep the h3 default.
            when (fontSizeKey) {
                FontSizeKey.HEADLINE_1 -> {
                    fontSizeResId = R.dimen.alexa_onboarding_title_size_h1
                }
                FontSizeKey.HEADLINE_2 -> {
                    fontSizeResId = R.dimen.alexa_onboarding_title_size_h2
                }
                else -> { }
            }

            // getDimension returns pixels as a float, and toInt truncates it, so 30.7 px becomes
            // 30.
            return FontSize(resources.getDimension(fontSizeResId).toInt())
        }

        private fun getTitleFontSizeKey(
            context: Context,
            resources: Resources
        ): FontSizeKey {
            val smallWidth = resources.getDimension(R.dimen.screen_size_360).toInt()
            val mediumWidth = resources.getDimension(R.dimen.screen_size_480).toInt()
            val currentWidth = getCurrentScreenWidth(context)

            // With smallWidth 720 and mediumWidth 960, widths 0..720 give HEADLINE_3 and 721..959
            // give HEADLINE_2. Widths of 960 and up give HEADLINE_1, because until excludes
            // mediumWidth.
            return when (currentWidth) {
                in 0..smallWidth -> {
                    FontSizeKey.HEADLINE_3
                }
                in (smallWidth + 1) until mediumWidth -> {
                    FontSizeKey.HEADLINE_2
                }
                else -> {
                    FontSizeKey.HEADLINE_1
                }
            }
        }

        fun setOnboardingImageSize(onboardingImageView: ImageView, resources: Resources) {
            val smallWidth = resources.getDimension(R.dimen.screen_size_360).toInt()
            val mediumWidth = resources.getDimension(R.dimen.screen_size_375).toInt()
            val context = onboardingImageView.context
            val currentWidth = getCurrentScreenWidth(context)

            // The middle range is inclusive, so a screen exactly mediumWidth pixels wide still
            // gets IMAGE_SIZE_SMALL. Only wider screens get IMAGE_SIZE_NORMAL.
            val imageSize = when (currentWidth) {
                in 0..smallWidth -> {
                    IMAGE_SIZE_XSMALL
                }
                in (smallWidth + 1)..mediumWidth -> {
                    IMAGE_SIZE_SMALL
                }
                else -> {
                    IMAGE_SIZE_NORMAL
                }
            }

            // Writes into the view's existing layout params, so the view must already have them.
            // Width and height get the same value, which keeps the image square.
            onboardingImageView.layoutParams.width =
                SpacerParser.dpToPixels(resources, imageSize)
            onboardingImageView.layoutParams.height =
                SpacerParser.dpToPixels(resources, imageSize)
            // Setting the layout param fields does not by itself start a new measure pass, so the
            // layout is requested explicitly.
            onboardingImageView.requestLayout()
        }

        fun setOnboardingTitle(
            titleTextView: TextView,
            resources: Resources,
            styleSheet: StyleSheet
        ) {
            val title = SpannableString(resources.getString(R.string.control_music_with_your_voice))
            val titleColor = styleSheet.getColor(ColorKey.COLOR_PRIMARY)

            // If the style sheet returns no color, the text gets no color span and shows in the
            // TextView's own text color.
            titleColor?.let {
                title.setSpan(
                    ForegroundColorSpan(titleColor), 0, title.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            val subTitle = SpannableString(resources.getString(R.string.just_ask_alexa))
            val subTitleColor = styleSheet.getColor(ColorKey.COLOR_ACCENT)

            subTitleColor?.let {
                subTitle.setSpan(
                    ForegroundColorSpan(subTitleColor), 0, subTitle.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // TextUtils.concat keeps the spans of both parts. The result is one string: the title
            // in the primary color, an uncolored space, then the subtitle in the accent color.
            titleTextView.text = TextUtils.concat(title, " ", subTitle)
            val context = titleTextView.context
            val fontSize = getTitleFontSize(resources, getTitleFontSizeKey(context, resources))

            // The font asset path comes from one of two string resources, chosen by the
            // isSonicRushEnabled capability.
            val typeface = Typeface.createFromAsset(
                resources.assets,
                if (AmazonApplication.getCapabilities().isSonicRushEnabled()) {
                    resources.getString(R.string.font_sharp_grotesk_bold)
                } else {
                    resources.getString(R.string.font_amazon_ember_display_condensed)
                }
            )

            FontUtil.applyFontSize(titleTextView, fontSize)
            titleTextView.typeface = typeface
        }
    }
}
