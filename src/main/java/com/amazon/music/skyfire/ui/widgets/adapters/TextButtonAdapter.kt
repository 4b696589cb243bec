/*
 * Shows TextButtonElement items as buttons and lets the user toggle each one between selected and
 * unselected by tapping it. Selection is stored as a set of adapter positions. On every bind the
 * provider applies the element's binding, and then the outline style is applied again to selected
 * positions. A tap first flips the selection and restyles the button to OUTLINE or GLASS, then
 * dispatches the element's onItemSelected methods. clear() resets the items and the selection
 * together, so stale positions never carry over to new content.
 */
package com.amazon.music.skyfire.ui.widgets.adapters

import Touch.WidgetsInterface.v1_0.TextButtonElement

import androidx.recyclerview.widget.RecyclerView

import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.dispatch
import com.amazon.music.skyfire.ui.ktx.getOrCreateUniqueTag
import com.amazon.music.skyfire.ui.providers.ElementBindingProvider
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.ui.foundations.styles.ButtonStyle
import com.amazon.ui.foundations.views.BaseButton

import android.view.ViewGroup

class TextButtonAdapter(private val bindingProvider: ElementBindingProvider) : RecyclerView.Adapter<TextButtonAdapter.TextButtonViewHolder>() {
    private var items: MutableList<TextButtonElement> = mutableListOf()
    /**
     * Holds indices into items rather than elements, so it only stays meaningful while items keep
     * their order.
     */
    private var selectedItemPositions: MutableSet<Int> = mutableSetOf()

    override fun onBindViewHolder(viewHolder: TextButtonViewHolder, position: Int) {
        bindingProvider.bind(items[position], viewHolder.view)
        setButtonStyle(viewHolder, position)
        // The listener is set again on each bind, so a recycled view acts for the position it was
        // bound to most recently.
        viewHolder.view.button.setOnClickListener {
            // Selection runs before dispatch, so the button restyles even when dispatcherContext
            // is null and nothing gets dispatched.
            selectItem(viewHolder, position)
            dispatchMethods(viewHolder, position)
        }
    }

    private fun dispatchMethods(viewHolder: TextButtonViewHolder, position: Int) {
        // Toggling items dispatch with the button's unique tag
        if (items[position].shouldToggle())
            bindingProvider.dispatcherContext?.dispatch(items[position].onItemSelected(), viewHolder.view.getOrCreateUniqueTag())
        else
            bindingProvider.dispatcherContext?.dispatch(items[position].onItemSelected())
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): TextButtonViewHolder {
        // The provider must return a BaseButton for these elements; any other view makes the cast
        // throw.
        val view = bindingProvider.createView(items[position], viewGroup) as BaseButton
        return TextButtonViewHolder(view)
    }

    /**
     * Only selected positions get the outline style; unselected ones keep the element's own style,
     * which bindingProvider.bind applies again on every bind.
     */
    private fun setButtonStyle(viewHolder: TextButtonViewHolder, position: Int) {
        with(viewHolder.view.button) {
            isSingleLine = true
            // The pixel dimension is truncated by toInt, so a value of 40.7 becomes 40.
            minHeight = viewHolder.view.context.resources.getDimension(R.dimen.multi_selector_tab_text_button_height).toInt()
            if (selectedItemPositions.contains(position)) {
                updateButtonStyle(viewHolder, bindingProvider.styleSheet.getButtonStyle(ButtonStyleKey.OUTLINE))
            }
        }
    }

    /**
     * A null style from the style sheet leaves the button exactly as it was.
     */
    private fun updateButtonStyle(viewHolder: TextButtonViewHolder, buttonStyle: ButtonStyle?) {
        buttonStyle?.let { style ->
            viewHolder.view.button.apply {
                strokeColor = style.innerBorderColor
                // A missing inner border size falls back to a width of 0, which hides the stroke.
                strokeWidth = style.innerBorderSize ?: 0
                setTextColor(style.statefulStyle.colorStateList)
                backgroundTintList = style.statefulStyle.backgroundColorStateList
            }
        }
    }

    /**
     * Tapping position 2 twice first gives {2} with OUTLINE, then {} with GLASS.
     */
    private fun selectItem(viewHolder: TextButtonViewHolder, position: Int) {
        if (!selectedItemPositions.contains(position)) {
            selectedItemPositions.add(position)
            updateButtonStyle(viewHolder, bindingProvider.styleSheet.getButtonStyle(ButtonStyleKey.OUTLINE))
        } else {
            selectedItemPositions.remove(position)
            updateButtonStyle(viewHolder, bindingProvider.styleSheet.getButtonStyle(ButtonStyleKey.GLASS))
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * New items are appended to the end, so existing positions and their selections still point at
     * the same elements.
     */
    fun addItems(newItems: List<TextButtonElement>) {
        items.addAll(newItems)
    }

    fun clear() {
        items.clear()
        selectedItemPositions.clear()
    }

    class TextButtonViewHolder(val view: BaseButton) : RecyclerView.ViewHolder(view)
}
