/*
 * Builds a casting button on the BaseButton view, styled from a StyleSheet, and exposes it through
 * CastingButton so CastingButtonHelper can drive it. initStyleSheet picks the icon pair and accent
 * style from capability flags and the icon size from screen size, then applies them through one
 * style builder. Call it before relying on the active or inactive look. After that, visibility and
 * connection state are switched through the interface methods.
 */
package com.amazon.mp3.casting

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.playback.activity.NowPlayingUtil
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.ui.foundations.styles.ButtonStyle
import com.amazon.ui.foundations.views.BaseButton

class CastingBaseButton : BaseButton, CastingButton {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    fun initStyleSheet(styleSheet: StyleSheet) {
        val inactiveIcon: Drawable?
        val activeIcon: Drawable?
        if (AmazonApplication.getCapabilities().isAMConnectIconEnabled) {
            inactiveIcon = AppCompatResources.getDrawable(
                context,
                R.drawable.ic_other_devices
            )
            activeIcon = AppCompatResources.getDrawable(
                context,
                R.drawable.ic_other_devices_active
            )
        } else {
            inactiveIcon = AppCompatResources.getDrawable(
                context,
                R.drawable.ic_casting_inactive
            )
            activeIcon = AppCompatResources.getDrawable(
                context,
                R.drawable.ic_casting_active
            )
        }

        // Get active Style
        val activeStyle: ButtonStyle? = if (AmazonApplication.getCapabilities().isYAImmerseEnabled) {
            styleSheet.getIconStyle(IconStyleKey.ACCENT_NORMAL)
        } else {
            styleSheet.getIconStyle(IconStyleKey.ACCENT)
        }

        val buttonBuilder: StyleBuilder? = if (AmazonApplication.getCapabilities().isYAImmerseEnabled) {
            // Only the immerse path shrinks the icon to TINY on small screens; every other case
            // uses SMALL, all with the GLASS style.
            if (NowPlayingUtil.isSmallScreen(context)) {
                styleSheet.getIconBuilder(
                    IconSizeKey.TINY,
                    IconStyleKey.GLASS
                )
            } else {
                styleSheet.getIconBuilder(
                    IconSizeKey.SMALL,
                    IconStyleKey.GLASS
                )
            }
        } else {
            styleSheet.getIconBuilder(
                IconSizeKey.SMALL,
                IconStyleKey.GLASS
            )
        }
        // Missing drawables or style are skipped rather than passed to the builder, and a null
        // builder leaves the button unstyled.
        if (inactiveIcon != null) {
            buttonBuilder?.withIcon(inactiveIcon)
        }

        if (activeIcon != null) {
            buttonBuilder?.withActiveIcon(activeIcon)
        }
        if (activeStyle != null) {
            buttonBuilder?.withActiveStyle(activeStyle)
        }
        buttonBuilder?.applyStyle(this)
    }

    override fun setOnCastingButtonClickListener(onClickListener: View.OnClickListener?) {
        setOnClickListener(onClickListener)
    }

    override fun show(isShown: Boolean) {
        // GONE removes the button from layout, unlike CastingImageButton, which keeps its space.
        visibility = if (isShown) View.VISIBLE else View.GONE
    }

    override fun updateButton(connected: Boolean) {
        // Connection state maps directly onto BaseButton's active flag.
        isActive = connected
    }
}
