/*
 * Renders an empty-list placeholder with a title, an optional message and a button, laid out to
 * span the width of a RecyclerView row. The constructor inflates the layout and applies stylesheet
 * margins, padding, fonts and a medium solid button style once. Callers then fill in the content
 * through the setters. setMessage hides the message for null or empty text, while setButton only
 * ever makes the button visible.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.views.library.R
import com.amazon.music.views.library.models.EmptyStateButtonType
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.views.BaseButton

/**
 * Generic Empty State View, which contains a bold headline and a message.
 */
class EmptyStateView(context: Context, private val styleSheet: StyleSheet) : FrameLayout(context) {

    private val titleTextView: TextView by lazy {
        findViewById(R.id.title)
    }

    private val messageTextView: TextView by lazy {
        findViewById(R.id.message)
    }

    private val button: BaseButton by lazy {
        findViewById(R.id.empty_view_button)
    }

    init {
        // RecyclerView.LayoutParams lets this view be added directly as a RecyclerView item that
        // fills the width and wraps its height.
        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.dmmviewlibrary_empty_state_view, this)
        initViewStyling()

    }

    /**
     * Only takes effect when the child's params support margins; otherwise nothing changes.
     */
    private fun initTopMargin(view: View, topMargin: Int) {
        (view.layoutParams as? MarginLayoutParams)?.apply {
            this.topMargin = topMargin
            view.requestLayout()
        }
    }

    private fun initViewStyling() {
        styleSheet.getButtonBuilder(
            ButtonSizeKey.MEDIUM,
            ButtonStyleKey.SOLID
        )?.applyStyle(button)

        // Missing spacer values fall back to 0, so an incomplete stylesheet removes the spacing
        // instead of failing.
        val shortTopMargin = styleSheet.getSpacerInPixels(SpacerKey.MINI) ?: 0
        val mediumTopMargin = styleSheet.getSpacerInPixels(SpacerKey.LARGE) ?: 0
        val verticalPadding = styleSheet.getSpacerInPixels(SpacerKey.EPIC) ?: 0
        initTopMargin(messageTextView, shortTopMargin)
        initTopMargin(button, mediumTopMargin)

        // Horizontal padding is margin plus column space. For example, 16 + 8 gives 24 px on each
        // side, and a missing grid size contributes 0.
        val horizontalPadding: Int = (styleSheet.gridSize?.marginSpace ?: 0) +
            (styleSheet.gridSize?.columnSpace ?: 0)
        setPadding(
            horizontalPadding, verticalPadding, horizontalPadding, verticalPadding
        )

        styleSheet.getFontStyle(FontStyleKey.HEADLINE_4)?.let {
            FontUtil.applyFontStyle(titleTextView, it)
        }
        styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.let {
            FontUtil.applyFontStyle(messageTextView, it)
        }
    }

    /**
     * Registering a listener does not change the button's visibility; setButton is what shows it.
     */
    fun setEmptyStateButtonClickListener(onClickListener: OnClickListener) {
        button.setOnClickListener(onClickListener)
    }

    /**
     * Shows the button with the type's display text; nothing in this class hides it again.
     */
    fun setButton(buttonType: EmptyStateButtonType) {
        button.text = buttonType.displayString
        button.visibility = View.VISIBLE
    }

    fun setTitle(title: String) {
        titleTextView.text = title
    }

    fun setMessage(message: String?) {
        // TextUtils.isEmpty treats both null and "" as empty, and GONE removes the message from
        // layout so it takes no space.
        if (TextUtils.isEmpty(message)) {
            messageTextView.visibility = GONE
        } else {
            messageTextView.visibility = VISIBLE
            messageTextView.text = message
        }
    }
}
