/*
 * Binds one selectable lineup item: its title, and a selected state shown by an underline and by a
 * primary rather than secondary font style. A click reports the model's index to whichever
 * SelectItemClickHandler is held at click time. setItemClickHandler can replace that handler after
 * construction, as LineupBinder does on each of its binds.
 */
package com.amazon.music.alps.liveevent.binder

import android.content.Context
import android.view.View
import com.amazon.music.alps.liveevent.view.SelectItemView
import com.amazon.music.alps.liveevent.viewmodel.SelectItemViewModel
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontSizeKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.ui.foundations.utils.applyFontSize
import com.amazon.ui.foundations.utils.applyFontStyle
import kotlin.reflect.KClass

class SelectItemBinder(
    private val styleSheet: StyleSheet,
    private var selectItemClickHandler: SelectItemClickHandler?,
    private val onViewed: () -> Unit = {}
) : UniversalBinder<SelectItemView, SelectItemViewModel> {
    override fun createView(context: Context): SelectItemView =
        SelectItemView(context, styleSheet)

    override fun bind(view: SelectItemView, model: SelectItemViewModel) {
        // The listener reads the handler field when clicked, not when bound, so a handler set
        // later still gets clicks from views bound earlier; with a null handler a click does
        // nothing.
        view.setOnClickListener { selectItemClickHandler?.onClick(model.index) }
        model.text?.let {
            view.titleTextView.text = it
        }

        // A null isSelected skips all styling, leaving the underline and fonts from any earlier
        // bind of this view.
        model.isSelected?.let {
            view.isSelected = it
            // INVISIBLE, unlike GONE, keeps the underline's space, so the item's size stays the
            // same whether or not it is selected.
            if (it) {
                view.underlineView.visibility = View.VISIBLE
            } else {
                view.underlineView.visibility = View.INVISIBLE
            }

            val textFontStyleKey = if (it) {
                FontStyleKey.PRIMARY
            } else {
                FontStyleKey.SECONDARY
            }
            val fontStyle = view.styleSheet.getFontStyle(textFontStyleKey)
            // Both lookups use the view's style sheet and are !!-asserted, so that sheet must
            // define the chosen font style and the BODY_2 size or binding throws.
            view.titleTextView.applyFontStyle(fontStyle!!)
            view.titleTextView.applyFontSize(view.styleSheet.getFontSize(FontSizeKey.BODY_2)!!)
        }
        onViewed()
    }

    override fun getModelClass(): KClass<SelectItemViewModel> = SelectItemViewModel::class

    fun setItemClickHandler(selectItemClickHandler: SelectItemClickHandler) {
        this.selectItemClickHandler = selectItemClickHandler
    }
}
