/*
 * Builds detail-page fragments and routes navigation from search results to album, artist,
 * playlist and track pages. The fragment-swapping helper casts the host activity to
 * MusicHomeActivity and lets it perform the screen change, so fragment-based callers must be
 * hosted there. Album and artist paths choose between a Bauhaus page and a legacy library page,
 * using an application capability or LibraryArtistDetailFragment's check, and pass their settings
 * as intent extras that become the fragment's arguments. Playlist, track and some artist paths
 * instead build destination objects and hand them to destination handlers along with a Context.
 * Most entry points do nothing when the context or metadata is null.
 */
package com.amazon.mp3.search.view

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.detailpages.album.AlbumDetailFragment
import com.amazon.mp3.detailpages.artist.LibraryArtistDetailFragment
import com.amazon.mp3.detailpages.playlist.PlaylistDetailFactory
import com.amazon.mp3.dmsfcore.providers.DMSFNavigationProvider
import com.amazon.mp3.library.activity.LibraryActivityFactory
import com.amazon.mp3.library.fragment.ArtistDetailsFragment
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.navigation.ArtistDestinationHandler
import com.amazon.mp3.navigation.PlaylistDestinationHandler
import com.amazon.mp3.navigation.TrackDetailDestinationHandler
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum
import com.amazon.mp3.search.SearchItemUtils
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.IdGenerator
import com.amazon.mp3.util.coroutines.LookupError
import com.amazon.mp3.util.extensions.runOnUiThread
import com.amazon.music.destination.ArtistDestination
import com.amazon.music.destination.PlaylistDestination
import com.amazon.music.destination.parser.Action
import com.amazon.music.freetier.destination.TrackDetailDestination
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.TrackMetadata

object SearchFragmentUtils {
    @JvmStatic
    fun changeScreenFragment(
        fromFragment: Fragment,
        toFragment: Fragment,
        addToBackStack: Boolean = true,
        forceReplace: Boolean = false,
        animate: Boolean = true
    ) {
        // The cast throws if the fragment is detached or hosted by any other activity type.
        val fragmentActivity = fromFragment.activity as MusicHomeActivity
        fragmentActivity.changeScreenFragment(
            toFragment,
            addToBackStack,
            forceReplace,
            animate
        )
    }

    @JvmStatic
    @JvmOverloads
    fun getAlbumDetailsFragment(
        context: Context,
        item: PrimeAlbum,
        didNavigateFromSearch: Boolean = false
    ): Fragment {
        // A missing id is derived from the asin and title, so the album content URI can still be
        // built.
        var albumId = item.id
        if (albumId == null) {
            albumId = IdGenerator.generateAlbumId(item.asin, item.title)
        }
        val intent = LibraryActivityFactory.getIntentForContentUri(
            context,
            MediaProvider.Albums.getContentUri("cirrus", albumId)
        )
        val fragment: Fragment
        // The two branches use different album fragment classes with the same simple name, which
        // is why the legacy one is fully qualified. Each branch also expects its own extra keys:
        // the legacy fragment gets prefixed keys plus header, non-library and search-source flags,
        // and the Bauhaus fragment gets only the plain asin key.
        if (!AmazonApplication.getCapabilities().isBauhausADPEnabled) {
            fragment = com.amazon.mp3.library.fragment.AlbumDetailFragment()
            intent.putExtra("com.amazon.mp3.library.activity.EXTRA_ALBUM_ASIN", item.asin)
                .putExtra("com.amazon.mp3.EXTRA_ALWAYS_SHOW_NON_LIB_CONTENT", true)
                .putExtra("navigation_source_extra", didNavigateFromSearch)
                .putExtra("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true)
        } else {
            intent.putExtra("EXTRA_ALBUM_ASIN", item.asin)
            fragment = AlbumDetailFragment()
        }
        // This runs after every putExtra, so the fragment's arguments include all keys added above
        // and whatever getIntentForContentUri set.
        fragment.arguments = intent.extras
        return fragment
    }

    @JvmStatic
    fun navigateToArtistDetail(context: Context?, artistMetadata: ArtistMetadata?) {
        if (context != null && artistMetadata != null) {
            // The destination carries only the target from SearchItemUtils and the asin. Its other
            // four fields are null.
            ArtistDestinationHandler().navigateTo(
                context, ArtistDestination(
                    SearchItemUtils.getTarget(artistMetadata), artistMetadata.asin, null, null, null, null)
            )
        }
    }

    @JvmStatic
    fun navigateToArtistDetail(fragment: Fragment, contentMetadata: ArtistMetadata?) {
        if (contentMetadata != null) {
            // The Bauhaus check needs the fragment's context. A detached fragment falls back to
            // false and takes the non-Bauhaus route.
            val isBauhausPage = if (fragment.context != null) {
                LibraryArtistDetailFragment.shouldDisplayBauhausLibraryPage(
                    fragment.context!!,
                    contentMetadata.source
                )
            } else {
                false
            }
            // The application context is used for the connectivity check, so it works even when
            // the fragment has no context.
            val context = AmazonApplication.getApplication().applicationContext
            // Order matters: the Bauhaus page wins first. Otherwise the short-circuit means
            // openArtistDetailPage is called only when online. The legacy page opens when offline
            // or when that call returns false.
            if (isBauhausPage) {
                navigateToBauhausLibraryArtistDetail(contentMetadata, fragment)
            } else if (!ConnectivityUtil.hasAnyInternetConnection(context) || !DMSFNavigationProvider.openArtistDetailPage(
                    contentMetadata.asin
                )
            ) {
                navigateToLegacyArtistDetail(contentMetadata, fragment)
            }
        }
    }

    private fun navigateToBauhausLibraryArtistDetail(
        contentMetadata: ArtistMetadata,
        fragment: Fragment
    ) {
        // These keys, including the source id, are what LibraryArtistDetailFragment.newInstance
        // receives.
        val argumentsBundle = Bundle()
        argumentsBundle.putString("ARTIST_ASIN", contentMetadata.asin)
        argumentsBundle.putString("ARTIST_NAME", contentMetadata.title )
        argumentsBundle.putString("com.amazon.mp3.library.EXTRA_SOURCE_ID", contentMetadata.source)
        changeScreenFragment(fragment, LibraryArtistDetailFragment.newInstance(argumentsBundle))
    }

    private fun navigateToLegacyArtistDetail(
        contentMetadata: ArtistMetadata,
        fragment: Fragment
    ) {
        // Only the "cirrus" and "cirrus-local" sources open the My Music artist fragment. Any
        // other source, including null, goes through the context-based destination handler
        // instead. For example, source null gives isPrime false and routes to
        // navigateToArtistDetail(context, …).
        val isPrime = ("cirrus" == contentMetadata.source
                || "cirrus-local" == contentMetadata.source)
        if (isPrime) {
            navigateToMyMusicArtistDetail(fragment, contentMetadata)
        } else {
            navigateToArtistDetail(fragment.context, contentMetadata)
        }
    }

    @JvmStatic
    fun navigateToMyMusicArtistDetail(fragment: Fragment, contentMetadata: ArtistMetadata) {
        // Both a context and a non-null source are required, and nothing happens if either is
        // missing.
        val context = fragment.context
        if (context != null) {
            val source = contentMetadata.source
            if (source != null) {
                changeScreenFragment(
                    fragment, getMyMusicArtistDetailsFragment(context, contentMetadata, source)
                )
            }
        }
    }

    @JvmStatic
    fun navigateToPlaylistDetail(
        context: Context?,
        playlistMetadata: PlaylistMetadata,
        trackAsin: String? = null,
    ) {
        // This overload supplies a default error callback that runs handleError with an empty
        // lambda on the UI thread. With a null context the callback does nothing, and the target
        // overload returns early anyway.
        navigateToPlaylistDetail(context, playlistMetadata, trackAsin) { error ->
            context?.runOnUiThread {
                error.handleError { }
            }
        }
    }

    @JvmStatic
    fun navigateToPlaylistDetail(
        context: Context?,
        playlistMetadata: PlaylistMetadata?,
        trackAsin: String?,
        lookupError: ((LookupError) -> Unit)
    ) {
        // Navigation needs a context, metadata and a non-null asin. If any of them is missing, the
        // call silently does nothing.
        if (context != null && playlistMetadata != null) {
            val playlistId = playlistMetadata.asin
            if (playlistId != null) {
                val playlistDestinationHandler = PlaylistDestinationHandler(lookupError)
                // A track asin makes the destination start playback. For example, trackAsin "X"
                // gives Action.PLAY, and null gives no action.
                val playlistDestination =
                    PlaylistDestination(
                        playlistId,
                        trackAsin,
                        if (trackAsin != null) Action.PLAY else null,
                        null,
                        null,
                        null
                    )
                playlistDestinationHandler.navigateTo(
                    context, playlistDestination
                )
            }
        }
    }

    @JvmStatic
    fun navigateToTrackDetail(context: Context?, trackMetadata: TrackMetadata?) {
        if (context != null && trackMetadata != null) {
            val trackDetailDestinationHandler = TrackDetailDestinationHandler()
            // The track asin must be non-null, because the !! throws otherwise.
            val trackDetailDestination = TrackDetailDestination(
                trackMetadata.asin!!, null, null
            )
            trackDetailDestinationHandler.navigateTo(
                context, trackDetailDestination
            )
        }
    }

    fun getAlbumDetailsFragmentForOfflineMode(
        context: Context,
        contentMetadata: AlbumMetadata
    ): Fragment {
        // Offline albums are looked up under the "cirrus-local" source, with the album id parsed
        // from the metadata's uri rather than taken from its asin.
        val intent = LibraryActivityFactory.getIntentForContentUri(
            context,
            MediaProvider.Albums.getContentUri(
                "cirrus-local",
                MediaProvider.Albums.getAlbumId(contentMetadata.uri)
            )
        )
        val fragment: Fragment
        // Each branch sets the arguments itself. The Bauhaus fragment gets only the
        // offline-navigation flag, while the legacy fragment gets the asin and the header and
        // non-library flags.
        if (AmazonApplication.getCapabilities().isBauhausADPEnabled) {
            intent.putExtra("EXTRA_OFFLINE_LIBRARY_NAVIGATION", true)
            fragment = AlbumDetailFragment()
            fragment.arguments = intent.extras
        } else {
            intent.putExtra("com.amazon.mp3.library.activity.EXTRA_ALBUM_ASIN", contentMetadata.asin)
            intent.putExtra("com.amazon.mp3.EXTRA_ALWAYS_SHOW_NON_LIB_CONTENT", true)
            intent.putExtra("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true)
            fragment = com.amazon.mp3.library.fragment.AlbumDetailFragment()
            fragment.setArguments(intent.extras)
        }
        return fragment
    }

    fun getMyMusicArtistDetailsFragment(
        context: Context,
        contentMetadata: ArtistMetadata,
        source: String
    ): ArtistDetailsFragment {
        // Only the title and source reach the fragment, and the artist asin is not passed.
        return ArtistDetailsFragment.newInstance(
            context,
            contentMetadata.title,
            source
        )
    }

    fun getPlaylistDetailsFragmentForOfflineMode(
        context: Context,
        contentMetadata: PlaylistMetadata
    ): Fragment {
        // The playlist asin serves as the id in the "cirrus-local" content URI. The
        // navigation-source flag is always true here.
        val playlistId = contentMetadata.asin
        val uri = MediaProvider.PrimePlaylists.getContentUri(
            "cirrus-local",
            playlistId
        )
        val arguments = Bundle().apply {
            putString("com.amazon.mp3.library.EXTRA_SOURCE_ID", "cirrus-local")
            putParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI", uri)
            putBoolean("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true)
            putBoolean("com.amazon.mp3.EXTRA_ALWAYS_SHOW_NON_LIB_CONTENT", true)
            putBoolean("navigation_source_extra", true)
        }

        // The factory gets the asin and name directly, alongside the bundle of local-library
        // settings.
        return PlaylistDetailFactory.createFragment(
            asin = playlistId,
            playlistName = contentMetadata.title,
            bundle = arguments
        )
    }
}
