/*
 * Holds the list's click handlers and exposes the repository's paged soundtrack list, which is
 * fetched once when the view model is built.
 */
package com.amazon.music.curate.view

import android.content.Context
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList

import com.amazon.music.curate.data.MySoundtrackRepository
import com.amazon.music.curate.model.Station
import com.amazon.music.curate.model.VisualModel

internal class MySoundtrackViewModel (
    val context: Context, 
    val repository: MySoundtrackRepository): ViewModel() {

    /**
     * The repository gets wrapper lambdas that read these fields at click time, so handlers set
     * after construction still work, and clicks before then are ignored.
     */
    private var onClickAction: ((Station) -> Unit)? = null
    private var onMoreClick: ((View) -> Unit)? = null

    fun setOnItemClick(onClickAction: (Station) -> Unit) {
        this.onClickAction = onClickAction
    }
    
    fun setOnMoreClick(onMoreClick: (View) -> Unit) {
        this.onMoreClick = onMoreClick
    }
    
    val mySoundtrack: LiveData<PagedList<VisualModel>> =
        repository.getMySoundtrack(context, { onClickAction?.invoke(it) }, { onMoreClick?.invoke(it) })
}
