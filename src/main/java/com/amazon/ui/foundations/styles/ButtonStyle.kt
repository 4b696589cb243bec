package com.amazon.ui.foundations.styles

import android.content.res.ColorStateList

/**
 * Style class for a button.
 */
data class ButtonStyle(
    val statefulStyle: StatefulStyle,
    val iconStatefulStyle: StatefulStyle? = null,
    val innerBorderColor: ColorStateList? = null,
    val innerBorderSize: Int? = null
)
