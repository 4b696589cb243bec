package com.amazon.mp3.catalog.fragment

import androidx.lifecycle.MutableLiveData
import com.amazon.music.views.library.models.FilterItemModel

/**
 * This interface can be implemented by fragments in order to provide filtering functionality in the
 * FilterSelectionDialogFragment via the methods/properties below.
 */
interface FilterableFragment {

    /**
     * A live data object holding the currently active filter.
     */
    fun getActiveFilter(): MutableLiveData<FilterItemModel?>
}
