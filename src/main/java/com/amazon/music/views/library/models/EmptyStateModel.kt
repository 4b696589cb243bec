/*
 * Holds the title, optional message and optional button for an empty state. Equality is built on
 * the base model's equals plus these three fields.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.models.base.BaseViewModel

class EmptyStateModel(
    val title: String,
    val message: String? = null,
    val buttonType: EmptyStateButtonType? = null
) : BaseViewModel(null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        if (!super.equals(other)) return false

        other as EmptyStateModel

        if (title != other.title) return false
        if (message != other.message) return false
        // buttonType compares by identity, so two models built with separate but identical buttons
        // are unequal.
        if (buttonType != other.buttonType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (buttonType?.hashCode() ?: 0)
        return result
    }
}
