/*
 * Wraps a single styled pill button that shows either one filter item or a whole filter collection
 * and forwards clicks from it. Construction inflates the pill layout and applies the default
 * unfocused styling. Afterwards, setView or updateViewFilterModel sends the FilterModel either to
 * the item path or to the collection path. Both paths restyle the button through updateButtonStyle
 * and then set its text, active and selected flags and icons. The list type is read only inside
 * updateButtonStyle, so a change to refinementListType shows up on the next model update and not
 * at once.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.content.res.AppCompatResources

import com.amazon.music.views.library.R
import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterItemModel
import com.amazon.music.views.library.models.FilterModel
import com.amazon.music.views.library.models.enums.RefinementListType
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.CornerSizeKey
import com.amazon.ui.foundations.styles.ButtonSize
import com.amazon.ui.foundations.styles.ButtonStyle
import com.amazon.ui.foundations.styles.StatefulStyle
import com.amazon.ui.foundations.utils.ColorUtil
import com.amazon.ui.foundations.views.BaseButton

class RefinementPillView @JvmOverloads constructor(
    context: Context,
    private val styleSheet: StyleSheet
) : FrameLayout(context) {

    /**
     * Looked up lazily and cached on first access, so the init block must inflate the layout
     * before anything touches this property.
     */
    val button: BaseButton by lazy {
        findViewById<BaseButton>(R.id.filter_button)
    }

    /**
     * Stays FILTER during the init styling pass, because init runs before a caller can assign
     * this.
     */
    var refinementListType: RefinementListType = RefinementListType.FILTER

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.dmmviewlibrary_refinement_pill_item, this)
        initViewStyling()
    }

    /**
     * Starts from the SOLID style but replaces its background with a colour state list built from
     * the accent colour, falling back to the blue_accent resource. Returns null when the style
     * sheet has no SOLID style.
     */
    private fun getFocusedActiveStyle(styleSheet: StyleSheet): ButtonStyle? {
        val activeButtonStyle = styleSheet.getButtonStyle(ButtonStyleKey.SOLID)
        activeButtonStyle?.let {
            val activeColor = styleSheet.getColor(ColorKey.COLOR_ACCENT) ?: resources.getColor(R.color.blue_accent, null)
            val statefulStyle = StatefulStyle(
                color = activeButtonStyle.statefulStyle.color,
                pressedColor = activeButtonStyle.statefulStyle.pressedColor,
                focusedBackgroundColor = activeButtonStyle.statefulStyle.focusedBackgroundColor,
                pressedBackgroundColor = activeButtonStyle.statefulStyle.pressedBackgroundColor
            )
            return ButtonStyle(
                statefulStyle,
                colorStateListDrawable = ColorUtil.getColorStateList(activeColor),
                innerBorderSize = activeButtonStyle.innerBorderSize
            )
        }
        return null
    }

    /**
     * Starts from the FOLLOW_OUTLINE style, uses its focusedColor as the normal text colour so the
     * pill always looks focused, and fills the background from the primary colour, or white if
     * that is missing. Returns null when the outline style is absent.
     */
    private fun getFocusedStyle(styleSheet: StyleSheet): ButtonStyle? {
        val activeButtonStyle = styleSheet.getButtonStyle(ButtonStyleKey.FOLLOW_OUTLINE)
        activeButtonStyle?.let {
            val activeColor = styleSheet.getColor(ColorKey.COLOR_PRIMARY) ?: Color.WHITE
            val statefulStyle = StatefulStyle(
                color = activeButtonStyle.statefulStyle.focusedColor,
                pressedColor = activeButtonStyle.statefulStyle.pressedColor,
                focusedBackgroundColor = activeButtonStyle.statefulStyle.focusedBackgroundColor,
                pressedBackgroundColor = activeButtonStyle.statefulStyle.pressedBackgroundColor
            )
            return ButtonStyle(
                statefulStyle,
                colorStateListDrawable = ColorUtil.getColorStateList(activeColor),
                innerBorderSize = activeButtonStyle.innerBorderSize
            )
        }
        return null
    }

    private fun initViewStyling() {
        updateButtonStyle(false)
    }

    /**
     * FILTER gives a medium pill with an outline style and no active icon. NAVIGATION clears
     * minWidth so the pill hugs its content, uses round corners and the glass style, and shows a
     * cancel icon while active. Focus replaces the base style with the outline-based focused style
     * for both types and picks the accent active style instead of plain SOLID.
     */
    private fun updateButtonStyle(isFocused: Boolean) {
        var buttonSize: ButtonSize? = null
        var cornerRadius: Int? = null
        var buttonStyle: ButtonStyle? = null
        var drawable: Drawable? = null
        when (refinementListType) {
            RefinementListType.FILTER -> {
                buttonSize = styleSheet.getButtonSize(ButtonSizeKey.MEDIUM_WITH_ICON)
                cornerRadius = styleSheet.getCornerSize(CornerSizeKey.MEDIUM)
                buttonStyle = styleSheet.getButtonStyle(ButtonStyleKey.FOLLOW_OUTLINE)
                drawable = null

            }
            RefinementListType.NAVIGATION -> {
                buttonSize = styleSheet.getButtonSize(ButtonSizeKey.MEDIUM_WITH_ICON)?.copy(minWidth = null)
                cornerRadius = styleSheet.getCornerSize(CornerSizeKey.ROUND)
                buttonStyle = styleSheet.getButtonStyle(ButtonStyleKey.GLASS)
                drawable = AppCompatResources.getDrawable(context, R.drawable.ic_action_cancel)
            }
        }
        if (isFocused) {
            buttonStyle = getFocusedStyle(styleSheet)
        }
        var focusStyle: ButtonStyle? = null
        if (isFocused) {
            focusStyle = getFocusedActiveStyle(styleSheet)
        } else {
            focusStyle = styleSheet.getButtonStyle(ButtonStyleKey.SOLID)
        }
        // If any style-sheet lookup returned null, nothing is applied and the button keeps
        // whatever styling it had before.
        if (buttonStyle != null && focusStyle != null && buttonSize != null && cornerRadius != null) {
            val builder = BaseButton.StyleBuilder()
                .withSize(buttonSize)
                .withStyle(buttonStyle)
                .withActiveStyle(focusStyle)
                .withCornerRadius(cornerRadius)
            drawable?.let {
                builder.withActiveIcon(it)
            }
            builder.applyStyle(button)
        }
    }

    /**
     * A null item is ignored. The pill is always styled unfocused here, and the selected flag
     * drives the active state of the button and the selected state of both the button and this
     * view.
     */
    private fun updateViewForFilter(filterItemModel: FilterItemModel?) {
        if (filterItemModel == null) {
            return
        }
        updateButtonStyle(false)
        button.text = filterItemModel.title
        button.isActive = filterItemModel.selected
        button.isSelected = filterItemModel.selected
        isSelected = filterItemModel.selected
    }

    private fun updateViewForFilterCollection(filterCollectionModel: FilterCollectionModel?, isFocused: Boolean) {
        if (filterCollectionModel == null) {
            return
        }

        updateButtonStyle(isFocused)
        val selectedFilter = filterCollectionModel.filters.firstOrNull { it?.selected == true }
        val defaultfilter = filterCollectionModel.filters.firstOrNull { it?.isDefaultFilter == true }
        // Highlighted only when the selected filter is not the default one. With filters [A
        // (default, selected), B] the result is false, with B selected it is true, and with none
        // selected it is false.
        val isSelected = !(selectedFilter == null || selectedFilter == defaultfilter)
        button.isActive = isSelected
        button.isSelected = isSelected
        // this. is needed because the local isSelected shadows the view property.
        this.isSelected = isSelected
        button.text = filterCollectionModel.title
        if (filterCollectionModel.isSortCollection) {
            updateViewForSortingFilterCollection(filterCollectionModel)
        } else {
            val drawable: Drawable? = AppCompatResources.getDrawable(context, R.drawable.ic_chevron_caretdown)
            drawable?.let {
                button.setIconPositionRight()
                button.icon = it
            }
        }
    }

    /**
     * Sets the sort icon at the start and the caret at the end of the inner button's compound
     * drawables, and only does so when both drawables load.
     */
    private fun updateViewForSortingFilterCollection(filterCollectionModel: FilterCollectionModel) {
        val drawable: Drawable? = AppCompatResources.getDrawable(context, R.drawable.ic_chevron_caretdown)
        val sortingDrawable: Drawable? = AppCompatResources.getDrawable(context, R.drawable.ic_other_sort1)
        if (sortingDrawable != null && drawable != null) {
            button.icon = sortingDrawable
            button.icon = drawable
            button.button.setCompoundDrawables(sortingDrawable, null, drawable, null)
        }
    }

    /**
     * Copies the id onto the inner button, so the view passed to the click listener reports the
     * same id as this pill.
     */
    override fun setId(id: Int) {
        super.setId(id)
        button.id = id
    }

    fun setView(content: FilterModel?, isFocused: Boolean, onClickListener: View.OnClickListener?) {
        // Clears any icon left from earlier content, for example a caret left over when a
        // collection pill is reused for a plain item.
        button.icon = null
        if (content != null && content.isCollection()) {
            updateViewForFilterCollection(content.collectionModel, isFocused)
        } else if (content != null) {
            updateViewForFilter(content.itemModel)
        }

        // A null listener leaves any listener set earlier in place.
        if (onClickListener != null) {
            button.setOnClickListener { view ->  onClickListener.onClick(view) }
        }
    }

    /**
     * Unlike setView, this keeps the current icon and click listener.
     */
    fun updateViewFilterModel(content: FilterModel, isFocused: Boolean) {
        if (content.isCollection()) {
            updateViewForFilterCollection(content.collectionModel, isFocused)
        } else {
            updateViewForFilter(content.itemModel)
        }
    }
}
