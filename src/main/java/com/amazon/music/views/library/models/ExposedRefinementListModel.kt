/*
 * Tracks a row of refinement pills together with its visibility and the host's vertical scroll
 * offset. show and hide move visibility between View.VISIBLE and GONE or INVISIBLE, and a change
 * notification is raised only when the value actually changes. onScrollStateUpdated keeps
 * scrollOffset current, so hide can hand it back. Items are matched by view reference id, while
 * contents are compared by list, focus, offset and visibility.
 */
package com.amazon.music.views.library.models

import android.view.View
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.enums.RefinementListType

class ExposedRefinementListModel(
    viewReferenceId: String?,
    var refinementList: List<RefinementPillModel>?,
    var focusedModel: FilterCollectionModel? = null,
    val refinementListType: RefinementListType = RefinementListType.FILTER
) : BaseViewModel(viewReferenceId), ScrollStateListener {
    /**
     * Starts as View.GONE, so the list stays hidden until show is called.
     */
    private var visibilityValue: Int = View.GONE
    var scrollOffset: Int = 0

    fun getVisibility() = visibilityValue

    /**
     * Skips the notification when the value is unchanged, so repeated show or hide calls do not
     * notify again.
     */
    private fun setVisibility(value: Int) {
        if (value != visibilityValue) {
            visibilityValue = value
            notifyChanged(13)
        }
    }

    /**
     * Does nothing when the list is already visible, so a passed offset is dropped in that case. A
     * null offset keeps the last scroll position.
     */
    fun show(scrollOffset: Int? = null) {
        visibilityValue.let {
            if (it != View.VISIBLE) {
                scrollOffset?.let {
                    this.scrollOffset = scrollOffset
                }
                setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Only a VISIBLE list can be hidden, and only to GONE or INVISIBLE; any other value is
     * ignored. The current scroll offset is returned either way.
     */
    fun hide(visibility: Int): Int {
        visibilityValue.let {
            if (it == View.VISIBLE && (visibility == View.GONE || visibility == View.INVISIBLE)) {
                setVisibility(visibility)
            }
        }
        return scrollOffset
    }

    /**
     * Drops pills with null content and returns an empty list when refinementList is null.
     */
    fun getFilterModels(): List<FilterModel> {
        val filterModels = mutableListOf<FilterModel>()
        refinementList?.let {
            for (pillModel in it) {
                pillModel.content?.let { filterModel ->
                    filterModels.add(filterModel)
                }
            }
        }
        return filterModels
    }

    /**
     * INVISIBLE still counts as exposed; only GONE does not.
     */
    fun isExposed() = getVisibility() != View.GONE

    /**
     * Callback whenever the host scrolls.
     * Updates the scrollOffset.
     * @param newScrollOffset - the vertical pixel scroll offset of the recyclerview
     */
    override fun onScrollStateUpdated(newScrollOffset: Int) {
        scrollOffset = newScrollOffset
    }

    /**
     * Treats two models as the same item when their view reference ids match, even if their pills
     * differ. Contents are compared by equals below.
     */
    override fun areItemsTheSame(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as ExposedRefinementListModel
        if (viewReferenceId != other.viewReferenceId) return false
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        if (!super.equals(other)) return false
        other as ExposedRefinementListModel
        if (refinementList != other.refinementList) return false
        if (focusedModel != other.focusedModel) return false
        if (scrollOffset != other.scrollOffset) return false
        if (visibilityValue != other.visibilityValue) return false
        return true
    }

    /**
     * Hashes only the base and refinementList, a subset of what equals checks, so equal models
     * still share a hash.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (refinementList?.hashCode() ?: 0)
        return result
    }
}
