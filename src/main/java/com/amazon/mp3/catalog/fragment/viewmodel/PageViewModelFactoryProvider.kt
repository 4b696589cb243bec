/*
 * Builds page view models through the AndroidX ViewModelProviders lookup, which keeps one instance
 * per fragment and class across configuration changes. Each factory pairs create(), which builds
 * one concrete view model from the arguments held in its fields, with getViewModelClass(), which
 * names that same class as the lookup key. getViewModel passes that key to the provider and casts
 * the result to PageViewModelProvider. The plain-repository overload wraps its repository in a
 * private default factory. Every factory ignores the requested modelClass, so its two methods must
 * name the same class for the cached instance and the key to agree.
 */
package com.amazon.mp3.catalog.fragment.viewmodel

import android.app.Application
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.amazon.mp3.catalog.fragment.datasource.repository.EditablePageDataRepository
import com.amazon.mp3.catalog.fragment.datasource.repository.PageDataRepository
import com.amazon.mp3.catalog.fragment.datasource.repository.PlaylistDetailDataRepository
import com.amazon.mp3.catalog.fragment.datasource.repository.RefinablePageDataRepository
import com.amazon.mp3.detailpages.album.LibraryAlbumDetailViewModel
import com.amazon.mp3.detailpages.artist.LibraryArtistDetailViewModel
import com.amazon.mp3.detailpages.artist.LibraryArtistViewModel
import com.amazon.mp3.detailpages.artist.LibraryFollowedArtistViewModel
import com.amazon.mp3.detailpages.playlist.LibraryAlbumsViewModel
import com.amazon.mp3.detailpages.playlist.LibraryPlaylistsViewModel
import com.amazon.mp3.detailpages.track.LibraryTracksViewModel
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.Artist
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.library.refinement.datasource.DatabaseSource
import com.amazon.mp3.view.refinements.RefinementFilterType

object PageViewModelFactoryProvider {

    fun getViewModel(fragment: Fragment, application: Application, pageDataRepository: PageDataRepository): PageViewModelProvider {
        // A new factory is built on each call, but if the fragment already holds a
        // BaseAndroidViewModel the provider returns that instance and this repository is not used.
        val viewModelFactory = BaseViewModelFactory(application, pageDataRepository)
        return getViewModel(fragment, viewModelFactory)
    }

    fun getViewModel(fragment: Fragment, viewModelFactory: PageViewModelFactory): PageViewModelProvider {
        // The class from getViewModelClass() is the cache key, so a second call for the same
        // fragment and class returns the existing view model without calling create(). The cast
        // requires the produced view model to implement PageViewModelProvider.
        return ViewModelProviders.of(fragment, viewModelFactory).get(viewModelFactory.getViewModelClass()) as PageViewModelProvider
    }

    /**
     * Extends the AndroidX factory with the class to request, because getViewModel needs the key
     * before create() is called.
     */
    interface PageViewModelFactory : ViewModelProvider.Factory {
        fun getViewModelClass(): Class<ViewModel>
    }

    // Default factory creating a BaseAndroidViewModel for the given repository
    private class BaseViewModelFactory(private val application: Application, private val pageDataRepository: PageDataRepository) : PageViewModelFactory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored and the unchecked cast relies on the caller asking for the
            // class returned by getViewModelClass().
            return BaseAndroidViewModel(application, pageDataRepository) as T
        }

        override fun getViewModelClass(): Class<ViewModel> {
            // The cast widens the concrete class to the type the interface declares; each factory
            // below repeats this pattern.
            return BaseAndroidViewModel::class.java as Class<ViewModel>
        }
    }

    /**
     * Same pairing as the default factory, but it builds a PlayQueueViewModel over an editable
     * repository.
     */
    class PlayQueueViewModelFactory(private val application: Application, private val editablePageDataRepository: EditablePageDataRepository) : PageViewModelFactory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PlayQueueViewModel(application, editablePageDataRepository) as T
        }

        override fun getViewModelClass(): Class<ViewModel> {
            return PlayQueueViewModel::class.java as Class<ViewModel>
        }
    }

    /**
     * usePagination is only stored and forwarded to the view model constructor.
     */
    class LibraryFollowedArtistViewModelFactory(private val application: Application, private val pageDataRepository: PageDataRepository, private val usePagination: Boolean) : PageViewModelFactory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LibraryFollowedArtistViewModel(application, pageDataRepository, usePagination) as T
        }

        override fun getViewModelClass(): Class<ViewModel> {
            return LibraryFollowedArtistViewModel::class.java as Class<ViewModel>
        }
    }

    class LibraryAlbumDetailViewModelFactory(private val application: Application, private val pageDataRepository: PageDataRepository) : PageViewModelFactory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LibraryAlbumDetailViewModel(application, pageDataRepository) as T
        }

        override fun getViewModelClass(): Class<ViewModel> {
            return LibraryAlbumDetailViewModel::class.java as Class<ViewModel>
        }
    }

    class LibraryArtistDetailViewModelFactory(private val application: Application, private val pageDataRepository: PageDataRepository) : PageViewModelFactory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LibraryArtistDetailViewModel(application, pageDataRepository) as T
        }

        override fun getViewModelClass(): Class<ViewModel> {
            return LibraryArtistDetailViewModel::class.java as Class<ViewModel>
        }
    }

    /**
     * defaultFilters may be null and, like the refinementSelectionOccurred callback, is handed to
     * the view model unchanged.
     */
    class LibraryTracksViewModelFactory(private val application: Application, private val pageDataRepository: RefinablePageDataRepository<MusicTrack, DatabaseSource<MusicTrack>>, private val defaultFilters: Set<RefinementFilterType>?, private val refinementSelectionOccurred: () -> Unit) : PageViewModelFactory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LibraryTracksViewModel(application, pageDataRepository, defaultFilters, refinementSelectionOccurred) as T
        }

        override fun getViewModelClass(): Class<ViewModel> {
            return LibraryTracksViewModel::class.java as Class<ViewModel>
        }
    }

    /**
     * The artist, album and playlist factories differ only in the item type of their refinable
     * repository and in the view model they build; a null defaultFilters is passed through as is.
     */
    class LibraryArtistViewModelFactory(private val application: Application, private val pageDataRepository: RefinablePageDataRepository<Artist, DatabaseSource<Artist>>, private val defaultFilters: Set<RefinementFilterType>?) : PageViewModelFactory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LibraryArtistViewModel(application, pageDataRepository, defaultFilters) as T
        }

        override fun getViewModelClass(): Class<ViewModel> {
            return LibraryArtistViewModel::class.java as Class<ViewModel>
        }
    }

    class LibraryAlbumsViewModelFactory(private val application: Application, private val pageDataRepository: RefinablePageDataRepository<Album, DatabaseSource<Album>>, private val defaultFilters: Set<RefinementFilterType>?) : PageViewModelFactory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LibraryAlbumsViewModel(application, pageDataRepository, defaultFilters) as T
        }

        override fun getViewModelClass(): Class<ViewModel> {
            return LibraryAlbumsViewModel::class.java as Class<ViewModel>
        }
    }

    class LibraryPlaylistsViewModelFactory(private val application: Application, private val pageDataRepository: RefinablePageDataRepository<Playlist, DatabaseSource<Playlist>>, private val defaultFilters: Set<RefinementFilterType>?) : PageViewModelFactory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LibraryPlaylistsViewModel(application, pageDataRepository, defaultFilters) as T
        }

        override fun getViewModelClass(): Class<ViewModel> {
            return LibraryPlaylistsViewModel::class.java as Class<ViewModel>
        }
    }

    /**
     * contentUri may be null and is forwarded unchanged.
     */
    class PlaylistDetailViewModelFactory(private val application: Application, private val playlistDetailDataRepository: PlaylistDetailDataRepository, private val isCatalog: Boolean, private val isVideoPlaylist: Boolean, private val contentUri: Uri?) : PageViewModelFactory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isVideoPlaylist is inverted before it is passed, so a video playlist supplies false
            // in that constructor position and any other playlist supplies true.
            return PlaylistDetailViewModel(application, playlistDetailDataRepository, isCatalog, !isVideoPlaylist, contentUri) as T
        }

        override fun getViewModelClass(): Class<ViewModel> {
            return PlaylistDetailViewModel::class.java as Class<ViewModel>
        }
    }
}
