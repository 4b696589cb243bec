package com.amazon.music.curate.data

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.amazon.hermes.RequestInterceptor
import com.amazon.music.curate.data.database.PlaylistDB
import com.amazon.music.curate.model.Track
import com.amazon.music.curate.provider.FeatureFlagProvider
import com.amazon.music.curate.provider.InternalProvider
import com.amazon.music.curate.provider.PlaylistIntents
import com.amazon.music.curate.skyfire.local.SyncScheduler
import com.amazon.musicplaylist.model.PlaylistVersionException

import dagger.android.AndroidInjection

import javax.inject.Inject

import org.slf4j.LoggerFactory

/**
 * Responsible for handling the asynchronous processing of PlaylistIntents that cause changes to playlist data.
 */
class PlaylistIntentReceiverService() : JobIntentService() {

    @Inject
    lateinit var requestInterceptor: RequestInterceptor

    @Inject
    lateinit var featureFlagProvider: FeatureFlagProvider

    private lateinit var service: PlaylistService
    private lateinit var cache: PlaylistDB

    companion object {
        private val TAG = PlaylistIntentReceiverService::class.java.simpleName
        private val LOG = LoggerFactory.getLogger(TAG)
        /**
         * All enqueue calls share this one job ID, so every action goes through the same
         * JobIntentService queue.
         */
        private val JOB_ID = TAG.hashCode()

        /**
         * Enqueues work in to this service to remove the specified catalog playlist.
         *
         * @param context
         * @param playlistId of catalog playlist to remove
         */
        @JvmStatic
        fun processRemoveCatalogPlaylist(context: Context, playlistId: String) {
            val intent = Intent(PlaylistIntents.ACTION_REMOVE_CATALOG_PLAYLIST)
            intent.putExtra(PlaylistIntents.EXTRA_PLAYLIST_ID, playlistId)
            JobIntentService.enqueueWork(context, PlaylistIntentReceiverService::class.java, JOB_ID, intent)
        }

        /**
         * Enqueues work in to this service to reset the library's last sync.
         *
         * @param context
         */
        @JvmStatic
        fun processRequestLibrarySync(context: Context) {
            val intent = Intent(PlaylistIntents.ACTION_REQUEST_LIBRARY_SYNC)
            JobIntentService.enqueueWork(context, PlaylistIntentReceiverService::class.java, JOB_ID, intent)
        }

        /**
         * Enqueues work in to this service to remove a track from a user playlist.
         *
         * @param context
         * @param playlistId of playlist to modify
         * @param trackId of track to remove
         * @param index location in playlist to remove track from
         */
        @JvmStatic
        fun processTrackRemoval(context: Context, playlistId: String, trackId: String, index: Int) {
            val intent = Intent(PlaylistIntents.ACTION_REMOVE_TRACK_FROM_PLAYLIST)
            intent.putExtra(PlaylistIntents.EXTRA_PLAYLIST_ID, playlistId)
            intent.putExtra(PlaylistIntents.EXTRA_TRACK_ID, trackId)
            intent.putExtra(PlaylistIntents.EXTRA_INDEX, index)
            JobIntentService.enqueueWork(context, PlaylistIntentReceiverService::class.java, JOB_ID, intent)
        }

        /**
         * Enqueues work in to this service to clear the personalized playlists from the local cache
         * and force a refresh of the catalog playlist data.
         *
         * @param context
         * @param playlistId of catalog playlist to be refreshed
         */
        @JvmStatic
        fun processUpdateCatalogPlaylist(context: Context, playlistId: String) {
            val intent = Intent(PlaylistIntents.ACTION_UPDATE_CATALOG_PLAYLIST)
            intent.putExtra(PlaylistIntents.EXTRA_PLAYLIST_ID, playlistId)
            JobIntentService.enqueueWork(context, PlaylistIntentReceiverService::class.java, JOB_ID, intent)
        }

        /**
         * Enqueues work in to this service to refresh the local cache for a specified playlist.
         *
         * @param context
         * @param playlistId of playlist to update
         */
        @JvmStatic
        fun processUpdatePlaylist(context: Context, playlistId: String) {
            val intent = Intent(PlaylistIntents.ACTION_REFRESH_PLAYLIST)
            intent.putExtra(PlaylistIntents.EXTRA_PLAYLIST_ID, playlistId)
            JobIntentService.enqueueWork(context, PlaylistIntentReceiverService::class.java, JOB_ID, intent)
        }
    }

    /**
     * Processing for the removal of the indicated catalog playlist.
     *
     * Removes the playlist data from local cache.
     * @param intent the catalog playlist removal intent to process
     */
    private fun handleRemoveCatalogPlaylist(intent: Intent) {
        intent.extras?.let {
            val playlistId = it.getString(PlaylistIntents.EXTRA_PLAYLIST_ID, null)
            LOG.debug("handleRemoveCatalogPlaylist(playlistId = $playlistId")
            if (playlistId == null) {
                LOG.warn("Not processing invalid intent")
                return
            }

            cache.removePlaylist(playlistId).subscribe {
                LOG.debug("removed playlist: (playlistId = $playlistId")
            }
        }
    }

    /**
     * Processing for the identified remove track intent.
     *
     * Updates server and local cache, then sends a refresh intent for the playlist to the application.
     * @param intent The remove track intent to process
     */
    private fun handleRemoveTrackIntent(intent: Intent) {
        intent.extras?.let {
            val playlistId = it.getString(PlaylistIntents.EXTRA_PLAYLIST_ID, null)
            val trackId = it.getString(PlaylistIntents.EXTRA_TRACK_ID, null)
            // A missing index defaults to -1, which the check below rejects.
            val index = it.getInt(PlaylistIntents.EXTRA_INDEX, -1)
            LOG.debug("handleRemoveTrackIntent(playlistId = $playlistId, trackId = $trackId, index = $index)")
            if (playlistId == null || trackId == null || index < 0) {
                LOG.warn("Not processing invalid intent")
                return
            }

            var playlist = cache.getPlaylist(playlistId)
            var removable: Track? = null
            var retry = false
            var retryCount = 0
            // At most 3 attempts; a version conflict marks the next attempt to reload the playlist
            // first, while any other failure retries with the same data: the entry already taken
            // out of the local cache.
            while (retryCount++ < 3) {
                try {
                    // if we've un-staled our playlist, we will have been given a new version, so update playlist & track data in case it's changed
                    if (retry) {
                        playlist = updateCache(playlist.id).playlist
                        removable = null
                    }

                    // Looks up the cached entry at index so its entryId can be sent to the
                    // service; the local removal runs before the server call.
                    if (removable == null) {
                        removable = cache.getTracksForPlaylist(playlistId, 1, index)[0]
                        cache.removeTrackFromPlaylist(playlistId, trackId, index)
                    }
                    service.removeTrackFromPlaylist(playlist, removable.entryId!!)
                    // Refreshes cache from the server after a successful removal so local tracks
                    // and version match the backend.
                    updateCache(playlist.id)
                    break
                } catch (t: Throwable) {
                    LOG.error("removeTracksFromPlaylist API call failed", t)
                    // on a version conflict, update playlist version before the next try
                    retry = t is PlaylistVersionException
                }
            }
            // Sent after the loop whether or not any attempt succeeded, so the UI reloads in both
            // cases.
            LocalBroadcastManager.getInstance(this).sendBroadcast(PlaylistIntents.createRefreshPlaylistIntent(playlist.id))
        }
    }

    private fun handleResetLibraryLastSync() {
        SyncScheduler.resetContextMappingTableLastSync()
    }

    /**
     * Processing for the update of a catalog playlist.
     *
     * Deletes the personalized playlists from local cache, then forwards the intent to the application.
     * @param intent the catalog playlist update intent to process
     */
    private fun handleUpdateCatalogPlaylist(intent: Intent) {
        intent.extras?.let {
            val playlistId = it.getString(PlaylistIntents.EXTRA_PLAYLIST_ID, null)
            LOG.debug("handleUpdateCatalogPlaylist(playlistId = $playlistId")
            if (playlistId == null) {
                LOG.warn("Not processing invalid intent")
                return
            }

            // The broadcast waits for the delete to finish, so listeners see the emptied cache.
            cache.deletePersonalizedPlaylists().subscribe {

                LOG.debug("forced to refresh playlists")
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            }
        }
    }

    /**
     * Removes the playlist from local cache to force a refresh from the backend.
     *
     * @param intent the refresh playlist intent to process
     */
    private fun handleUpdatePlaylist(intent: Intent) {
        intent.extras?.let {
            val playlistId = it.getString(PlaylistIntents.EXTRA_PLAYLIST_ID, null)
            LOG.debug("handleUpdatePlaylist(playlistId = $playlistId")
            if (playlistId == null) {
                LOG.warn("Not processing invalid intent")
                return
            }

            // force playlist refresh from server
            cache.removePlaylist(playlistId)
                .subscribe {
                    // send on the intent so the UI can update
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                }
        }
    }

    /**
     * Writes tracks before the playlist and returns the response so callers can pick up a new
     * playlist version.
     */
    private fun updateCache(playlistId: String): GetUserPlaylistResponse {
        val response = this.service.getUserPlaylist(playlistId)
        cache.putTracksForPlaylist(response.tracks, playlistId)
            .subscribe({}, { LOG.error("putTracksForPlaylist failed", it) })
        cache.putPlaylists(listOf(response.playlist))
        return response
    }

    override fun onCreate() {
        super.onCreate()
        // Injection must run before the fields below are used to build the service and cache.
        AndroidInjection.inject(this)
        val provider = InternalProvider.Singleton.get()
        service = provider.provideService(requestInterceptor, this, featureFlagProvider)
        cache = provider.provideCache(this, service)
    }

    override fun onHandleWork(intent: Intent) {
        if (intent.action == PlaylistIntents.ACTION_REMOVE_TRACK_FROM_PLAYLIST) {
            handleRemoveTrackIntent(intent)
        } else if (intent.action == PlaylistIntents.ACTION_REFRESH_PLAYLIST) {
            handleUpdatePlaylist(intent)
        } else if (intent.action == PlaylistIntents.ACTION_REMOVE_CATALOG_PLAYLIST) {
            handleRemoveCatalogPlaylist(intent)
        } else if (intent.action == PlaylistIntents.ACTION_UPDATE_CATALOG_PLAYLIST) {
            handleUpdateCatalogPlaylist(intent)
        } else if (intent.action == PlaylistIntents.ACTION_REQUEST_LIBRARY_SYNC){
            handleResetLibraryLastSync()
        } else {
            LOG.warn("Unknown intent action received: ${intent.action}")
        }
    }
}
