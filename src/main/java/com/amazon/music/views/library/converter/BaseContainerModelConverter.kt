package com.amazon.music.views.library.converter

import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * Converts input data into a [BaseViewContainerModel] together with its children.
 */

interface BaseContainerModelConverter<From>: BaseModelConverter {

    /**
     * Given the data and its converted children, it should give the [BaseViewContainerModel] for the representation
     */
    fun convert(data: From, children: List<BaseViewModel>?): BaseViewContainerModel<out BaseViewModel>?

    /**
     * Gives the children models of the given data.
     */
    fun getChildrenModels(data: From): List<BaseViewModel>?

}
