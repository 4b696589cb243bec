/*
 * Contract for converters that turn one data value into a PageGridViewModel.
 */
package com.amazon.music.find.converter

import com.amazon.music.views.library.models.PageGridViewModel

interface PageGridViewModelConverter<Data> {
    fun convert(data: Data): PageGridViewModel
}
