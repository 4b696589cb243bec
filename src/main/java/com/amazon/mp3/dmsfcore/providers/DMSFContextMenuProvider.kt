package com.amazon.mp3.dmsfcore.providers

import DrateNo.v1_0.Album
import DrateNo.v1_0.Artist
import DrateNo.v1_0.Playlist
import DrateNo.v1_0.Station
import DrateNo.v1_0.Track
import DrateNo.v1_0.TriggerExternalContextMenuMethod
import android.content.Context
import android.view.ContextMenu
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.activity.BaseActivity
import com.amazon.mp3.catalog.fragment.contextmenu.PrimeAlbumContextMenuListener
import com.amazon.mp3.catalog.fragment.contextmenu.PrimePlaylistContextMenuListener
import com.amazon.mp3.catalog.fragment.contextmenu.PrimeTrackContextMenuListener
import com.amazon.mp3.explore.MusicEntityConverters
import com.amazon.mp3.fragment.contextmenu.ContextMenuPageType
import com.amazon.mp3.fragment.contextmenu.PrimeAlbumContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.PrimeArtistContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.PrimePlaylistContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.PrimeTrackContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.StationContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.VideoContextMenuProvider
import com.amazon.mp3.library.provider.LibraryStateProvider
import com.amazon.mp3.prime.browse.PrimeArtistPlaybackHandler
import com.amazon.music.skyfire.ui.providers.ContextMenuProvider

/**
 * This is a context menu provider class for contextMenu specifications.
 */
class DMSFContextMenuProvider : ContextMenuProvider {
    /**
     * Holds the provider chosen by the last openMenu call, so a later selection is routed to the
     * same kind of menu that was built.
     */
    private lateinit var menuProvider: com.amazon.mp3.fragment.contextmenu.ContextMenuProvider<*>
    private lateinit var item: Any

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // A selection can arrive before any menu was opened, or after openMenu returned early on
        // unknown content; report it as unhandled then.
        if (!::menuProvider.isInitialized) return false
        return menuProvider.onContextMenuItemSelected(mActivity, menuItem, item, "cirrus")
    }

    override fun openMenu(context: Context, menu: ContextMenu, method: TriggerExternalContextMenuMethod) {
        // The current context is stored on every call, since the providers below are built with it
        // each time they are read.
        mActivity = context as FragmentActivity

        //We have to determine what kind of item was clicked on in order to assign the right kind of
        //contextMenu provider
        val playableContent = method.playableContent()
        when (playableContent) {
            is Album -> menuProvider = albumMenuProvider
            is Artist -> menuProvider = artistMenuProvider
            is Playlist -> menuProvider = playlistMenuProvider
            is Station -> menuProvider = stationMenuProvider
            is Track -> menuProvider = if (playableContent.isVideo) {
                videoMenuProvider
            } else {
                trackMenuProvider
            }
            else -> return  // nothing to do
        }
        // Throws if the converter returns null; by this point only the five content types above
        // reach here.
        item = MusicEntityConverters.convertToMusicEntity(playableContent)!!

        // The same item and "cirrus" source are passed again on selection, so both calls see one
        // entity.
        menuProvider.onCreateContextMenu(mActivity, menu, item, 0, "cirrus")
    }

    /**
     * Shared across all instances, so every provider here is bound to the activity that was
     * current when it was read.
     */
    companion object {
        private var mActivity: FragmentActivity? = null

        /**
         * Each provider is created anew on every read and reads mActivity only then,
         * so openMenu must set it first.
         */
        private val trackMenuProvider get() = run {
            PrimeTrackContextMenuProvider(
                mActivity,
                PrimeTrackContextMenuListener(
                    mActivity,
                    LibraryStateProvider(mActivity!!),
                )
            )
        }
        private val artistMenuProvider get() = run {
            PrimeArtistContextMenuProvider(
                mActivity,
                PrimeArtistPlaybackHandler(mActivity)
            )
        }
        private val videoMenuProvider get() = run {
            VideoContextMenuProvider(
                mActivity!!,
                VideoContextMenuProvider.VideoContextMenuProviderListener()
            )
        }
        private val stationMenuProvider get() = run {
            // Throws a ClassCastException if the stored activity is not a BaseActivity.
            StationContextMenuProvider(mActivity as BaseActivity)
        }
        private val albumMenuProvider get() = run {
            PrimeAlbumContextMenuProvider(
                mActivity,
                PrimeAlbumContextMenuListener(mActivity)
            )
        }
        private val playlistMenuProvider get() = run {
            PrimePlaylistContextMenuProvider(
                mActivity,
                PrimePlaylistContextMenuListener(mActivity),
                ContextMenuPageType.LONG_PRESS
            )
        }
    }
}
