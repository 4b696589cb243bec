package com.amazon.music.views.library.views

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

import com.amazon.music.views.library.R
import com.amazon.ui.foundations.views.BaseButton

/**
 * Button that appears on the right side of VisualRowItem
 */
class VisualRowItemRightActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseButton(context, attrs, defStyleAttr) {
    /**
     * Type of actions that can be assigned to the button
     */
    enum class ActionType(@DrawableRes val drawableId: Int) {
        SHUFFLE(R.drawable.ic_shuffle_ring),
        STATION(R.drawable.ic_station_ring),
        MISS_SD_CARD(R.drawable.sd_card_missing)
    }

    /**
     * Null means no action is shown; this is reset whenever the button is hidden.
     */
    private var currentActionType: ActionType? = null

    fun hide(actionType: ActionType) {
        // Only hides when the same action is showing, so hiding a stale action cannot hide a newer
        // one.
        if (currentActionType == actionType) {
            visibility = GONE
            currentActionType = null
        }
    }

    fun reset() {
        currentActionType = null
        visibility = GONE
    }

    /**
     * Update the styling of the button and show it.
     * Note that the styles need to be updated every time a value is set to the currentActionType variable
     */
    fun show(actionType: ActionType, styleBuilder: BaseButton.StyleBuilder) {
        // The icon is restyled only when the action changes, so calling show again with the same
        // type does not reapply styleBuilder. If the drawable cannot be loaded, the type is still
        // recorded and the button is shown without a new icon.
        if (currentActionType != actionType) {
            AppCompatResources.getDrawable(context, actionType.drawableId)?.let {
                styleBuilder.withIcon(it).applyStyle(this)
            }
            currentActionType = actionType
        }
        visibility = VISIBLE
    }
}
