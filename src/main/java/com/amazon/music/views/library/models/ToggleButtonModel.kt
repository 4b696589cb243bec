/*
 * Model for a toggle button whose equality covers every constructor value, including the private
 * pressed flag. equals, hashCode and toString each walk the same nine fields in the same order.
 * Two models built from identical arguments are therefore equal, hash alike and print alike.
 */
package com.amazon.music.views.library.models

import androidx.annotation.DrawableRes
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.IconSizeKey

class ToggleButtonModel(
    private val referenceId: String? = null,
    val buttonId: Int? = null,
    val buttonTag: String? = null,
    val text: String? = null,
    @DrawableRes val iconId: Int? = null,
    val buttonSizeKey: ButtonSizeKey = ButtonSizeKey.SMALL,
    val iconSizeKey: IconSizeKey = IconSizeKey.MEDIUM,
    val maxButtonWidth: Int? = null,
    private var hasBeenPressed: Boolean = false
) : BaseViewModel(referenceId) {

    /**
     * Compares field by field without calling the base class's equals. Models that differ only in
     * hasBeenPressed, true against false, are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToggleButtonModel) return false
        if (referenceId != other.referenceId) return false
        if (buttonId != other.buttonId) return false
        if (buttonTag != other.buttonTag) return false
        if (text != other.text) return false
        if (iconId != other.iconId) return false
        if (buttonSizeKey != other.buttonSizeKey) return false
        if (iconSizeKey != other.iconSizeKey) return false
        if (maxButtonWidth != other.maxButtonWidth) return false
        if (hasBeenPressed != other.hasBeenPressed) return false
        return true
    }

    /**
     * Starts from referenceId's hash, or 0 when it is null, then folds in each later field with
     * the factor 31. hasBeenPressed adds 1 when true and 0 when false.
     */
    override fun hashCode(): Int {
        var result = (referenceId?.hashCode() ?: 0)
        result = 31 * result + (buttonId?.hashCode() ?: 0)
        result = 31 * result + (buttonTag?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (iconId?.hashCode() ?: 0)
        result = 31 * result + buttonSizeKey.hashCode()
        result = 31 * result + iconSizeKey.hashCode()
        result = 31 * result + (maxButtonWidth?.hashCode() ?: 0)
        result = 31 * result + if (hasBeenPressed) 1 else 0
        return result
    }

    /**
     * Prints every field, hasBeenPressed included, in the order equals compares them.
     */
    override fun toString(): String {
        return "ToggleButtonModel(" +
                "referenceId=$referenceId, " +
                "buttonId=$buttonId, " +
                "buttonTag=$buttonTag, " +
                "text=$text, " +
                "iconId=$iconId, " +
                "buttonSizeKey=$buttonSizeKey, " +
                "iconSizeKey=$iconSizeKey, " +
                "maxButtonWidth=$maxButtonWidth, " +
                "hasBeenPressed=$hasBeenPressed" +
                ")"
    }
}
