/*
 * Groups three observable values: the paged visual items, the data source currently backing them,
 * and whether recommendations have loaded.
 */
package com.amazon.music.curate.data

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.paging.PagedList
import com.amazon.music.curate.model.VisualModel

data class PlaylistLiveData(
    val items: LiveData<PagedList<VisualModel>>,
    val dataSource: LiveData<DataSource<Int, VisualModel>>,
    val recsLoaded: LiveData<Boolean>)
