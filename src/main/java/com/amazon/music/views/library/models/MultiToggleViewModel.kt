/*
 * Holds the state of a group of toggle buttons: the button models, which button starts active, the
 * layout width and whether only icons are shown. The size keys are read from the buttons once, at
 * construction.
 */
package com.amazon.music.views.library.models

import android.view.ViewGroup
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.IconSizeKey

class MultiToggleViewModel(
    referenceId: String? = null,
    private val onlyIconButtons: Boolean = false,
    val defaultActiveButton: Int = 0,
    val layoutWidth: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    buttons: MutableList<ToggleButtonModel>? = null
    ) :
    BaseViewModel(referenceId) {

    val buttons: MutableList<ToggleButtonModel>?
    var buttonSizeKey = ButtonSizeKey.SMALL
    var iconSizeKey = IconSizeKey.MEDIUM
    init {
        this.buttons = buttons
        // The first button decides the size keys for the whole toggle group
        buttons?.let {
            // A null or empty list leaves the defaults SMALL and MEDIUM in place.
            if(it.size > 0) {
                buttonSizeKey = buttons.get(0).buttonSizeKey
                iconSizeKey = buttons.get(0).iconSizeKey
            }
        }
    }
}
