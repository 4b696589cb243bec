/*
 * Supplies the diff callback used for adapter updates; implementers may override it to return a
 * subclass.
 */
package com.amazon.mp3.catalog.fragment.adapter

import com.amazon.music.views.library.models.base.BaseViewModel

interface BaseViewsDiffUtilFactory {
    fun getBaseViewsDiffUtil(oldList: List<BaseViewModel>, newList: List<BaseViewModel>): BaseViewsDiffUtil =
        BaseViewsDiffUtil(oldList, newList)
}
