/*
 * Shows a badge from a BadgeModel: populate copies its text, content description and visibility,
 * then either sets a tinted start icon through setBadgeIcon or clears every compound drawable.
 */
package com.amazon.mp3.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.amazon.mp3.view.model.BadgeModel

class BadgeView
constructor(context: Context, attributeSet: AttributeSet) :
    TextView(context, attributeSet) {

    private fun setBadgeIcon(iconId: Int) {
        // The icon takes the text color current at this call, so a later text color change does
        // not retint it.
        val iconColor = currentTextColor
        val starDrawable: Drawable? = ResourcesCompat.getDrawable(resources, iconId, null)
        starDrawable?.setTint(iconColor)
        if (text.isNotEmpty()) {
            // Converts 2dp to pixels, rounded: at density 3, 6.5 becomes 6.
            compoundDrawablePadding = (resources.displayMetrics.density * 2 + 0.5f).toInt()
        }
        setCompoundDrawablesRelativeWithIntrinsicBounds(starDrawable, null, null, null)
    }

    fun populate(badgeModel: BadgeModel) {
        text = badgeModel.badgeText
        contentDescription = badgeModel.badgeText
        visibility = badgeModel.badgeVisibility
        // With no icon, any icon from an earlier populate is removed.
        badgeModel.badgeIcon?.let { setBadgeIcon(it) } ?: setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            null,
            null
        )
    }

    fun setBadgeVisiblility(isVisible: Boolean) {
        visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
