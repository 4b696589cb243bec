/*
 * Turns Curate library clicks and playlist requests into screens of the host activity, and reports
 * each handled click as a UI click metric. onNavigationButtonClicked compares a category string
 * against ExternalAction names and then starts a library activity, opens a dialog or adds a
 * fragment. The playlist entry points resolve an id to a content URI before adding a detail
 * fragment. When showLibraryPlaylist cannot find a playlist locally, it starts a sync whose
 * callback runs the same lookup again. Every screen change needs a non-null fragmentActivity, and
 * the fragment transactions all add into R.id.music_screen_container with a back stack entry.
 */
package com.amazon.mp3.curate.provider

import DrateNo.v1_0.ExternalAction

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.activity.NetworkErrorDialogActivity
import com.amazon.mp3.activity.settings.LastViewedScreenUtil
import com.amazon.mp3.bottomnavbar.BottomBarTab
import com.amazon.mp3.bottomnavbar.BottomNavigationBarContainer
import com.amazon.mp3.catalog.fragment.LibraryAlbumsFragment
import com.amazon.mp3.catalog.fragment.LibraryArtistsFragment
import com.amazon.mp3.catalog.fragment.LibraryFollowedArtistFragment
import com.amazon.mp3.catalog.fragment.LibraryPlaylistsFragment
import com.amazon.mp3.catalog.fragment.LibraryTracksFragment
import com.amazon.mp3.detailpages.playlist.PlaylistDetailFactory
import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.mp3.library.activity.LibraryActivityFactory
import com.amazon.mp3.library.activity.NumberOfPlaylistsLimitReachedActivity
import com.amazon.mp3.library.adapter.LibraryPagerAdapter
import com.amazon.mp3.library.fragment.LibraryFragmentFactory
import com.amazon.mp3.library.fragment.PlaylistDetailFragment
import com.amazon.mp3.library.fragment.PrimePlaylistDetailFragment
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.service.sync.PlaylistDatabaseCallback
import com.amazon.mp3.library.service.sync.PlaylistSyncHelper
import com.amazon.mp3.library.util.MyLibraryPodcastsToggleHelper
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.playlist.CreatePlaylistDialogFragment
import com.amazon.mp3.playlist.EntityPlaylistUtil
import com.amazon.mp3.store.dialog.NoConnectionDialog
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.view.refinements.RefinementFilterType
import com.amazon.mp4.R
import com.amazon.music.curate.provider.LibraryNavigationProvider
import com.amazon.music.media.playback.util.ThreadUtils
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.podcast.FragmentInfo
import com.amazon.podcast.Podcast

import java.util.HashSet

import org.slf4j.LoggerFactory

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * A concrete implementation of the LibraryNavigationProvider interface
 */
class CurateLibraryNavigationProvider(private val fragmentActivity: FragmentActivity?) :
    LibraryNavigationProvider {
    /**
     * Built on first use and then kept, so every no-network prompt from this provider goes through
     * one dialog instance, and showNoNetwork can ask it whether it is already showing.
     */
    private val noConnectionDialog: NoConnectionDialog by lazy {
        NoConnectionDialog.newInstance(false)
    }
    /**
     * Lets LibraryFragmentFactory choose the fragment for the URI, then adds the content URI and
     * the current source id to that fragment's arguments. If the factory returns a fragment whose
     * arguments bundle is null, the ?.apply blocks do nothing and no extras are added.
     */
    private fun getLibraryFragment(contentUri: Uri): Fragment {
        var fragment = LibraryFragmentFactory.getFragment(fragmentActivity, contentUri)

        //- Setup common parameters
        fragment.arguments?.apply {
            putParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI", contentUri)
        }

        //- Some extra params
        fragment.arguments?.apply { putString("com.amazon.mp3.library.EXTRA_SOURCE_ID", getSourceId()) }

        return fragment
    }
    /**
     * Reads the last viewed library source, using LibraryPagerAdapter.DEFAULT_LIBRARY_SOURCE when
     * none is stored, and converts it with toCirrusMediaSource. getLibraryFragment uses it, and so
     * does the connectivity check before a playlist is created.
     */
    private fun getSourceId(): String? {
        val lastViewedSource = LastViewedScreenUtil.getLastViewedSource(
            fragmentActivity,
            LibraryPagerAdapter.DEFAULT_LIBRARY_SOURCE
        )
        return lastViewedSource.toCirrusMediaSource()
    }
    /**
     * The FragmentInfo child fragment id and manager are cleared before the podcast library
     * starts, so that leftover values from an earlier podcast screen are not passed into it.
     */
    private fun navigateToPodcasts() {
        FragmentInfo.setChildFragmentId(null)
        FragmentInfo.setChildFragmentManager(null)

        //Generate and set the appropriate bootstrap object
        val bootstrap = MyLibraryPodcastsToggleHelper.getPodcastBootstrap(
            fragmentActivity,
            ""
        )
        Podcast.create(bootstrap).startLibrary(
            "",
            false
        )
    }
    /**
     * Chooses the fragment for a recents shelf and pushes it onto the back stack. When
     * isBauhausLibraryEnabled is on, ids 1 and 2 open the tracks list with refinement flags, and
     * any other id opens a playlist detail built from the smart-playlist URI. When it is off,
     * every id opens that detail. Nothing runs if the activity or its fragment manager is null.
     */
    private fun navigateToRecents(
        playlistId: Long,
        sourceId: String,
        toolbarTitle: String
    ) {
        fragmentActivity?.supportFragmentManager?.apply {
            // Despite its name this holds a Uri: the smart-playlist content URI for this source
            // and id. Only the detail-fragment paths use it.
            val intent =
                MediaProvider.SmartPlaylists.getContentUri(sourceId, playlistId)
            val playlistFragment: Fragment
            if ( AmazonApplication.getCapabilities().isBauhausLibraryEnabled() ) {
              val uri = LibraryTracksFragment.getUri()
              when (playlistId) {
                  //- Recently added: tracks filtered by date added
                  1L -> {
                      // The refinement flag is stored in the fragment's arguments under the
                      // filter's display name. Example: id 1 sets only DATE_ADDED to true, so the
                      // tracks list is sorted or filtered by date added.
                      playlistFragment = getLibraryFragment(uri)
                      (playlistFragment.arguments?.putBoolean(
                          RefinementFilterType.getDisplayName(RefinementFilterType.DATE_ADDED),
                          true
                      ))
                  }
                  //- Recently downloaded: tracks filtered by date added and downloaded
                  2L -> {
                      // Id 2 sets both DATE_ADDED and DOWNLOADED. With the capability on, the
                      // sourceId passed in ("cirrus-local" from SHOW_RECENTLY_DOWNLOADED) plays no
                      // part in this fragment.
                      playlistFragment = getLibraryFragment(uri)
                      (playlistFragment.arguments?.putBoolean(
                          RefinementFilterType.getDisplayName(RefinementFilterType.DATE_ADDED),
                          true
                      ))
                      (playlistFragment.arguments?.putBoolean(
                          RefinementFilterType.getDisplayName(RefinementFilterType.DOWNLOADED),
                          true
                      ))
                  }
                  else -> {
                      val playlistIntent =
                        LibraryActivityFactory.getIntentForContentUri(fragmentActivity, intent)
                      // The detail fragment reads its content URI from this extra on the intent,
                      // so it is set on top of whatever the factory intent already holds.
                      playlistIntent.putExtra("com.amazon.mp3.library.EXTRA_CONTENT_URI", intent)
                      playlistFragment = PlaylistDetailFactory.createFragment(
                          playlistIntent,
                          false,
                          toolbarTitle
                      )
                  }
              }
            }else{
                val playlistIntent =
                    LibraryActivityFactory.getIntentForContentUri(fragmentActivity, intent)
                playlistIntent.putExtra("com.amazon.mp3.library.EXTRA_CONTENT_URI", intent)
                playlistFragment = PlaylistDetailFactory.createFragment(
                    playlistIntent,
                    false,
                    toolbarTitle
                )
            }
            // The fragment is added over the container instead of replacing it, and put on the
            // back stack so that back returns to the library page. commitAllowingStateLoss lets
            // the commit go through after the activity saved its state, but the transaction may
            // then be lost if the activity is restored.
            beginTransaction()
                .setCustomAnimations(R.anim.zoom_in, R.anim.fragment_fade_out)
                .add(R.id.music_screen_container, playlistFragment)
                .addToBackStack(PlaylistDetailFragment::class.java.simpleName)
                .commitAllowingStateLoss()

        }
    }
    /**
     * Builds and sends a TAP event on LIBRARY_LANDING_PAGE, stamped with the current wall-clock
     * time in milliseconds. A null actionType sends nothing. The entity id type, the entity id and
     * a non-empty contentInfo are each attached only when present.
     */
    private fun sendUiClickMetrics(
        actionType: ActionType?,
        entityIdType: EntityIdType?,
        entityId: String?,
        contentInfo: List<Map<String, String>>
    ) {
        if (actionType != null) {
            val uiClickEvent =
                UiClickEvent.builder(actionType)
                    .withPageType(PageType.LIBRARY_LANDING_PAGE)
                    .withInteractionType(InteractionType.TAP)
                    .withEventTime(System.currentTimeMillis())
            if (entityIdType != null) {
                uiClickEvent.withEntityIdType(entityIdType)
            }
            if (entityId != null) {
                uiClickEvent.withEntityId(entityId)
            }
            if (contentInfo.isNotEmpty()) {
                uiClickEvent.withContentInfo(contentInfo)
            }
            MetricsHolder.getManager().handleEvent(uiClickEvent.build())
        }
    }
    /**
     * Used by the navigation clicks, which have no entity to report. It passes nulls so that the
     * event carries only the action and the content info.
     */
    private fun sendUiClickMetrics(
        actionType: ActionType?,
        contentInfo: List<Map<String, String>>
    ) {
        sendUiClickMetrics(actionType, null /* entityIdType */, null /* entityId */, contentInfo)
    }
    /**
     * showLibraryPlaylist and the sync callback call this away from the UI thread, so the fragment
     * transaction is posted to the activity's UI thread.
     */
    private fun showEntityPlaylistDetail(playlistId: String) {
        fragmentActivity?.runOnUiThread {
            if (fragmentActivity != null) {
                val fragment =
                    EntityPlaylistUtil.buildEntityPlaylistFragment(
                        playlistId, "",
                        false, false
                    )
                // The back stack entry is named after the runtime class of the built fragment,
                // whatever type EntityPlaylistUtil returns.
                val className = fragment.javaClass.simpleName
                fragmentActivity.supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.zoom_in, R.anim.fragment_fade_out)
                    .add(R.id.music_screen_container, fragment)
                    .addToBackStack(className)
                    .commitAllowingStateLoss()
                logger.debug("Navigating to entity playlist {}", playlistId)
            }
        }
    }
    /**
     * If the shared dialog is already showing, a repeated call does nothing, so fast repeated taps
     * do not stack prompts.
     */
    private fun showNoNetwork(activity: FragmentActivity) {
        if (!noConnectionDialog.isShowing) {
            noConnectionDialog.show(
                activity.supportFragmentManager,
                "NoConnectionDialog"
            )
        }
    }
    /**
     * Opens a shared user playlist through the "cirrus" source. The extras carry the content URI
     * and the flags for non-library content, the header and the user-playlist deeplink, and the
     * factory receives the raw playlist id with them.
     */
    private fun showSharedPlaylistDetail(playlistId: String) {
        fragmentActivity?.runOnUiThread {
            if (fragmentActivity != null) {
                val sCirrus = "cirrus"
                val contentUri =
                    MediaProvider.SharedUserPlaylists.getContentUri(
                        sCirrus,
                        playlistId
                    )

                val extras = Bundle()
                extras.putParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI", contentUri)
                extras.putBoolean("com.amazon.mp3.EXTRA_ALWAYS_SHOW_NON_LIB_CONTENT", true)
                extras.putBoolean("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true)
                extras.putString("com.amazon.mp3.library.EXTRA_SOURCE_ID", sCirrus)
                extras.putBoolean("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_IS_USER_PLAYLIST", true)
                val playlistFragment =
                    PlaylistDetailFactory.createFragment(
                        playlistId,
                        "",
                        true,
                        extras
                    )
                fragmentActivity.supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.zoom_in, R.anim.fragment_fade_out)
                    .add(R.id.music_screen_container, playlistFragment)
                    .addToBackStack(PrimePlaylistDetailFragment::class.java.simpleName)
                    .commitAllowingStateLoss()
                logger.debug("Navigating to shared user playlist {}", playlistId)
            }
        }
    }
    /**
     * Builds the library intent for the resolved playlist URI and creates the detail fragment from
     * it. Like the other show methods, it posts its work to the UI thread because its callers run
     * in the background.
     */
    private fun showUserPlaylistDetail(contentUri: Uri) {
        fragmentActivity?.runOnUiThread {
            if (fragmentActivity != null) {
                val intent =
                    LibraryActivityFactory.getIntentForContentUri(fragmentActivity, contentUri)

                val playlistFragment =
                    PlaylistDetailFactory.createFragment(intent, true)
                fragmentActivity.supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.zoom_in, R.anim.fragment_fade_out)
                    .add(R.id.music_screen_container, playlistFragment)
                    .addToBackStack(PlaylistDetailFragment::class.java.simpleName)
                    .commitAllowingStateLoss()
                logger.debug("Navigating to Playlist {}", contentUri)
            }
        }
    }
    /**
     * Routes a Curate navigation button click to the matching music screen.
     */
    override fun onNavigationButtonClicked(category: String?, contentInfo: List<Map<String, String>>) {
        // Without an activity the click is ignored entirely, and no metric is sent either.
        if( fragmentActivity == null )
            return
        val applicationContext = fragmentActivity.applicationContext
        var intent: Intent
        // The source id is read once through the application context. Only the branches that build
        // MediaProvider filter URIs use it.
        val sourceId: String = LastViewedScreenUtil.getLastViewedSource(
            applicationContext,
            LibraryPagerAdapter.DEFAULT_LIBRARY_SOURCE
        ).toCirrusMediaSource()
        var uri: Uri
        // Categories are matched by comparing them with the enum constant names. A null or unknown
        // category matches no branch and ends in the library-home fallback at the bottom.
        if (ExternalAction.GO_LIBRARY_PLAYLISTS.name.equals(category)) {
            if (AmazonApplication.getCapabilities().isBauhausLibraryEnabled()) {
                uri = LibraryPlaylistsFragment.getUri()
            } else {
                uri = MediaProvider.Playlists.getFilterContentUri(sourceId, "")
            }
            intent = LibraryActivityFactory.getIntentForContentUri(applicationContext, uri)
            // Each library list is started as its own activity with the standalone-fragment flag
            // set in the intent.
            intent.putExtra("com.amazon.mp3.STANDALONE_FRAGMENT_KEY", true)
            fragmentActivity.startActivity(intent)
            sendUiClickMetrics(ActionType.GO_LIBRARY_PLAYLISTS, contentInfo)
        } else if (ExternalAction.GO_LIBRARY_ARTISTS.name.equals(category)) {
            if (AmazonApplication.getCapabilities().isBauhausLibraryEnabled()) {
                uri = LibraryArtistsFragment.getUri()
            } else {
                uri = MediaProvider.Artists.getFilterContentUri(sourceId, "")
            }
            intent = LibraryActivityFactory.getIntentForContentUri(applicationContext, uri)
            intent.putExtra("com.amazon.mp3.STANDALONE_FRAGMENT_KEY", true)
            fragmentActivity.startActivity(intent)
            // The artist screen opened is the same either way. Only the reported action changes,
            // depending on whether followed artists are supported on this device context.
            if (LibraryFollowedArtistFragment.isLibraryFollowedArtistFragmentSupported(fragmentActivity.baseContext)) {
                sendUiClickMetrics(ActionType.GO_FOLLOWED_ARTISTS, contentInfo)
            } else {
                sendUiClickMetrics(ActionType.GO_LIBRARY_ARTISTS, contentInfo)
            }
        } else if (ExternalAction.GO_LIBRARY_ALBUMS.name.equals(category)) {
            if (AmazonApplication.getCapabilities().isBauhausLibraryEnabled()) {
                uri = LibraryAlbumsFragment.getUri()
            } else {
                uri = MediaProvider.Albums.getFilterContentUri(sourceId, "")
            }
            intent = LibraryActivityFactory.getIntentForContentUri(applicationContext, uri)
            intent.putExtra("com.amazon.mp3.STANDALONE_FRAGMENT_KEY", true)
            fragmentActivity.startActivity(intent)
            sendUiClickMetrics(ActionType.GO_LIBRARY_ALBUMS, contentInfo)
        } else if (ExternalAction.GO_LIBRARY_SONGS.name.equals(category)) {
            if (AmazonApplication.getCapabilities().isBauhausLibraryEnabled()) {
                uri = LibraryTracksFragment.getUri()
            } else {
                uri = MediaProvider.Tracks.getFilterContentUri(sourceId, "")
            }
            intent = LibraryActivityFactory.getIntentForContentUri(applicationContext, uri)
            intent.putExtra("com.amazon.mp3.STANDALONE_FRAGMENT_KEY", true)
            fragmentActivity.startActivity(intent)
            sendUiClickMetrics(ActionType.GO_LIBRARY_SONGS, contentInfo)
        } else if (ExternalAction.GO_LIBRARY_PODCASTS.name.equals(category)) {
            navigateToPodcasts()
            sendUiClickMetrics(ActionType.GO_PODCASTS_LIBRARY, contentInfo)
        } else if (ExternalAction.GO_LIBRARY_PLAYLISTS_SEE_MORE.name.equals(category)) {
            // This branch does not check isBauhausLibraryEnabled: it always builds the
            // MediaProvider playlists filter URI.
            uri = MediaProvider.Playlists.getFilterContentUri(sourceId, "")
            intent = LibraryActivityFactory.getIntentForContentUri(applicationContext, uri)
            intent.putExtra("com.amazon.mp3.STANDALONE_FRAGMENT_KEY", true)
            fragmentActivity.startActivity(intent)
            sendUiClickMetrics(ActionType.GO_SEE_MORE_PLAYLISTS, contentInfo)
        } else if (ExternalAction.CREATE_NEW_PLAYLIST.name.equals(category)) {

            //- Creating a cloud playlist needs a connection
            var hasConnection = ConnectivityUtil.hasAnyInternetConnection(fragmentActivity)
            // Creation is blocked only when there is no connection and the last viewed source
            // converts to "cirrus". Offline with any other source, the flow continues to the limit
            // check.
            if( hasConnection == false && "cirrus".equals(getSourceId())) {
                val networkIntent = NetworkErrorDialogActivity.getStartIntent(fragmentActivity)
                fragmentActivity.startActivity(networkIntent)
               return;
            }

            // Once the playlist limit is reached, a separate screen is shown instead of the create
            // dialog, and no metric is sent on that path.
            if (PlaylistUtil.maxNumberOfPlaylistsReached(fragmentActivity)) {
                //Redirect to a special activity
                val intent: Intent = NumberOfPlaylistsLimitReachedActivity.getStartIntent()
                fragmentActivity.startActivity(intent)
            } else {
                val dialogFragment = CreatePlaylistDialogFragment.create(PageType.LIBRARY_LANDING_PAGE).build()
                dialogFragment.show(
                    fragmentActivity.supportFragmentManager,
                    CreatePlaylistDialogFragment::class.java.simpleName
                )
                // CREATE_PLAYLIST_ATTEMPT is reported only when the dialog is actually shown.
                sendUiClickMetrics(ActionType.CREATE_PLAYLIST_ATTEMPT, contentInfo)
            }
        } else if (ExternalAction.SHOW_RECENTLY_PLAYED.name.equals(category)) {
            val title = fragmentActivity.getString(R.string.dmusic_listening_history)
            // Id 3 never matches the 1 or 2 cases in navigateToRecents, so listening history
            // always opens a smart-playlist detail with this title.
            navigateToRecents( 3L, "cirrus", title )
            sendUiClickMetrics(ActionType.GO_SONG_HISTORY, contentInfo)
        } else if (ExternalAction.SHOW_RECENTLY_ADDED.name.equals(category)) {
            val title = fragmentActivity.getString(R.string.dmusic_recently_added_my_music)
            navigateToRecents( 1L, "cirrus", title )
            sendUiClickMetrics(ActionType.GO_RECENTLY_ADDED, contentInfo)
        } else if (ExternalAction.SHOW_RECENTLY_DOWNLOADED.name.equals(category)) {
            val title = fragmentActivity.getString(R.string.dmusic_recently_downloaded_songs)
            // Recently downloaded uses id 2 with the "cirrus-local" source. With the capability
            // off, this gives the smart-playlist URI for that source and id.
            navigateToRecents( 2L, "cirrus-local", title )
            sendUiClickMetrics(ActionType.GO_RECENTLY_DOWNLOADED, contentInfo)
        } else if (ExternalAction.GO_BROWSE_HOME.name.equals(category)) {
            // Online and hosted by MusicHomeActivity, the back stack is cleared before moving to
            // the browse tab, so that back does not return into library screens. Online with any
            // other activity type, nothing happens.
            var hasConnection = ConnectivityUtil.hasAnyInternetConnection(fragmentActivity)
            if( hasConnection ) {
                if (fragmentActivity is MusicHomeActivity) {
                    val frgmtCntrlr = fragmentActivity.getFragmentController();
                    if( frgmtCntrlr != null ) {
                        fragmentActivity.fragmentController.clearBackStack();
                        fragmentActivity.fragmentController.navigateFromMenu(BottomBarTab.BROWSE.menuId);
                    }
                    // The bottom bar is switched to PRIME_MUSIC only if the bar container reports
                    // that it is enabled.
                    if (BottomNavigationBarContainer.getInstance().isEnabled()) {
                        BottomNavigationBarContainer.getInstance().setBottomBarTab(LastViewedScreenUtil.LastViewedScreen.PRIME_MUSIC)
                    }
                }
            }
            else {
                // GO_BROWSE is still reported after this, because the metric call comes after the
                // connection check in both cases.
                showNoNetwork(fragmentActivity)
            }
            sendUiClickMetrics(ActionType.GO_BROWSE, contentInfo)
        } else if (ExternalAction.SHOW_IMPORT_PLAYLISTS.name.equals(category)) {
           // Opens the playlist import endpoint with ACTION_VIEW, leaving it to whatever app
           // handles the URL. No click metric is sent for this category.
           val i = Intent(Intent.ACTION_VIEW, Uri.parse(EndpointsProvider.get()
            .playlistImportEndpoint))
           fragmentActivity?.startActivity(i)
        } else {
            //- Fall back to the library home
            intent = LibraryActivityFactory.getLibraryHomeStartIntent(applicationContext)
            intent.putExtra("com.amazon.mp3.STANDALONE_FRAGMENT_KEY", true)
            fragmentActivity.startActivity(intent)
        }
    }

    /**
     * Opens a catalog playlist by ASIN on the calling thread, unlike showLibraryPlaylist, which
     * first looks the id up in the background.
     */
    override fun showCatalogPlaylist(asin: String, contentInfo: List<Map<String, String>>) {
        fragmentActivity ?: return

        val sCirrus = "cirrus"
        val contentUri: Uri? = MediaProvider.PrimePlaylists.getContentUri( sCirrus, asin )
        // A null URI is logged and the method returns, so no fragment is added and no
        // SELECT_PLAYLIST metric is sent.
        if( contentUri == null ) {
            logger.error( "Playlist sync isn't complete. Failed to open catalog playlist detail page.")
            return
        }

        val extras = Bundle()
        extras.putParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI", contentUri)
        extras.putBoolean("com.amazon.mp3.EXTRA_ALWAYS_SHOW_NON_LIB_CONTENT", true)
        extras.putBoolean("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true)
        extras.putString("com.amazon.mp3.library.EXTRA_SOURCE_ID", sCirrus)

        // The ASIN is passed both to the factory and, through the content URI in the extras, to
        // the fragment.
        val playlistFragment = PlaylistDetailFactory.createFragment(
            asin,
            "",
            true,
            extras
        )
        fragmentActivity.supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.zoom_in, R.anim.fragment_fade_out)
            .add(R.id.music_screen_container, playlistFragment)
            .addToBackStack(PrimePlaylistDetailFragment::class.java.simpleName)
            .commitAllowingStateLoss()
         // The metric carries the ASIN as the entity so that the selection can be traced to the
         // catalog item.
         sendUiClickMetrics(ActionType.SELECT_PLAYLIST, EntityIdType.ASIN, asin, contentInfo)
    }

    override fun showLibraryPlaylist(playlistId: String, contentInfo: List<Map<String, String>>) {
        //- The local DB lookup runs on a background thread
        if (fragmentActivity == null) {
            return
        }
        // The database lookups run on a background thread, and each show method then moves back to
        // the UI thread for its fragment transaction.
        ThreadUtils.postInBackground(object : Runnable {
            override fun run() {
                // Lookup order: a user playlist found by its local id, then a shared user
                // playlist, then an entity playlist, and only if all three miss, a sync. The first
                // match wins.
                val contentUri: Uri? = MediaProvider.UdoPlaylists.getContentUriFromLuid(
                    fragmentActivity.getApplicationContext(), "cirrus",
                    playlistId
                )
                if (contentUri != null) {
                    showUserPlaylistDetail(contentUri)
                } else if (MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(
                        fragmentActivity, playlistId
                    )
                ) {
                    showSharedPlaylistDetail(playlistId)
                } else if (MediaProvider.EntityPlaylists.isEntityPlaylist(
                        fragmentActivity, playlistId
                    )
                ) {
                    showEntityPlaylistDetail(playlistId)
                } else {
                    // A playlist that is not found locally leads to a sync; navigation is left to
                    // PlaybackDatabaseCallbackImpl once the sync reports back.
                    logger.warn(
                        "Playlist {} not found in local DB, kicked off sync for this playlist",
                        playlistId
                    )
                    // The sync runs on the io scheduler when subscribe is called. The empty
                    // subscribe ignores any emission or error, so the only result is the callback.
                    Observable.create(
                        Observable.OnSubscribe<Any> {
                            PlaylistSyncHelper.syncUpdatedPlaylist(
                                fragmentActivity,
                                HashSet<String?>(mutableListOf<String?>(playlistId)),
                                PlaybackDatabaseCallbackImpl(playlistId)
                            )
                        }
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe()
                }
                // Sent on every outcome, including the sync path, and before the sync has
                // finished, so the metric records the tap and not a successful open.
                sendUiClickMetrics(
                    ActionType.SELECT_PLAYLIST,
                    EntityIdType.PLAYLIST_ID,
                    playlistId,
                    contentInfo
                )
            }
        })
    }

    /**
     * Inner class so that it can reach the provider's activity, logger and show methods. It
     * repeats the lookup order of showLibraryPlaylist after the sync has updated the database.
     */
    inner class PlaybackDatabaseCallbackImpl(private val playlistId: String) : PlaylistDatabaseCallback {
        override fun onUpdated(numberOfUpdatedTracks: Int) {
            logger.debug(
                "Playlist {} update completed: {} tracks are updated",
                playlistId, numberOfUpdatedTracks
            )
            val contentUri: Uri? = MediaProvider.UdoPlaylists.getContentUriFromLuid(
                fragmentActivity?.getApplicationContext(), "cirrus",
                playlistId
            )
            if (contentUri != null) {
                logger.debug("Navigating to Playlist {} after db update", playlistId)
                showUserPlaylistDetail(contentUri)
            } else if (MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(
                    fragmentActivity, playlistId
                )
            ) {
                showSharedPlaylistDetail(playlistId)
                logger.debug("Navigating to shared user playlist {} after db update", playlistId)
            } else if (MediaProvider.EntityPlaylists.isEntityPlaylist(
                    fragmentActivity, playlistId
                )
            ) {
                showEntityPlaylistDetail(playlistId)
                logger.debug("Navigating to entity playlist {} after db update", playlistId)
            } else {
                // A miss after the sync ends here: only an error is logged, and no second sync is
                // started.
                logger.error("Playlist {} not found in local DB after sync", playlistId)
            }
        }
    }

    /**
     * A single logger, named after the class, is shared by all instances and by the inner
     * callback.
     */
    companion object {
        private val TAG = CurateLibraryNavigationProvider::class.java.simpleName
        private val logger = LoggerFactory.getLogger(
            TAG
        )
    }
}
