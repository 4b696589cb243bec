/*
 * Library provider that maps each library item type to the use case serving it, wiring one track,
 * one playlist and one album interactor at construction.
 */
package com.amazon.mp3.platform.providers.library

import android.content.Context
import com.amazon.music.platform.data.library.CollectionType
import com.amazon.music.platform.data.library.LibraryItemType
import com.amazon.music.platform.data.library.LibraryUseCase
import com.amazon.music.platform.data.library.SingleType
import com.amazon.music.platform.providers.LibraryProvider

open class LibraryProviderImpl(context: Context) : LibraryProvider {

    /**
     * Insertion-ordered map from item type to use case; if a type is added again, it keeps its
     * first position but takes the new use case.
     */
    private val mappings: LinkedHashMap<LibraryItemType, LibraryUseCase<*>> = LinkedHashMap()

    init {
        val trackInteractor = TrackInteractor(context)
        val playlistInteractor = PlaylistInteractor(context)
        val albumInteractor =
            AlbumInteractor(context)

        val trackType = trackInteractor as LibraryUseCase<Any>
        // The three track types share one interactor instance, and the three playlist types below
        // do the same.
        addInteractor(SingleType.CatalogTrack, trackType)
        addInteractor(SingleType.DeviceTrack, trackType)
        addInteractor(SingleType.LibraryTrack, trackType)

        val playlistType = playlistInteractor as LibraryUseCase<Any>
        addInteractor(CollectionType.UserPlaylist, playlistType)
        addInteractor(CollectionType.SharedPlaylist, playlistType)
        addInteractor(CollectionType.CatalogPlaylist, playlistType)

        addInteractor(CollectionType.CatalogAlbum, albumInteractor)
    }


    /**
     * Because this is open and init calls it, a subclass override runs before that subclass's own
     * fields are initialized.
     */
    open fun <T : Any> addInteractor(type: LibraryItemType, interactor: LibraryUseCase<out T>) {
        mappings[type] = interactor
    }

    companion object {
        private val TAG = LibraryProviderImpl::class.java.simpleName
    }
}
