/*
 * A plain ImageButton form of CastingButton that swaps its own image and accessibility text on
 * connection changes instead of using a style sheet.
 */
package com.amazon.mp3.casting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import com.amazon.mp3.AmazonApplication
import com.amazon.mp4.R

class CastingImageButton(context: Context, attrs: AttributeSet) : ImageButton(context, attrs), CastingButton {
    override fun setOnCastingButtonClickListener(onClickListener: OnClickListener?) {
        setOnClickListener(onClickListener)
    }

    override fun show(isShown: Boolean) {
        // INVISIBLE keeps the button's layout space while hidden, unlike CastingBaseButton.
        visibility = if (isShown) View.VISIBLE else View.INVISIBLE
    }

    override fun updateButton(connected: Boolean) {
        val context = getContext()
        var inactiveResId: Int
        var activeResId: Int
        // Uses the same flag and drawable pairs as CastingBaseButton, so both buttons match.
        if (AmazonApplication.getCapabilities().isAMConnectIconEnabled) {
            inactiveResId = R.drawable.ic_other_devices
            activeResId = R.drawable.ic_other_devices_active
        } else {
            inactiveResId = R.drawable.ic_casting_inactive
            activeResId = R.drawable.ic_casting_active
        }
        // When connected, the content description names the device; otherwise it uses the
        // disconnected text. The context check skips the text when context is null.
        if (connected) {
            setImageResource(activeResId)
            if (context != null) {
                contentDescription = context.resources.getString(
                    R.string.casting_icon_connected_text,
                    CastingUtil.getCastingDeviceName(context)
                )
            }
        } else {
            setImageResource(inactiveResId)
            if (context != null) {
                contentDescription = context.resources.getString(R.string.casting_icon_disconnected_text)
            }
        }
    }
}
