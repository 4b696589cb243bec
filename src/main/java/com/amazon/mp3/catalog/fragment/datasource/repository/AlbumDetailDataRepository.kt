package com.amazon.mp3.catalog.fragment.datasource.repository

import com.amazon.mp3.catalog.fragment.datasource.dao.LibraryAlbumDetailDao
import com.amazon.mp3.library.item.AbstractItem
import io.reactivex.Single

/**
 * Album Detail Page Data Repository, which handles the data retrieval logic for album detail page.
 */
class AlbumDetailDataRepository(private val dao: LibraryAlbumDetailDao) :
    PageDataRepository(dao) {

    fun fetchItem(): Single<AbstractItem> {
        return dao.fetchItem()
    }

    /**
     * Emits whether every part of the item is owned, read from isAllOwned; a failed fetch reaches
     * the subscriber as an error.
     */
    fun isItemOwned(): Single<Boolean> {
        return fetchItem().map { item ->
            item.isAllOwned
        }
    }
}
