/*
 * Handles taps on a detail page's refinement pills and reset requests, and reports changes to the
 * selected refinements through the constructor listener. Collection pills titled sort or audio
 * quality open the overflow sheet with a single-select session and apply its filters on Apply;
 * item pills toggle in place. The managers are set from outside after construction.
 * initializeOverflowManager makes this object the overflow's wrapped callback, so child clicks and
 * resets arrive here after the overflow has updated its session. Events that are not cut short are
 * also passed to additionalCallbackHandler when it is set.
 */
package com.amazon.mp3.view.refinements

import android.view.View
import com.amazon.mp3.actionbar.BaseViewsFilterActionBarManager
import com.amazon.mp3.catalog.fragment.AbstractBaseViewsFragment
import com.amazon.mp3.catalog.fragment.viewmodel.BaseViewsRefinementManager
import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.FilterModel
import com.amazon.music.views.library.models.RefinementPillModel
import com.amazon.music.views.library.providers.RefinementCallback
import com.amazon.music.views.library.styles.StyleSheet

class DetailPageRefinementManager(
    private val onSelectedRefinementListUpdatedListener: () -> Unit
): RefinementCallback {
    var refinementsManager: BaseViewsRefinementManager? = null
    var refinementOverflowManager: BaseViewsRefinementOverflowManager? = null
    var actionBarManager: BaseViewsFilterActionBarManager? = null

    var additionalCallbackHandler: RefinementCallback? = null

    override fun onClick(refinementPillModel: RefinementPillModel, view: View?) {
        val content = refinementPillModel.content ?: return

        if (content.isCollection()) {
            val model = content.collectionModel ?: return
            // Only these two collections open the overflow; other collection pills go on to the
            // extra handler alone.
            if (model.title == RefinementFilterType.getDisplayName(RefinementFilterType.SORT) ||
                model.title == RefinementFilterType.getDisplayName(RefinementFilterType.AUDIO_QUALITY)
            ) {
                refinementOverflowManager?.showRefinementOverflow(
                    model,
                    view,
                    SingleSelectRefinementOverflowSession(model),
                    {
                        // Runs after the overflow commits the session. Every filter of the
                        // collection, selected or not, is passed to updateSelectedFilterSet.
                        for (filter in model.filters.filterNotNull()) {
                            refinementsManager?.updateSelectedFilterSet(filter)
                        }
                        onSelectedRefinementListUpdatedListener()
                        refinementPillModel.updateFilterModel(model)
                    }
                )
            }
        } else {
            val model = content.itemModel ?: return
            val listener = refinementsManager?.changedListener
            // The listener is asked about the state the item would take, so a selected item asks
            // with false. A true answer vetoes the toggle: the pill and the selected set stay
            // unchanged, and the extra handler is not called.
            if (listener?.shouldOverrideSelectionChange(model.title,!model.selected) == true) {
                return
            }

            model.selected = !model.selected
            refinementPillModel.updateFilterModel(model)

            refinementsManager?.updateSelectedFilterSet(model)
            onSelectedRefinementListUpdatedListener()
        }
        additionalCallbackHandler?.onClick(refinementPillModel, view)
    }

    override fun onChildFilterClick(filterModel: FilterModel) {
        additionalCallbackHandler?.onChildFilterClick(filterModel)
    }

    override fun onFiltersReset(filterCollectionModel: FilterCollectionModel) {
        additionalCallbackHandler?.onFiltersReset(filterCollectionModel)
    }

    override fun onFiltersReset() {
        // A true answer skips the whole reset, including the extra handler and the page listener.
        if (refinementsManager?.changedListener?.shouldOverrideResetFilters() == true) {
            return
        }

        refinementsManager?.resetRefinementFilters()
        actionBarManager?.refreshActionBarFilters()
        actionBarManager?.shouldShowExposedRefinementList()

        additionalCallbackHandler?.onFiltersReset()

        // The page listener fires last, after the filters are reset and the action bar is
        // refreshed.
        onSelectedRefinementListUpdatedListener()
    }

    fun initializeOverflowManager(fragment: AbstractBaseViewsFragment, styleSheet: StyleSheet) {
        // Passing this makes the overflow forward its events to this manager.
        refinementOverflowManager = BaseViewsRefinementOverflowManager(fragment, styleSheet, this)
    }
}
