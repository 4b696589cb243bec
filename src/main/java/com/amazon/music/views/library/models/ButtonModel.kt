/*
 * Stores a header button's icon and text, a separate active icon and text, an active flag, and the
 * action, target and metadata it carries. isActive is the only field that changes after
 * construction, through updateActiveState, which emits change type 6 even when the value is
 * unchanged. equals, hashCode and toString all use the same ten fields.
 */
package com.amazon.music.views.library.models

import androidx.annotation.DrawableRes

import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.enums.HeaderButtonActionType
import com.amazon.music.views.library.models.enums.TargetType

class ButtonModel @JvmOverloads constructor(
    val viewId: String? = null,
    @DrawableRes private val iconId: Int? = null,
    private val text: String? = null,
    @DrawableRes private val activeIconId: Int? = null,
    private val activeText: String? = null,
    isActive: Boolean? = null,
    val actionType: HeaderButtonActionType,
    val metadata: ContentMetadata? = null,
    val target: String? = null,
    val targetType: TargetType? = null
) : BaseViewModel(viewId) {

    /**
     * Nullable, so a button can start with no active state at all; only updateActiveState sets it
     * afterwards.
     */
    var isActive: Boolean? = isActive
        private set

    /**
     * The icon and text fields are private constructor properties, so these getters are their only
     * read access from outside.
     */
    fun getIconId(): Int? = iconId
    fun getText(): String? = text
    fun getActiveIconId(): Int? = activeIconId
    fun getActiveText(): String? = activeText

    fun updateActiveState(isActive: Boolean) {
        this.isActive = isActive
        notifyChanged(6)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Uses a type check rather than an exact class match, and unlike ArtworkFrameModel it does
        // not consult base class equality.
        if (other !is ButtonModel) return false

        if (viewId != other.viewId) return false
        if (iconId != other.iconId) return false
        if (text != other.text) return false
        if (activeIconId != other.activeIconId) return false
        if (activeText != other.activeText) return false
        if (isActive != other.isActive) return false
        if (actionType != other.actionType) return false
        if (metadata != other.metadata) return false
        if (target != other.target) return false
        if (targetType != other.targetType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = viewId?.hashCode() ?: 0
        result = 31 * result + (iconId ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (activeIconId ?: 0)
        result = 31 * result + (activeText?.hashCode() ?: 0)
        result = 31 * result + (isActive?.hashCode() ?: 0)
        // actionType is non-null, so it is hashed directly with no 0 fallback.
        result = 31 * result + actionType.hashCode()
        result = 31 * result + (metadata?.hashCode() ?: 0)
        result = 31 * result + (target?.hashCode() ?: 0)
        result = 31 * result + (targetType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ButtonModel(viewId=$viewId, iconId=$iconId, text=$text, activeIconId=$activeIconId, " +
                "activeText=$activeText, isActive=$isActive, actionType=$actionType, metadata=$metadata, " +
                "target=$target, targetType=$targetType)"
    }
}
