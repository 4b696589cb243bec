/*
 * Factory that builds a plain BaseViewsDiffUtil over the old and new model lists.
 */
package com.amazon.mp3.detailpages.album

import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtil
import com.amazon.mp3.catalog.fragment.adapter.BaseViewsDiffUtilFactory
import com.amazon.music.views.library.models.base.BaseViewModel

internal class AlbumDiffUtilFactory : BaseViewsDiffUtilFactory {

    override fun getBaseViewsDiffUtil(
        oldList: List<BaseViewModel>,
        newList: List<BaseViewModel>
    ): BaseViewsDiffUtil {
        // A new instance is made on every call, so no diff state carries over between updates.
        return BaseViewsDiffUtil(oldList, newList)
    }
}
