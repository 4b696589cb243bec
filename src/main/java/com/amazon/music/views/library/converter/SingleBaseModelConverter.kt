package com.amazon.music.views.library.converter

import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * Converts input data into a single [BaseViewModel].
 */

interface SingleBaseModelConverter<From> : BaseModelConverter {

    /**
     * Given the data, it should give the [BaseViewModel] for the representation
     */
    fun convert(data: From): BaseViewModel?

}
