/*
 * Extension helpers that apply a StyleSheet font style to a TextView and load an image URL into an
 * ImageView with Picasso.
 */
package com.amazon.music.alps.liveevent.ktx

import android.widget.ImageView
import android.widget.TextView
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.ui.foundations.utils.FontUtil
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

fun TextView.applyFontStyle(styleSheet: StyleSheet, styleKey: FontStyleKey) {
    // The !! makes a missing font style for this key throw instead of leaving the text unstyled.
    FontUtil.applyFontStyle(this, styleSheet.getFontStyle(styleKey)!!)
}

fun ImageView.setImageUrl(url: String?, block: (() -> Unit)? = null) {
    // With a null url nothing is requested and the view keeps its current image.
    if (url != null) {

        Picasso.get()
            .load(url)
            .into(
                this,
                block?.let {
                    // No Callback is passed when block is null; otherwise block runs only after a
                    // successful load.
                    object : Callback {

                        override fun onError(e: Exception) {
                        }

                        override fun onSuccess() {

                            it()
                        }
                    }
                }
            )
    }
}
