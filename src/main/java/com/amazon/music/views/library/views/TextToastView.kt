package com.amazon.music.views.library.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.SpacerKey

/**
 * Toast showing one text line, padded at the sides by the LARGE spacer.
 */
open class TextToastView(context: Context, styleSheet: StyleSheet) : ToastView(context, styleSheet) {
    private val mTextView: TextView by lazy { findViewById<TextView>(R.id.text_view) }

    override fun getTextView(): TextView = mTextView

    init {
        LayoutInflater.from(context).inflate(R.layout.dmmviewlibrary_text_toast_view_layout, this)
        initPadding()
        initTextStyle()
    }

    private fun initPadding() {
        val padding = styleSheet.getSpacerInPixels(SpacerKey.LARGE)
        // Without a LARGE spacer the side padding stays as the layout left it.
        padding?.let { setPadding(padding, paddingTop, padding, paddingBottom) }
    }
}
