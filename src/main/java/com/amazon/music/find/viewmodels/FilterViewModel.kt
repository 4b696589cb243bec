/*
 * Drives the search filter dialog. On resume it clones the parent search model's filter selections
 * twice, one as the working copy and one as the baseline, and converts the working copy into page
 * grid data. Toggling a filter changes the working copy and checks again whether it still matches
 * the baseline. Applying hides the dialog, sends the working copy to the parent and clears both
 * copies, while cancelling only hides the dialog and records a metric. parentViewModel must be set
 * before onResume; otherwise nothing is loaded, toggle and reset do nothing, and apply only hides
 * the dialog.
 */
package com.amazon.music.find.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.amazon.music.find.converter.PageGridViewModelConverter
import com.amazon.music.find.metrics.SearchMetricsService
import com.amazon.music.find.model.filter.HideFilterDialogReason
import com.amazon.music.find.model.filter.SearchFilterSelections
import com.amazon.music.find.model.search.ContentOwnershipItem
import com.amazon.music.find.providers.SearchFeaturesProvider
import com.amazon.music.find.service.ExecutionContextDefault
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.models.PageGridViewModel

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class FilterViewModel
constructor(private val pageGridConverter: PageGridViewModelConverter<SearchFilterSelections>,
            private val searchMetricsService: SearchMetricsService,
            private val searchFeaturesProvider: SearchFeaturesProvider)
    : BasePageGridViewModel() {

    // Baseline from onResume, compared with the working copy to compute pristine; cleared after
    // apply.
    private var mInitialFilterSelections: SearchFilterSelections? = null
    // Working copy changed by toggle and reset; null until onResume runs with a parent, and null
    // again after apply.
    private var mCurrentFilterSelections: SearchFilterSelections? = null

    override val uiPageType = PageType.SEARCH_FILTER
    // The filter page does no request-state lookups, so this override never invokes the callback.
    override fun fetchRequestState(trackIds: List<Long>, trackAsins: List<String>, callback: (List<ContentOwnershipItem>) -> Unit) { }

    // Search model that owns the committed selections; metrics read its isLibrary flag and count a
    // missing parent as not library.
    var parentViewModel: SearchViewModel? = null
    // Whether the working copy currently equals the baseline.
    private val mIsPristine = MutableLiveData<Boolean>()
    // Only hide writes this value in this class, and it always writes false; postValue lets hide
    // be called off the main thread.
    private val mIsFilterDialogVisible = MutableLiveData<Boolean>()

    val isFilterDialogVisible: LiveData<Boolean>
        get() {
            return mIsFilterDialogVisible
        }

    override fun onRefresh() {
        // nothing to do here
    }

    // Hides first, which records the apply metric, then commits the working copy. Both copies are
    // then cleared, so the next onResume starts from fresh clones of the parent.
    fun applyFilters() {
        hide(HideFilterDialogReason.APPLY_FILTERS)
        mCurrentFilterSelections?.let {
            parentViewModel?.updateFilterSelections(it)
        }
        mCurrentFilterSelections = null
        mInitialFilterSelections = null
    }

    // Posts the hidden state and picks the metric by reason; CANCEL is the default, and any other
    // reason only hides.
    fun hide(hideFilterDialogReason: HideFilterDialogReason = HideFilterDialogReason.CANCEL) {
        mIsFilterDialogVisible.postValue(false)
        when (hideFilterDialogReason) {
            HideFilterDialogReason.CANCEL -> {
                searchMetricsService.trackCancelFilterButtonUiClick(SearchExperienceMode.SEARCH_FILTER, parentViewModel?.isLibrary == true)
            }
            HideFilterDialogReason.APPLY_FILTERS -> {
                searchMetricsService.trackApplyFilterButtonUiClick(SearchExperienceMode.SEARCH_FILTER, parentViewModel?.isLibrary == true)
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        logger.debug("SPL::onResume. parentViewModel=${parentViewModel}")
        // Without a parent there is nothing to clone, so any earlier copies stay as they were.
        if (parentViewModel != null) {
            // The working copy and the baseline come from separate clone calls;
            // updateFilterSelection changes only the first and compares it with the second.
            mCurrentFilterSelections = parentViewModel!!.cloneFilterSelections()
            mInitialFilterSelections = parentViewModel!!.cloneFilterSelections()
            mCurrentFilterSelections?.also {
                show(it)
            }
        }
    }

    // Converts the selections into page grid data and publishes it with a default execution
    // context, setting the fetching flag around the work. A null argument leaves the page as it
    // was.
    private fun show(selections: SearchFilterSelections?) {
        val ecd = ExecutionContextDefault.Builder().build()
        mCurrentFilterSelections = selections
        selections?.also { sc ->
            setIsFetching(true)
            // Conversion or update errors are logged and swallowed, and the finally block clears
            // the fetching flag on both paths.
            try {
                pageGridConverter.convert(sc).also {
                    updatePageData(ecd, it)
                }
            } catch (e: Exception) {
                logger.error("SPL::Error updating filter selection: ${e.message}")
            } finally {
                setIsFetching(false)
            }
        }
    }

    override fun notifyPageDataUpdated(pageData: PageGridViewModel?) {
        // nothing to do here
    }

    // Toggles one filter id. Example: if the working copy contains b, toggling b takes the remove
    // branch and a second toggle takes the add branch. Nothing happens when there is no working
    // copy, and pristine is only recomputed while a baseline exists.
    fun updateFilterSelection(filterId: String) {
        mCurrentFilterSelections?.let {
            if (it.containsSelection(filterId)) {
                it.removeSelection(filterId)
            } else {
                it.addSelection(filterId)
            }
            mInitialFilterSelections?.let { initialFilterSelections ->
                val pristine = it.selectionsEqual(initialFilterSelections.selections)
                // Posts only when the result differs from the current value, so observers aren't
                // told about an unchanged state.
                if (mIsPristine.value != pristine) {
                    mIsPristine.postValue(pristine)
                }
            }
        }
    }

    // Resets the working copy and records the clear metric; with no working copy, neither step
    // runs.
    fun resetFilterSelection() {
        mCurrentFilterSelections?.let {
            it.reset()
            searchMetricsService.trackClearFilterButtonUiClick(SearchExperienceMode.SEARCH_FILTER, parentViewModel?.isLibrary == true)
        }
    }

    companion object {

        private val logger: Logger = LoggerFactory.getLogger(FilterViewModel::class.java.name)
    }

    // Reads the quality-filter flag from the features provider on every call.
    fun showIvyAudioFilters(): Boolean {
        return searchFeaturesProvider.areQualityFiltersEnabled
    }

}
