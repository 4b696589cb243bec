/*
 * Builds AlbumBrushViewModel instances for a ViewModelProvider. It reuses the base factory's
 * constructor values and adds albumAsin, which the base factory does not carry. Because albumAsin
 * follows the parameters that have defaults, callers must pass it by name or also pass every
 * argument before it.
 */
package com.amazon.mp3.catalog.fragment.viewmodel

import android.app.Application

import androidx.lifecycle.ViewModel

/**
 * Basic ViewModelProvider Factory to inject business logic dependencies into the ViewModel
 */
class AlbumBrushViewModelFactory(application: Application, uri: String,
                                 nextPageToken: String?, isArtistUpsell: Boolean,
                                 supportRefinements: Boolean = false,
                                 activeFilterModelBrowseId: String? = null,
                                 refinementLists: Map<String, List<String>>? = null,
                                 private val albumAsin: String?) :
        BrushViewModelFactory(application, uri, nextPageToken, isArtistUpsell, supportRefinements, activeFilterModelBrowseId,refinementLists) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // modelClass is ignored, so this factory always returns an AlbumBrushViewModel,
                // cast to T without a check. The base property activeFilterModel is passed where
                // the view model takes activeFilterModelBrowseId.
                return AlbumBrushViewModel(application, uri, nextPageToken,
                        isArtistUpsell, supportRefinements, activeFilterModel,
                        refinementLists, albumAsin) as T
        }
}
