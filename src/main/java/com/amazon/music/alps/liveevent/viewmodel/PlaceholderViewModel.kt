/*
 * Represents a placeholder whose identity is its viewId alone.
 */
package com.amazon.music.alps.liveevent.viewmodel

import com.amazon.music.views.library.models.base.BaseViewModel

class PlaceholderViewModel(
    private val viewId: String? = null
): BaseViewModel(viewId) {

    /**
     * Two instances with the same viewId, including both null, are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaceholderViewModel) return false
        if (viewId != other.viewId) return false

        return true
    }

    /**
     * Hashes only viewId, with null giving 0, which matches equals.
     */
    override fun hashCode(): Int {
        return viewId?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "PlaceholderViewModel(viewId=$viewId)"
    }
}
