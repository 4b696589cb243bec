/*
 * Lets the user add tracks or an album to an existing playlist, or create a new playlist for them,
 * and reports the outcome to a ShovelerCallbacksListener. Arguments built by getArgumentsBundle
 * are read by setupArguments into the view model, addToUserPlaylist hands the chosen playlist to
 * the view model, and observeChangesToPlaylists reacts to the view model's LiveData by opening the
 * create dialog, starting an album-track job or recording a new playlist. Outcomes come back
 * through addToPlaylistListener or onJobFinished, which notify callbacksListener and store the
 * request id in the companion's lastRequestId, which is shared by every instance.
 * onSessionConnected compares that shared id with this fragment's own requestId. onAttach requires
 * the host to be a NavigationActivity, which is later used to open the chosen playlist.
 */
package com.amazon.mp3.fragment.contextmenu.shoveler

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.DialogActivity
import com.amazon.mp3.activity.NavigationActivity
import com.amazon.mp3.activity.NetworkErrorDialogActivity
import com.amazon.mp3.fragment.contextmenu.PlaylistTransactionsViewModel
import com.amazon.mp3.library.activity.CreateOrRenamePlaylistActivity
import com.amazon.mp3.library.activity.NumberOfPlaylistsLimitReachedActivity
import com.amazon.mp3.library.fragment.LibraryBaseFragment
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase
import com.amazon.mp3.library.service.sync.PlaylistSyncHelper
import com.amazon.mp3.library.util.AddToPlaylistManager
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.prime.browse.GetAlbumTracksAndAddJob
import com.amazon.mp3.service.job.Job
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp3.util.DbUtil
import com.amazon.mp4.R
import com.amazon.music.media.playback.util.ThreadUtils
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiContentViewEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * selectedPlaylist and selectedPlaylistName are lateinit, so reading them before
 * addToUserPlaylist, addAlbumTrack, the new-playlist observer or onActivityResult assigns them
 * throws UninitializedPropertyAccessException.
 */
open class ContextMenuAddToPlaylistBaseFragment : LibraryBaseFragment() {
    /**
     * Preferences file read when a playlist is created, to recover the last state of the
     * public-playlist toggle.
     */
    private val SHARED_PREF_NAME = "com.amazon.mp3.CreatePlaylistDialogFragment"
    protected lateinit var selectedPlaylist : Uri
    protected lateinit var selectedPlaylistName : String
    protected var mediaSourceId: String? = null
    protected var pageType: PageType? = null
    /**
     * Stays -1 until setupArguments reads the unique add id, and is compared with the shared
     * lastRequestId in onSessionConnected.
     */
    protected var requestId: Long = -1
    /**
     * -1 means no album-track job is pending, and onJobFinished uses this id to tell that job
     * apart from any other finished job.
     */
    private var addTracksJobId: Long = -1
    /**
     * Set in onAttach and cleared after the first navigation, so one attach leads to at most one
     * navigateToPlaylist call.
     */
    private var callbackActivity: NavigationActivity? = null
    /**
     * Every call through this listener is null-safe, so nothing is reported while it is unset.
     */
    var callbacksListener: ShovelerCallbacksListener? = null

    interface ShovelerCallbacksListener {
        fun navigateToShovelerMenu(argsBundle: Bundle?)
        fun navigateToSeeAllPage(argsBundle: Bundle)
        fun onAddToPlaylistSuccess(playlistName: String, onToastClick: (() -> Unit)?)
        fun onAddToPlaylistError(errorMessageOverride: String? = null)
    }

    /**
     * Scoped to this fragment, so its LiveData and the fields that setupArguments writes live as
     * long as the fragment.
     */
    protected val playlistsViewModel: PlaylistTransactionsViewModel by viewModels()

    /**
     * Built lazily on first access, so the fragment's context is only looked up when an error is
     * actually reported.
     */
    protected val addToPlaylistListener: AddToPlaylistManager.AddToPlaylistListener by lazy {
        object : AddToPlaylistManager.AddToPlaylistListener {
            override fun onError(errorCode: AddToPlaylistManager.ErrorReason) {
                // Only two reasons get handling, and any other reason skips straight to recording
                // the request id.
                when (errorCode) {
                    AddToPlaylistManager.ErrorReason.ITEM_ALREADY_IN_PLAYLIST -> {
                        // Falls back to the application context when the fragment is detached and
                        // context is null.
                        val context = context?.applicationContext
                            ?: AmazonApplication.getApplication().applicationContext
                        val message = context.resources
                            .getQuantityString(R.plurals.dmusic_playlist_track_already_in_playlist, 1)
                        BauhausToastUtils.showDefaultToast(context, message, 0)
                        callbacksListener?.onAddToPlaylistError(message)
                    }
                    AddToPlaylistManager.ErrorReason.MAX_PLAYLIST_SIZE_REACHED -> {
                        startActivity(
                            DialogActivity.getStartIntent(
                                context,
                                R.string.dmusic_playlist_edit_max_size_title,
                                R.string.dmusic_playlist_edit_max_size_desc
                            )
                        )
                        // The dialog's description string is also passed on as the error message
                        // override.
                        callbacksListener?.onAddToPlaylistError(getString(R.string.dmusic_playlist_edit_max_size_desc))
                    }
                    else -> {}
                }
                // Storing this request id means that a later onSessionConnected on a fragment with
                // the same requestId reports onAddToPlaylistError.
                setLastRequestId(requestId)
            }

            override fun onSuccess() {
                // The lambda runs only if the toast is clicked: it logs the click, resolves the
                // local playlist URI, then navigates there.
                callbacksListener?.onAddToPlaylistSuccess(selectedPlaylistName) {
                    sendUiClickMetrics(ActionType.ADD_TO_PLAYLIST_CONFIRMATION_TOAST)
                    updatePlaylistUri()
                    navigateToPlaylist(selectedPlaylist)
                    logger.debug(
                        "Current playlist uri for {} = {}",
                        selectedPlaylistName, selectedPlaylist?.toString()
                    )
                }
                // Only local ("cirrus-local") UDO playlists are pushed to the cloud, on a
                // background thread after 2000 ms.
                if (selectedPlaylist != null
                    && "cirrus-local" == MediaProvider.getSource(selectedPlaylist)
                    && MediaProvider.UdoPlaylists.isUdoPlaylist(selectedPlaylist)
                ) {
                    // Push the new device playlist to the cloud after a short delay
                    ThreadUtils.postInBackgroundDelayed({
                        try {
                            PlaylistSyncHelper.syncNewDevicePlaylistsToCloud(
                                AmazonApplication.getApplication().applicationContext
                            )
                            logger.debug(
                                "Sync offline playlist {} to cloud, uri = {}",
                                selectedPlaylistName, selectedPlaylist?.toString()
                            )
                        } catch (e: Exception) {
                            // Sync failures are only logged and do not reach the callbacks
                            // listener.
                            logger.error(e.message)
                        }
                    }, 2000L)
                }
                setLastRequestId(requestId)
            }
        }
    }

    companion object {
        val logger: Logger = LoggerFactory.getLogger(ContextMenuAddToPlaylistBaseFragment::class.java.name)

        /**
         * Companion state, so it is shared across all instances. A fragment whose arguments lack
         * the add id keeps requestId -1, which equals this initial value.
         */
        private var lastRequestId: Long  = -1
        /**
         * Post-incremented for each bundle built, so the first bundle carries id 0, the next 1,
         * and so on.
         */
        var nextRequestId: Long = 0

        /**
         * Packs the extras that setupArguments later reads back, giving each call a fresh add id
         * from nextRequestId.
         */
        fun getArgumentsBundle(
            tracksUri: Uri? = null,
            albumCollection: Boolean = false,
            albumAsin: String? = null,
            pageType: PageType? = null,
            isSideloaded: Boolean = false
        ): Bundle {
            return Bundle().apply {
                putParcelable("EXTRA_TRACKS_CONTENT_URI", tracksUri)
                putLong("com.amazon.mp3.library.activity.EXTRA_UNIQUE_ADD_ID", nextRequestId++)
                putBoolean("EXTRA_PRIME_COLLECTION", albumCollection)
                putString("com.amazon.mp3.library.activity.EXTRA_PRIME_ALBUM_ASIN", albumAsin)
                putSerializable("EXTRA_PAGE_TYPE", pageType)
                putBoolean("EXTRA_IS_SIDE_LOADED", isSideloaded)
            }
        }
    }

    /**
     * Starts a job that fetches the tracks for the view model's album ASIN. onJobFinished adds
     * them to the playlist stored here once the job reports result code 1.
     */
    private fun addAlbumTrack(playlistUri: Uri) {
        addTracksJobId = addJob(GetAlbumTracksAndAddJob(context, playlistsViewModel.albumAsin))
        selectedPlaylist = playlistUri
    }

    /**
     * For local playlists, looks up the newest matching Playlist row and points selectedPlaylist
     * at its _id; URIs from any other source are left unchanged.
     */
    internal fun updatePlaylistUri() {
        selectedPlaylist?.let {
            // Because let is inline, this return leaves updatePlaylistUri itself, not just the
            // lambda.
            if ("cirrus-local" != MediaProvider.getSource(it)) {
                return
            }
            // The WHERE clause below matches a row either by this id or by selectedPlaylistName.
            val id = MediaProvider.UdoPlaylists.getPlaylistId(it)
            val db = CirrusDatabase.getReadOnlyDatabase(context)
            var playlistCursor: Cursor? = null
            try {
                val selection = ("(_id = ? OR name = ?)")
                    .plus("  AND ")
                    .plus("version = ? ")
                    .plus(" AND ")
                    .plus("download_state = ? ")
                    .plus(" AND ")
                    .plus("source = ? ")
                // These bind, in order, _id, name, version "2:0", download_state 0 and source 0.
                val selectionArgs = arrayOf(
                    id.toString(),
                    selectedPlaylistName,
                    "2:0",
                    Integer.toString(0),
                    Integer.toString(0)
                )

                // Sorting by dateLastModified DESC makes the first row the most recently modified
                // match.
                playlistCursor = db.query(
                    "Playlist",
                    arrayOf("_id"),
                    selection,
                    selectionArgs,
                    null,
                    null,
                    "dateLastModified DESC"
                )

                playlistCursor?.let {
                    // With no match, selectedPlaylist keeps its previous URI.
                    if (it.getCount() == 0) return@let
                    if (it.moveToNext()) {
                        val column = it.getColumnIndex("_id")
                        val localId = it.getLong(column)
                        // For example, a matching row with _id 42 gives the cirrus-local UDO
                        // content URI for id 42.
                        selectedPlaylist = MediaProvider.UdoPlaylists.getContentUri(
                            "cirrus-local",
                            localId
                        )
                        logger.debug(
                            "Replacing device playlist id {} with {}",
                            selectedPlaylist, localId
                        )
                    }
                }
            } catch (e: Exception) {
                logger.error(e.message)
            } finally {
                // The cursor is closed on success, on an empty result and after an exception.
                DbUtil.closeCursor(playlistCursor)
            }
        }
    }

    protected fun addToUserPlaylist(playlistUri: Uri) {
        // Cloud ("cirrus") playlists that canEditOnlinePlaylist rejects open a network-error
        // dialog and leave selectedPlaylist unchanged.
        if ("cirrus" == MediaProvider.getSource(playlistUri) && !playlistsViewModel.canEditOnlinePlaylist(context, playlistUri)) {
            val intent = NetworkErrorDialogActivity.getStartIntent(context)
            startActivity(intent)
        } else {
            selectedPlaylist = playlistUri
            playlistsViewModel.addToUserPlaylist(playlistUri)
        }
    }

    protected fun navigateToPlaylist(playlistUri: Uri) {
        // Does nothing if the activity reference was already cleared by an earlier navigation.
        callbackActivity?.navigateToPlaylist(playlistUri)
        callbackActivity = null
    }

    /**
     * Observes with viewLifecycleOwner, so this must be called once the fragment's view exists.
     */
    protected open fun observeChangesToPlaylists() {
        playlistsViewModel.canCreatePlaylist.observe(viewLifecycleOwner, Observer { create ->
            create?.let {
                // true opens the create dialog, whose result returns to onActivityResult under
                // REQUEST_CODE, and false shows the limit-reached screen.
                if (it) {
                    // Show create dialog
                    startActivityForResult(
                        CreateOrRenamePlaylistActivity.getStartIntentForCreate(
                            context,
                            PageType.DETAIL_PLAYLIST
                        ), CreateOrRenamePlaylistActivity.REQUEST_CODE
                    )
                } else {
                    // Show reached limit dialog
                    val intent = NumberOfPlaylistsLimitReachedActivity.getStartIntent()
                    startActivity(intent)
                }
            }
        })

        // A non-null value here is the playlist URI the album's tracks should go into.
        playlistsViewModel.isAlbumTrack.observe(viewLifecycleOwner, Observer {
            it?.let { uri ->
                addAlbumTrack(uri)
            }
        })

        playlistsViewModel.newPlaylistUri.observe(viewLifecycleOwner, Observer {
            it?.let {
                selectedPlaylist = it
                // May be null, in which case it is passed on as null to setPlaylistVisibility and
                // getPlaylistLuid.
                val playlistUri: Uri? = MediaProvider.UdoPlaylists.extractPlaylistUri(selectedPlaylist)
                var isPublic = false
                activity?.let { activityBase ->
                    val prefs = activityBase.getSharedPreferences(
                        SHARED_PREF_NAME, Context.MODE_PRIVATE
                    )
                    if (prefs != null) {
                        // Defaults to private when the stored toggle state is missing or there is
                        // no activity.
                        isPublic = prefs.getBoolean(
                            getString(R.string.playlist_creation_public_toggle_last_state),
                            false
                        )
                    }
                }
                if (isPublic){
                    PlaylistUtil.setPlaylistVisibility(activity, playlistUri, MediaProvider.Playlists.VisibilityState.PUBLIC)
                }
                // The action type records whether the new playlist was made public or private.
                var builder = UiClickEvent.builder(if (isPublic) ActionType.CREATE_PUBLIC_PLAYLIST else ActionType.CREATE_PRIVATE_PLAYLIST)
                    .withInteractionType(InteractionType.TAP)
                    .withPageType(pageType)
                    .withEntityId(MediaProvider.UdoPlaylists.getPlaylistLuid(playlistUri))
                    .withEntityIdType(EntityIdType.PLAYLIST_ID)
                    .withEventTime(System.currentTimeMillis())

                // Sets the page type a second time, only when it is non-null.
                pageType?.let {
                    builder = builder.withPageType(pageType)
                }

                val createPlaylistClickEvent = builder.build()
                MetricsHolder.getManager().handleEvent(createPlaylistClickEvent)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CreateOrRenamePlaylistActivity.REQUEST_CODE) {
            // Cancelled or data-less results are ignored. A missing name extra becomes "", which
            // is still sent to createPlaylist.
            if (resultCode == Activity.RESULT_OK && data != null) {
                selectedPlaylistName = data.getStringExtra("com.amazon.mp3.library.activity.playlist.EXTRA_PLAYLIST_NAME") ?: ""
                // The newPlaylistUri observer then handles the created playlist.
                playlistsViewModel.createPlaylist(selectedPlaylistName, mediaSourceId, true)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host throws during attach, so callbackActivity is always a NavigationActivity
        // once attached.
        if (activity is NavigationActivity) {
            callbackActivity = activity as NavigationActivity
        } else {
            throw Throwable("Activity must extend NavigationActivity")
        }
    }

    override fun onJobFinished(jobId: Long, job: Job?, resultCode: Int, resultBundle: Bundle?) {
        // Only result code 1 is acted on here, and every other result is passed only to super.
        if (jobId == addTracksJobId && resultCode == 1) {
            // The album tracks have been fetched, add them to the selected playlist
            addTracksJobId = -1L
            selectedPlaylist?.let {
                playlistsViewModel.addTracksToPlaylist(it)
            }
        } else if (jobId != addTracksJobId && resultCode == 1){
            // Any other job finishing with result code 1 counts as a successful add. Its toast
            // click navigates without calling updatePlaylistUri first.
            callbacksListener?.onAddToPlaylistSuccess(selectedPlaylistName) {
                sendUiClickMetrics(ActionType.ADD_TO_PLAYLIST_CONFIRMATION_TOAST)
                navigateToPlaylist(selectedPlaylist)
            }

            setLastRequestId(requestId);
        }

        super.onJobFinished(jobId, job, resultCode, resultBundle)
    }

    override fun onSessionConnected(sessionId: Long) {
        super.onSessionConnected(sessionId)
        // Reports a generic error only when this fragment's requestId equals the shared
        // lastRequestId.
        if (requestId == lastRequestId) {
            callbacksListener?.onAddToPlaylistError()
        }
    }

    /**
     * For example, playlistIndex 3 with playlistId "p" adds entityPos "3" and entityId "p", while
     * the default index 0 adds neither.
     */
    protected fun sendUiClickMetrics(actionType: ActionType, playlistIndex: Int = 0, playlistId: String? = null) {
        var builder = UiClickEvent.builder(actionType)
            .withInteractionType(InteractionType.TAP)
            .withEventTime(System.currentTimeMillis())

        // The content name depends on whether the runtime class is the shoveler subclass.
        val contentName = (
                if (this is ContextMenuAddToPlaylistShovelerFragment)
                    "shovelerPlaylistMenu"
                else
                    "seeAllPlaylistMenu")

        // The metrics API takes a list of attribute maps, and here it holds a single map.
        val attributes = ArrayList<Map<String, String>>()
        val contentList = HashMap<String,String>().apply {
            put("contentSrc", "client")
            put("contentName", contentName)
        }
        if (playlistIndex > 0) {
            contentList["entityPos"] = playlistIndex.toString()
            playlistId?.let { contentList["entityId"] = it }
        }
        attributes.add(contentList)
        builder = builder.withContentInfo(attributes)

        pageType?.let {
            builder = builder.withPageType(pageType)
        }

        val event = builder.build()
        MetricsHolder.getManager().handleEvent(event)
    }

    protected fun sendUiContentViewMetrics() {
        val contentName = (
                if (this is ContextMenuAddToPlaylistShovelerFragment)
                    "shovelerPlaylistMenu"
                else
                    "seeAllPlaylistMenu")

        val attributes = ArrayList<Map<String, String>>()
        val contentList = HashMap<String,String>().apply {
            put("contentSrc", "client")
            put("contentName", contentName)
        }
        attributes.add(contentList)

        var builder: UiContentViewEvent.Builder = (UiContentViewEvent.builder()
            .withEventTime(System.currentTimeMillis()) as UiContentViewEvent.Builder)
            .withContentInfo(attributes)

        // Unlike the click event, this builder takes the page type's metricValue rather than the
        // enum.
        pageType?.let { builder = builder.withPageType(it.metricValue) }

        val contentViewEvent = builder.build()
        MetricsHolder.getManager().handleEvent(contentViewEvent)
    }

    protected fun setLastRequestId(requestId: Long) {
        // Written to the companion, so it overwrites the value for every instance.
        lastRequestId = requestId
    }

    protected fun setupArguments() {
        // Nothing is read when arguments are null, so requestId stays -1 and the view model fields
        // keep their prior values.
        arguments?.let {
            playlistsViewModel.albumCollection = it.getBoolean("EXTRA_PRIME_COLLECTION", false)
            playlistsViewModel.tracksUri = it.getParcelable("EXTRA_TRACKS_CONTENT_URI")
            playlistsViewModel.albumAsin = it.getString("com.amazon.mp3.library.activity.EXTRA_PRIME_ALBUM_ASIN")
            // The media source is taken from the tracks URI and later passed to createPlaylist.
            mediaSourceId = MediaProvider.getSource(playlistsViewModel.tracksUri)
            pageType = it.getSerializable("EXTRA_PAGE_TYPE") as PageType?
            requestId = it.getLong("com.amazon.mp3.library.activity.EXTRA_UNIQUE_ADD_ID", -1)
        }
    }
}
