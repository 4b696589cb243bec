/*
 * Pill model for one refinement filter that can be focused and linked to its parent list. Its
 * content can be swapped in place, which triggers a rebind.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.models.base.BaseViewModel

class RefinementPillModel(
        viewReferenceId: String?,
        var content: FilterModel?,
        var isFocused: Boolean = false,
        val viewId: Int? = null,
        val parentRefinementListModel: ExposedRefinementListModel? = null
        ) : BaseViewModel(viewReferenceId) {

    /**
     * Equal pills need equal superclass state, content, isFocused and viewId;
     * parentRefinementListModel is not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as RefinementPillModel

        if (content != other.content) return false

        if (isFocused != other.isFocused) return false

        if (viewId != other.viewId) return false

        return true
    }

    /**
     * Hashes only the superclass state and content, so pills that differ just in isFocused or
     * viewId collide but equal pills still hash alike.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (content?.hashCode() ?: 0)
        return result
    }

    /**
     * Update the Filter Model of given pill and notify the view to
     * do a rebind
     */
    fun updateFilterModel(filterModel: FilterModel) {
        content = filterModel
        // Called after content is replaced, so a rebind reads the new filter.
        notifyChanged(11)
    }
}
