/*
 * Builds a vertical warning panel with a title, a subtitle and two buttons, inflating its children
 * from a layout resource and then styling them from a StyleSheet. The order in init matters: the
 * layout is inflated before initStyleSheet first touches the lazily found views, and each lazy
 * lookup caches whatever it first finds. Callers then fill in the text through the setTitle and
 * setSubtitle overloads and set up the buttons through setPositiveButton and setNegativeButton,
 * where an empty label hides the button instead of showing it.
 */
package com.amazon.mp3.playlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton

class CreatePublicPlaylistWarningView constructor(
  context: Context, styleSheet: StyleSheet
) : LinearLayout(context) {

  /**
   * Resolved on first access and cached; that first access happens in initStyleSheet, after the
   * inflate in init has added the child views.
   */
  private val titleView: TextView by lazy { findViewById(androidx.media.R.id.title) }

  private val subtitleView: TextView by lazy { findViewById(R.id.subtitle) }

  private val positiveButton: BaseButton by lazy { findViewById(R.id.positive_button) }

  private val negativeButton: BaseButton by lazy { findViewById(R.id.negative_button) }

  init {
    orientation = VERTICAL

    // Passing this as the root attaches the inflated children directly to this LinearLayout.
    LayoutInflater.from(context).inflate(R.layout.create_public_playlist_warning_dialog_layout, this)

    initStyleSheet(styleSheet)
  }

  private fun initStyleSheet(styleSheet: StyleSheet) {
    // If the sheet has no style for a key, the font from the layout stays in place.
    styleSheet.getFontStyle(FontStyleKey.HEADLINE_4)?.let { FontUtil.applyFontStyle(titleView, it) }
    styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.let { FontUtil.applyFontStyle(subtitleView, it) }

    styleSheet.getButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.SOLID)?.applyStyle(positiveButton)
    styleSheet.getButtonBuilder(ButtonSizeKey.MEDIUM, ButtonStyleKey.OUTLINE)?.applyStyle(negativeButton)

    // Add spacings
    styleSheet.getSpacerInPixels(SpacerKey.BASE)?.let {
      LayoutParamUtils.setLayoutMargins(titleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false, top = it)
    }
    styleSheet.getSpacerInPixels(SpacerKey.MINI)?.let {
      LayoutParamUtils.setLayoutMargins(subtitleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false, top = it)
    }
    styleSheet.getSpacerInPixels(SpacerKey.SMALL)?.let {
      // The same SMALL spacing goes above and below the positive button, separating it from the
      // subtitle and from the negative button.
      LayoutParamUtils.setLayoutMargins(positiveButton, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false, top = it, bottom = it)
    }
    // Sets full width but passes no margin values, so the negative button follows directly after
    // the positive button's bottom margin.
    LayoutParamUtils.setLayoutMargins(negativeButton, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false)
  }

  fun setTitle(text: String?) {
    titleView.text = text
  }

  fun setTitle(@StringRes textResId: Int) {
    titleView.setText(textResId)
  }

  fun setSubtitle(text: String?) {
    subtitleView.text = text
  }

  fun setSubtitle(@StringRes textResId: Int) {
    subtitleView.setText(textResId)
  }

  fun setNegativeButton(text: String, onClickListener: OnClickListener?) {
    // An empty label hides the button and leaves any earlier listener attached; for example,
    // setNegativeButton("", l) sets the button to GONE and never registers l.
    if (text.isEmpty()) {
      negativeButton.visibility = View.GONE
    } else {
      negativeButton.text = text
      negativeButton.setOnClickListener(onClickListener)
      negativeButton.visibility = View.VISIBLE
    }
  }

  fun setNegativeButton(@StringRes textResId: Int, onClickListener: OnClickListener?) {
    // Resolves the resource to a string first, so the empty-label rule above applies here too.
    val text = resources.getString(textResId)
    setNegativeButton(text, onClickListener)
  }

  fun setNegativeButtonEnabled(isEnabled: Boolean) {
    negativeButton.isEnabled = isEnabled
  }

  fun setPositiveButton(text: String, onClickListener: OnClickListener?) {
    if (text.isEmpty()) {
      positiveButton.visibility = View.GONE
    } else {
      positiveButton.text = text
      positiveButton.setOnClickListener(onClickListener)
      positiveButton.visibility = View.VISIBLE
    }
  }

  fun setPositiveButton(@StringRes textResId: Int, onClickListener: OnClickListener?) {
    val text = resources.getString(textResId)
    setPositiveButton(text, onClickListener)
  }

  fun setPositiveButtonEnabled(isEnabled: Boolean) {
    positiveButton.isEnabled = isEnabled
  }
}
