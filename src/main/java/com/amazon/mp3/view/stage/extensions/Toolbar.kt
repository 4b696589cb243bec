/*
 * Extension functions on Toolbar that lay out and style stage toolbar views passed in as
 * arguments, while the receiver at most supplies resources. One centers the audioVideoToggleView
 * layout inside the given ConstraintLayout. The other two give the Alexa and back buttons a small
 * glass icon and a horizontal margin taken from dimension resources or the style sheet's spacers.
 */
package com.amazon.mp3.view.stage.extensions

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.amazon.mp3.util.ScreenUtil
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.views.BaseButton

fun Toolbar.attachToToolbarLayout(
    toolBar: ConstraintLayout,
    activity: Activity,
) {
    val layout = toolBar.findViewById<LinearLayout>(R.id.audioVideoToggleView)
    // Constraining start and end, and top and bottom, to the parent with zero margins centers the
    // wrap-content view on both axes.
    val set = ConstraintSet().apply {
        constrainHeight(layout.id, ConstraintSet.WRAP_CONTENT)
        constrainWidth(layout.id, ConstraintSet.WRAP_CONTENT)
        connect(layout.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
        connect(layout.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
        connect(layout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        connect(layout.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
    }
    set.applyTo(toolBar)
}

fun Toolbar.initAlexaButtonStyle(styleSheet: StyleSheet, alexaButton: BaseButton?, context: Context) {
    val builder: BaseButton.StyleBuilder? = styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.GLASS)
    val icon: Drawable? = context.getDrawable(R.drawable.ic_alexa_bauhaus)
    // Nothing changes unless both the icon and the button exist, and a null builder skips only the
    // styling, not the margin.
    if (icon != null && alexaButton != null) {
        builder?.withIcon(icon)?.applyStyle(alexaButton)
        // The cast assumes margin-capable layout params, and setMargins here sets only the right
        // margin while zeroing the other three.
        alexaButton.layoutParams = (alexaButton.layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(0, 0, resources.getDimension(R.dimen.spacer_20).toInt(), 0);
        }
    }
}

fun Toolbar.initStageBackButtonStyle(styleSheet: StyleSheet, backButton: BaseButton?, context: Context) {
    val builder: BaseButton.StyleBuilder? = styleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.GLASS)
    val icon: Drawable? = context.getDrawable(R.drawable.ic_chevron_caretdown)
    if (icon != null && backButton != null) {
        builder?.withIcon(icon)?.applyStyle(backButton)
        // A missing spacer counts as 0, so the landscape margin is the sum of the two, e.g. 24 + 8
        // = 32 pixels, or 0 if neither is defined.
        val largeSpacer = styleSheet.getSpacerInPixels(SpacerKey.LARGE) ?: 0
        val smallSpacer = styleSheet.getSpacerInPixels(SpacerKey.SMALL) ?: 0

        val leftMargin = if (ScreenUtil.isPortrait()) {
            resources.getDimension(R.dimen.spacer_20).toInt()
        } else {
            largeSpacer + smallSpacer
        }

        backButton.layoutParams = (backButton.layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(leftMargin, 0, 0, 0)
        }
    }
}
