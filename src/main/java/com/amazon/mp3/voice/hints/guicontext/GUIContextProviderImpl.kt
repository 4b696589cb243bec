/*
 * Maps the fragment now visible in the current activity to a GUIContext that names the page type
 * for Alexa hints. Some pages also carry metadata: the artist, genre or playlist name, or whether
 * the now-playing item is audio or video. getGUIContext reads currentFragment once and picks a
 * page type from the fragment's concrete class in a single when block. It returns null in four
 * cases: the fragment is not listed, a library or playlist page fails its extra check, the
 * fragment is null, or a GUIMetadataNotReadyException is thrown.
 */
package com.amazon.mp3.voice.hints.guicontext

import androidx.fragment.app.Fragment
import com.amazon.mp3.auto.carmode.fragment.CarModeBrushFragment
import com.amazon.mp3.auto.carmode.fragment.CarModeDisclaimerFragment
import com.amazon.mp3.auto.carmode.fragment.CarModeExitFragment
import com.amazon.mp3.auto.carmode.fragment.CarModeNowPlayingFragment
import com.amazon.mp3.auto.carmode.fragment.CarModeOnBoardingAlexaFragment
import com.amazon.mp3.auto.carmode.fragment.CarModeOnBoardingFragment
import com.amazon.mp3.auto.carmode.fragment.CarModeOnBoardingPresetFragment
import com.amazon.mp3.auto.carmode.fragment.CarModeWelcomeFragment
import com.amazon.mp3.catalog.fragment.ArtistDetailBrushFragment
import com.amazon.mp3.catalog.fragment.ChartsDetailBrushFragment
import com.amazon.mp3.catalog.fragment.FindBrushFragment
import com.amazon.mp3.catalog.fragment.GenreDetailBrushFragment
import com.amazon.mp3.catalog.fragment.NewReleasesDetailBrushFragment
import com.amazon.mp3.find.view.SearchBrushFragment
import com.amazon.mp3.library.fragment.AlbumDetailFragment
import com.amazon.mp3.library.fragment.NewToPrimeTabFragment
import com.amazon.mp3.library.fragment.PlaylistDetailFragment
import com.amazon.mp3.library.fragment.PopularPrimeTabFragment
import com.amazon.mp3.library.fragment.PrimePlaylistDetailFragment
import com.amazon.mp3.library.mylibrary.MyLibraryDetailFragment
import com.amazon.mp3.library.mylibrary.MyLibraryHomeFragment
import com.amazon.mp3.library.mylibrary.MyLibraryV2HomeFragment
import com.amazon.mp3.playback.activity.NowPlayingUtil
import com.amazon.mp3.playback.fragment.NowPlayingFragment
import com.amazon.mp3.prime.browse.PrimeTabFragmentHost
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.media.playback.util.AndroidUtils
import com.amazon.music.platform.aom.hints.guiContext.GUIContext
import com.amazon.music.platform.aom.hints.guiContext.GUIContextMetadataKey
import com.amazon.music.platform.aom.hints.guiContext.GUIContextNowPlayingItemType
import com.amazon.music.platform.aom.hints.guiContext.GUIContextPageType
import com.amazon.music.platform.aom.hints.provider.GUIContextProvider

class GUIContextProviderImpl : GUIContextProvider {
    companion object {
        private val TAG = GUIContextProviderImpl::class.simpleName
    }

    /**
     * Queried again on every read, so getGUIContext copies it into a local to make all branches
     * use the same fragment.
     */
    val currentFragment: Fragment?
        get() = AndroidUtils.getVisibleFragment(AndroidUtils.getCurrentActivity())

    /**
     * Read only by the NowPlayingFragment branch, at the moment the context is built.
     */
    val isCurrentTrackVideo: Boolean
        get() = NowPlayingUtil.isVideoPlaying()

    fun isCloudLibraryPlaylistPage(currFragment: Fragment): Boolean =
            if(currFragment is MyLibraryDetailFragment) {
                // True only when the page title equals the playlists tab string uppercased in the
                // default locale; any other title or fragment class gives false.
                currFragment.pageTitle == currFragment.getString(R.string.dmusic_library_playlists_tab).toUpperCase()
            } else false

    override fun getGUIContext(): GUIContext? {
        val currFragment: Fragment? = currentFragment

        var guiContext: GUIContext? = null

        try {
            // Branches are tried from top to bottom, and the first match wins. A null fragment
            // matches no is check and ends in the else branch.
            when (currFragment) {
                is NewToPrimeTabFragment, is NewReleasesDetailBrushFragment -> guiContext = GUIContext(GUIContextPageType.NEW_RELEASE_LANDING, emptyMap())

                is PopularPrimeTabFragment, is ChartsDetailBrushFragment -> guiContext = GUIContext(GUIContextPageType.MOST_POPULAR_LANDING, emptyMap())

                is MyLibraryHomeFragment, is MyLibraryV2HomeFragment -> guiContext = GUIContext(GUIContextPageType.LIBRARY, emptyMap())

                is PrimeTabFragmentHost -> guiContext = GUIContext(GUIContextPageType.BROWSE_HOME, emptyMap())

                is FindBrushFragment, is SearchBrushFragment -> guiContext = GUIContext(GUIContextPageType.SEARCH, emptyMap())

                is AlbumDetailFragment -> {
                    // This class and the one in detailpages.album are separate types, and both map
                    // to ALBUM_DETAIL.
                    guiContext = GUIContext(GUIContextPageType.ALBUM_DETAIL, emptyMap())
                }

                is com.amazon.mp3.detailpages.album.AlbumDetailFragment -> {
                    guiContext = GUIContext(GUIContextPageType.ALBUM_DETAIL, emptyMap())
                }

                is CarModeDisclaimerFragment, is CarModeWelcomeFragment, is CarModeOnBoardingFragment,
                is CarModeOnBoardingAlexaFragment, is CarModeOnBoardingPresetFragment, is CarModeBrushFragment,
                is CarModeNowPlayingFragment, is CarModeExitFragment -> {
                    guiContext = GUIContext(GUIContextPageType.CAR_MODE, emptyMap())
                }

                is NowPlayingFragment -> {
                    // The enum constant's name is sent as a string, for example VIDEO when a video
                    // is playing.
                    val nowPlayingItemType = if (isCurrentTrackVideo) GUIContextNowPlayingItemType.VIDEO else GUIContextNowPlayingItemType.AUDIO
                    guiContext = GUIContext(GUIContextPageType.NOW_PLAYING,
                            mapOf<GUIContextMetadataKey, String?>(GUIContextMetadataKey.INTERNAL_NOW_PLAYING_ITEM_TYPE to nowPlayingItemType.name))
                }

                is MyLibraryDetailFragment -> {
                    // Library detail pages other than the playlists list leave guiContext null.
                    if (isCloudLibraryPlaylistPage(currFragment)) {
                        guiContext = GUIContext(GUIContextPageType.CLOUD_LIBRARY_PLAYLIST_LANDING, emptyMap())
                    }
                }

                is ArtistDetailBrushFragment -> {
                    // The map allows null values, so a missing artist name is passed on as null
                    // rather than dropped.
                    guiContext = GUIContext(GUIContextPageType.ARTIST_DETAIL,
                            mapOf<GUIContextMetadataKey, String?>(GUIContextMetadataKey.ARTIST_NAME to currFragment?.getArtistName()))
                }

                is GenreDetailBrushFragment -> {
                    guiContext =GUIContext(GUIContextPageType.GENRE_LANDING,
                            mapOf<GUIContextMetadataKey, String?>(GUIContextMetadataKey.GENRE_NAME to currFragment?.getGenreName()))
                }

                is PrimePlaylistDetailFragment -> {
                    guiContext = GUIContext(GUIContextPageType.PLAYLIST_DETAIL,
                            mapOf<GUIContextMetadataKey, String?>(GUIContextMetadataKey.PLAYLIST_NAME to currFragment?.playlistName))
                }

                is PlaylistDetailFragment -> {
                    // Playlist pages of this class that are not user playlists leave guiContext
                    // null.
                    if (currFragment.isUserPlaylistPage) {
                        guiContext =
                            GUIContext(
                                GUIContextPageType.USER_PLAYLIST_DETAIL,
                                mapOf<GUIContextMetadataKey, String?>(
                                    GUIContextMetadataKey.PLAYLIST_NAME to
                                            currFragment?.userPlaylistName
                                )
                            )
                    }
                }

                is com.amazon.mp3.detailpages.playlist.PlaylistDetailFragment -> {
                    // Catalog playlists map to PLAYLIST_DETAIL and every other playlist maps to
                    // USER_PLAYLIST_DETAIL, so this branch always yields a context.
                    val guiContextPageType = if(currFragment.isCatalogPlaylist) {
                        GUIContextPageType.PLAYLIST_DETAIL
                    } else {
                        GUIContextPageType.USER_PLAYLIST_DETAIL
                    }
                    guiContext = GUIContext(guiContextPageType,
                            mapOf<GUIContextMetadataKey, String?>(GUIContextMetadataKey.PLAYLIST_NAME to currFragment?.playlistName))
                }

                else -> guiContext = null
            }
        } catch(e: GUIMetadataNotReadyException) {
            // Only this exception is caught; any other exception reaches the caller. The logged
            // text is the exception's string form with the literal ".message" appended.
            Log.error(TAG, e.toString() + ".message")
            guiContext = null
        }

        return guiContext
    }
}
