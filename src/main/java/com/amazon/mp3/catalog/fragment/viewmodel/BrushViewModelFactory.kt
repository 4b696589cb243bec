/*
 * Factory that builds a BrushViewModel from its constructor arguments, whatever ViewModel class is
 * requested.
 */
package com.amazon.mp3.catalog.fragment.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

open class BrushViewModelFactory (
    protected val application: Application,
    protected val uri: String,
    protected val nextPageToken: String?,
    protected val isArtistUpsell: Boolean,
    protected val supportRefinements: Boolean = false,
    activeFilterModelBrowseId: String? = null,
    protected val refinementLists : Map<String, List<String>>? = null
    ): ViewModelProvider.Factory {
/**
 * The browse id argument is kept under this name and passed on as the active filter model.
 */
protected val activeFilterModel : String? = activeFilterModelBrowseId

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked, so asking for another ViewModel type fails only where the result
        // is used.
        @Suppress("UNCHECKED_CAST")
        return BrushViewModel(
            application,
            uri,
            nextPageToken,
            isArtistUpsell,
            supportRefinements,
            activeFilterModel,
            refinementLists
        ) as T
    }
}
