/*
 * Lets CastingButtonHelper drive any casting button's click, visibility and connected look.
 */
package com.amazon.mp3.casting

import android.view.View

interface CastingButton {
    fun setOnCastingButtonClickListener(onClickListener: View.OnClickListener?)
    fun show(isShown: Boolean)
    fun updateButton(connected: Boolean)
}
