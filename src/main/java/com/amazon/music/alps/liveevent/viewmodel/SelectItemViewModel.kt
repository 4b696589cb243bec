/*
 * Models one selectable item with an index, text and a nullable selection flag, with value-style
 * equality over all four fields.
 */
package com.amazon.music.alps.liveevent.viewmodel

import com.amazon.music.views.library.models.base.BaseViewModel

class SelectItemViewModel(
    private val viewId: String? = null,
    val index: Int = 0,
    val text: String? = null,
    var isSelected: Boolean? = null
): BaseViewModel(viewId) {

    /**
     * isSelected is a var and takes part here, so changing it alters equality and the hash of an
     * instance already stored in a hash-based collection.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectItemViewModel) return false
        if (viewId != other.viewId) return false
        if (index != other.index) return false
        if (text != other.text) return false
        if (isSelected != other.isSelected) return false

        return true
    }

    /**
     * Uses the 31-multiplier scheme over the fields that equals compares, counting nulls as 0. For
     * example, all-null fields with index 2 give 2, then 62, then 1922.
     */
    override fun hashCode(): Int {
        var result = viewId?.hashCode() ?: 0
        result = 31 * result + index
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (isSelected?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SelectItemViewModel(viewId=$viewId, index=$index, text=$text, isSelected=$isSelected)"
    }
}
