/*
 * Supplies the playlist page's diff helper by wrapping the old and new view-model lists in a plain
 * BaseViewsDiffUtil, with no playlist-specific comparison.
 */
package com.amazon.mp3.detailpages.playlist

import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtil
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtilFactory
import com.amazon.music.views.library.models.base.BaseViewModel

class PlaylistDiffUtilFactory : BaseViewsDiffUtilFactory {
    override fun getBaseViewsDiffUtil(
        oldList: List<BaseViewModel>,
        newList: List<BaseViewModel>
    ): BaseViewsDiffUtil {
        return BaseViewsDiffUtil(oldList, newList)
    }
}
