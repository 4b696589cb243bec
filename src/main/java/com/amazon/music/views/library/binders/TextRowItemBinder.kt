/*
 * Creates text row views and copies a text model's text, style, centring and left-margin flag onto
 * them, applying the style sheet's horizontal inset as padding when the model asks for it.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import com.amazon.music.views.library.ktx.setHorizontalPadding
import com.amazon.music.views.library.models.TextRowItemModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.TextRowItemView

class TextRowItemBinder internal constructor(
    private val styleSheet: StyleSheet
) : UniversalBinder<TextRowItemView, TextRowItemModel> {
    override fun getModelClass() = TextRowItemModel::class

    override fun createView(context: Context) =
            TextRowItemView(context, styleSheet)

    override fun bind(view: TextRowItemView, model: TextRowItemModel) {
        view.setText(model.text)
        view.setTextStyle(model.textStyle)
        view.setCenter(model.shouldCenter)
        view.setMargin(model.applyLeftMargin)
        // Padding is the inset width when insetting is requested and zero otherwise, so a rebound
        // view drops any earlier inset.
        val horizontalMargin = if (model.insetHorizontally) styleSheet.horizontalInsetWidth(view.context) else 0
        view.setHorizontalPadding(horizontalMargin)
    }
}
