/*
 * Sealed Parcelable base that lets callers tell filter items from filter collections.
 */
package com.amazon.music.views.library.models

import android.os.Parcelable

sealed interface FilterModel : Parcelable {
    val itemModel: FilterItemModel?
    val collectionModel: FilterCollectionModel?
    fun isCollection(): Boolean
}
