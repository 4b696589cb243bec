/*
 * A vertical loading indicator made of a text line and a spinner, both inflated from a layout in
 * init. Styling is not applied automatically: initStyle must be called with a style sheet to set
 * the font, the text's bottom margin and the spinner size. The text can be set from a string or a
 * resource id, and it is hidden when it is empty.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils

class BauhausLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    private val loadingTextView: TextView by lazy { findViewById(R.id.loading_text) }
    private val progressBar: ProgressBar by lazy { findViewById(R.id.loading_spinner) }

    init {
        View.inflate(context, R.layout.dmmviewlibrary_loading_view, this)
    }

    fun initStyle(styleSheet: StyleSheet) {
        styleSheet.getFontStyle(FontStyleKey.HEADLINE_4)?.apply {
            FontUtil.applyFontStyle(loadingTextView, this)
        }

        // The text wraps its content and gets a small bottom margin, or no margin if the spacer
        // has no pixel value.
        LayoutParamUtils.setLayoutMargins(
            loadingTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false,
            bottomMargin = styleSheet.getSpacerInPixels(SpacerKey.SMALL) ?: 0
        )

        // The spinner is made square using the large button width for both sides. Nothing changes
        // if the size or its width is null, and toInt truncates any fractional pixels.
        styleSheet.getButtonSize(ButtonSizeKey.LARGE)?.apply {
            width?.let {
                progressBar.layoutParams.width = it.toInt()
                progressBar.layoutParams.height = it.toInt()
            }
        }
    }

    fun setText(loadingTextId: Int) {
        // Resources.getString throws if the id does not refer to a string resource.
        val text = resources.getString(loadingTextId)
        setText(text)
    }

    fun setText(loadingText: String) {
        loadingTextView.text = loadingText
        loadingTextView.visibility = if (TextUtils.isEmpty(loadingText)) View.GONE else View.VISIBLE
    }
}
