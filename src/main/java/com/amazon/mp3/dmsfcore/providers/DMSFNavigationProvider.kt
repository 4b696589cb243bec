/*
 * Turns navigation requests from the NavigationProvider interface into moves inside this app. Most
 * methods build a destination object from their ids, fill the unused fields with null and hand it
 * to the Router for the context given at construction. An UnknownDestinationException is logged
 * and swallowed, so the caller sees no error. Two methods start the now-playing activity directly
 * with intent extras, and two swap fragments on a MusicHomeActivity passed in the call. The
 * companion's openArtistDetailPage can be called without an instance and reports whether it handed
 * off a destination.
 */
package com.amazon.mp3.dmsfcore.providers

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.catalog.fragment.BrushFragment
import com.amazon.mp3.detailpages.artist.LibraryArtistDetailFragment
import com.amazon.mp3.navigation.ESCMixDestinationHandler
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity
import com.amazon.mp3.playback.fragment.NowPlayingFragment
import com.amazon.mp3.util.Log
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.music.destination.AlbumDestination
import com.amazon.music.destination.AllArtistMerchDestination
import com.amazon.music.destination.ArtistDestination
import com.amazon.music.destination.ArtistDetailDestination
import com.amazon.music.destination.LiveEventDetailDestination
import com.amazon.music.destination.LiveStreamPlayerDestination
import com.amazon.music.destination.LiveStreamsDestination
import com.amazon.music.destination.MerchDetailDestination
import com.amazon.music.destination.PlaylistDestination
import com.amazon.music.destination.PodcastDestination
import com.amazon.music.destination.PopularDestination
import com.amazon.music.destination.Target
import com.amazon.music.destination.TargetType
import com.amazon.music.explore.fragment.PlaybackFragment
import com.amazon.music.freetier.destination.CreateAndPlayMixDestination
import com.amazon.music.freetier.destination.TrackDetailDestination
import com.amazon.music.router.Router
import com.amazon.music.router.UnknownDestinationException
import com.amazon.music.skyfire.ui.providers.NavigationProvider

/**
 * context is used for every Router lookup and startActivity call, except in the two methods that
 * take their own context parameter.
 */
class DMSFNavigationProvider(private val context: Context) : NavigationProvider {

    override fun openAlbumDetail(albumAsin: String, trackAsin: String?) {
        val destination = AlbumDestination(albumAsin, trackAsin, null, null, null)
        try {
            // Only UnknownDestinationException is caught here and in the sibling methods, so any
            // other exception from the router reaches the caller.
            Router.get(context).navigateTo(destination)
        } catch (e: UnknownDestinationException) {
            Log.error(TAG, "Failed to navigate to album detail page", e)
        }
    }

    override fun openAllArtistMerchPage(artistAsin: String, category: String?) {
        val destination = AllArtistMerchDestination(artistAsin, category, null, null)
        try {
            Router.get(context).navigateTo(destination)
        } catch (e: UnknownDestinationException) {
            Log.error(TAG, "Failed to navigate to artist merch page", e)
        }
    }

    override fun openArtistDetail(asin: String) {
        // The artist ASIN is given twice: once inside a Target typed as ARTIST and once as its own
        // argument.
        val destination = ArtistDestination(
            Target(TargetType.ARTIST, asin),
            asin,
            null,
            null,
            null,
            null
        )
        try {
            Router.get(context).navigateTo(destination)
        } catch (e: UnknownDestinationException) {
            Log.error(TAG, "Failed to navigate to artist detail page", e)
        }
    }

    override fun openArtistReleasesDetailPage(asin: String) {
        // Unlike openArtistDetailPage below, this passes no artist id and a fifth argument of
        // true.
        val destination = ArtistDetailDestination(asin, null, null, null, true)
        try {
            Router.get(context).navigateTo(destination)
        } catch (e: UnknownDestinationException) {
            Log.error(TAG, "Failed to navigate to artist releases detail page", e)
        }
    }

    override fun openArtistSpotlight(asin: String) {
        val nowPlayingIntent = Intent(context, NowPlayingFragmentActivity::class.java).apply {
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context
            // that is not an Activity, which the constructor context may be. Without the flag,
            // that call throws.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The fragment extra names NowPlayingFragment by its simple class name, and a boolean
            // keyed by PlaybackFragment's simple name is set to true. openMusicExperience builds
            // the same intent and adds an experienceId.
            putExtra(
                "com.amazon.mp3.fragment.extra",
                NowPlayingFragment::class.java.simpleName
            )
            putExtra("artistAsin", asin)
            putExtra(PlaybackFragment::class.java.simpleName, true)
        }
        context.startActivity(nowPlayingIntent)
    }

    override fun openChartsPage(genre: String?, widgetId: String?) {
        val destination = PopularDestination(genre, widgetId, null, null)
        try {
            Router.get(context).navigateTo(destination)
        } catch (e: UnknownDestinationException) {
            Log.error(TAG, "Failed to navigate to charts page", e)
        }
    }

    override fun openESCMix(selectedTags: String) {
        val destination = CreateAndPlayMixDestination(selectedTags, null, null)
        try {
            // This destination goes through ESCMixDestinationHandler with the stored context
            // rather than through the Router.
            ESCMixDestinationHandler().navigateTo(context, destination)
        } catch (e: UnknownDestinationException) {
            Log.error(TAG, "Failed to navigate to ESC Mix page", e)
        }
    }

    override fun openLibraryArtistDetail(
        context: Context,
        filter: String,
        asin: String,
        name: String,
        followerCount: String?,
        artistId: String?,
    ) {
        // Here context is the parameter, which shadows the constructor's. If it is not a
        // MusicHomeActivity, activity is null and every later step on it is skipped, so nothing
        // opens.
        val activity = context as? MusicHomeActivity
        val fragmentController = activity?.fragmentController
        val currentFragment = fragmentController?.currentFragment

        val bundle = Bundle().apply {
            putString("ARTIST_ASIN", asin)
            // For example, artistId "42" stores ARTIST_ID 42, while null or "4a2" stores no
            // ARTIST_ID key at all. followerCount is stored even when it is null.
            artistId?.toLongOrNull()?.let { putLong("ARTIST_ID", it) }
            putString("ARTIST_FOLLOWER_COUNT", followerCount)
            putString("ARTIST_NAME", name)

            // "Library" selects LIBRARY and "Downloaded" selects DOWNLOADED. The match is
            // case-sensitive, and any other value leaves SELECTED_FILTER unset.
            when (filter) {
                LIBRARY_FILTER_KEY -> {
                    this.putString("SELECTED_FILTER", RefinementFilterType.LIBRARY.name)
                }
                DOWNLOADED_FILTER_KEY -> {
                    this.putString("SELECTED_FILTER", RefinementFilterType.DOWNLOADED.name)
                }
            }
        }
        // currentFragment was read before popBackStack below runs, so newInstance receives the
        // fragment that was on screen when this call began. That entry is then popped before the
        // new fragment is shown.
        val brushFragment =
            LibraryArtistDetailFragment.newInstance(bundle, currentFragment)

        activity?.fragmentController?.popBackStack()
        activity?.changeScreenFragment(brushFragment, true, true, false)
    }

    override fun openLiveEventDetail(eventId: String) {
        val destination = LiveEventDetailDestination(eventId, null, null)
        try {
            Router.get(context).navigateTo(destination)
        } catch (e: UnknownDestinationException) {
            Log.error(TAG, "Failed to navigate to LiveEvent detail", e)
        }
    }

    override fun openLiveStream(streamId: String) {
        val destination = LiveStreamPlayerDestination(streamId, null, null)
        try {
            Router.get(context).navigateTo(destination)
        } catch (e: UnknownDestinationException) {
            Log.error(TAG, "Failed to navigate to LiveStream player", e)
        }
    }

    override fun openLiveStreams() {
        val destination = LiveStreamsDestination(null, null)
        try {
            Router.get(context).navigateTo(destination)
        } catch (e: UnknownDestinationException) {
            Log.error(TAG, "Failed to navigate to live streams page", e)
        }
    }

    override fun openMerchDetail(artistAsin: String, merchAsin: String) {
        val destination = MerchDetailDestination(artistAsin, merchAsin, null, null)
        try {
            Router.get(context).navigateTo(destination)
        } catch (e: UnknownDestinationException) {
            Log.error(TAG, "Failed to navigate to Merch detail", e)
        }
    }

    override fun openMusicExperience(asin: String, experienceId: String) {
        val nowPlayingIntent = Intent(context, NowPlayingFragmentActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(
                "com.amazon.mp3.fragment.extra",
                NowPlayingFragment::class.java.simpleName
            )
            putExtra("artistAsin", asin)
            putExtra("experienceId", experienceId)
            putExtra(PlaybackFragment::class.java.simpleName, true)
        }
        context.startActivity(nowPlayingIntent)
    }

    override fun openPlaylistDetail(asin: String) {
        val destination = PlaylistDestination(
            asin,
            null,
            null,
            null,
            null,
            null,
        )
        try {
            Router.get(context).navigateTo(destination)
        } catch (e: UnknownDestinationException) {
            Log.error(TAG, "Failed to navigate to playlist detail page", e)
        }
    }

    override fun openPodcastDetail(url: String) {
        // Only the URL is supplied, and the first two destination fields stay null.
        val destination = PodcastDestination(null, null, url)
        try {
            Router.get(context).navigateTo(destination)
        } catch (e: UnknownDestinationException) {
            Log.error(TAG, "Failed to navigate to podcast detail page", e)
        }
    }

    /**
     * As in openLibraryArtistDetail, a context that is not a MusicHomeActivity opens nothing.
     */
    override fun openSeeMore(context: Context, uri: String) {
        val brushFragment = BrushFragment()
        val args = Bundle().apply {
            putBoolean("navigation_source_extra", false)
            putString("brush_uri_extra", uri)
        }
        brushFragment.arguments = args
        // Any uri containing the lowercase text "upsell" anywhere marks the fragment as an artist
        // upsell, and the check is case-sensitive.
        brushFragment.setIsArtistUpsell(uri.contains("upsell"))
        (context as? MusicHomeActivity)?.changeScreenFragment(
            brushFragment,
            true,
            true,
            true
        )
    }

    override fun openTrackDetail(asin: String) {
        val destination = TrackDetailDestination(asin, null, null)
        try {
            Router.get(context).navigateTo(destination)
        } catch (e: UnknownDestinationException) {
            Log.error(TAG, "Failed to navigate to track detail page", e)
        }
    }

    companion object {
        private val TAG = DMSFNavigationProvider::class.java.simpleName
        private const val LIBRARY_FILTER_KEY = "Library"
        private const val DOWNLOADED_FILTER_KEY = "Downloaded"

        @JvmStatic
        fun openArtistDetailPage(asin: String?, artistId: Long? = null, callback: Runnable? = null): Boolean {
            if (asin == null) {
                return false
            }
            var result = false
            if (AmazonApplication.getCapabilities().isSkyFireArtistDetailPageEnabled()) {
                try {
                    // The application context is used because this companion method has no
                    // instance context.
                    val context = AmazonApplication.getApplication().applicationContext
                    val destination =
                        ArtistDetailDestination(asin, artistId?.toString(), null, null)
                    Router.get(context).navigateTo(destination, callback)
                    result = true
                } catch (e: UnknownDestinationException) {
                    Log.error(TAG, "Failed to navigate to SkyFire artist detail", e)
                }
            }
            return result
        }
    }
}
