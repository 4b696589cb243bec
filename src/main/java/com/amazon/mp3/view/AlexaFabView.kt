/*
 * Builds a floating action button container by inflating a button layout into this RelativeLayout.
 * setLayoutParams pins it to the parent's bottom-end corner, and styleAlexaButton applies a
 * caller-supplied style with a fixed icon.
 */
package com.amazon.mp3.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.amazon.mp4.R
import com.amazon.ui.foundations.views.BaseButton

class AlexaFabView (context: Context) : RelativeLayout(context) {

    init {
        val inflater = LayoutInflater.from(context)
        // The layout is inflated without attaching to this view and is then added explicitly.
        val fabView = inflater.inflate(R.layout.alexa_floating_action_base_button, this, false) as ConstraintLayout
        this.addView(fabView)
    }

    /**
     * A null margin leaves all margins at zero, while a value is applied to all four sides. The
     * alignment rules take effect only inside a RelativeLayout parent.
     */
    fun setLayoutParams(marginSize: Int?) {
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        marginSize?.let {
            layoutParams.setMargins(it, it, it, it) // left, top, right, bottom
        }

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        this.layoutParams = layoutParams
    }

    fun styleAlexaButton(largeGlassIconBuilder: BaseButton.StyleBuilder?) {
        // The search starts at rootView, the top of the hierarchy. A missing button, drawable or
        // builder leaves the button unstyled.
        val alexaFabButton = rootView.findViewById<BaseButton>(R.id.presets_alexa_button)
        alexaFabButton?.let {
            context?.getDrawable(R.drawable.ic_alexa_bauhaus)?.let {iconDrawable->
                largeGlassIconBuilder?.withIcon(iconDrawable)?.applyStyle(alexaFabButton)
            }
        }
    }
}
