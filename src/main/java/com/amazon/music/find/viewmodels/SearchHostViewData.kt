/*
 * Describes a child screen for the search host: the fragment type to show, plus an optional skill
 * path, name, query parameters, extras and titles. Only context is a var, so it can be attached
 * after construction.
 */
package com.amazon.music.find.viewmodels

import android.os.Bundle

import com.amazon.music.views.library.models.PageGridViewModelContext

data class SearchHostViewData(val fragmentType: ChildFragmentType,
                              val skillPath: String? = null,
                              val fragmentName: String? = null,
                              val queryParams: Map<String, String>? = null,
                              val extras: Bundle? = null,
                              val title: String? = null,
                              val subTitle: String? = null,
                              var context: PageGridViewModelContext? = null)
