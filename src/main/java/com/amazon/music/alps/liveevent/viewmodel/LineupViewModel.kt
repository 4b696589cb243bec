/*
 * Holds selectable lineup items and a nested list of horizontal tile models, with viewId forwarded
 * to BaseViewModel.
 */
package com.amazon.music.alps.liveevent.viewmodel

import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel

class LineupViewModel(
    private val viewId: String? = null,
    var selectedIndex: Int? = 0,
    val lineupItemList: List<SelectItemViewModel>? = null,
    val lineupDetailList: List<List<HorizontalTileModel>>? = null,
): BaseViewModel(viewId)
