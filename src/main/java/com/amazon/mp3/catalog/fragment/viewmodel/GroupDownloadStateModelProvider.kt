/*
 * Tracks the download state of one group of tracks, addressed by a content uri, and of single
 * tracks, and pushes it to a Listener as DownloadStateModel values. A register call subscribes
 * this object to MusicDownloader and records the group's uri as a request id, with a tracks
 * segment appended when needed. Download status and progress callbacks are then converted, cached
 * in fields and maps, and forwarded. The initial group state is computed once from pending
 * download requests, with a content provider query of the tracks' download_state column as the
 * fallback, and a DOWNLOADED state can become REDOWNLOAD. BauhausDefaultListener applies the
 * forwarded models to a page header and to the page's rows and tiles through a PageStateManager.
 */
package com.amazon.mp3.catalog.fragment.viewmodel

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment

import com.amazon.digitalmusicplayback.DownloadPriority
import com.amazon.digitalmusicplayback.DownloadReason
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.brush.converters.GroupDownloadStateModelConverter
import com.amazon.mp3.brush.converters.TrackDownloadStateModelConverter
import com.amazon.mp3.download.MusicDownloader
import com.amazon.mp3.download.generator.CannotGenerateGroupException
import com.amazon.mp3.download.generator.GroupGenerator
import com.amazon.mp3.download.generator.PrimePlaylistGroupGenerator
import com.amazon.mp3.environment.url.CirrusURLFactory
import com.amazon.mp3.external.api.uri.QueryAlbumByAsin
import com.amazon.mp3.library.item.DeluxeContentUtil
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.playback.state.PageStateManager
import com.amazon.mp3.prime.cta.PrimeCollectionTask
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp3.util.extensions.toAppDownloadState
import com.amazon.music.downloads.DownloadState
import com.amazon.music.downloads.Group
import com.amazon.music.downloads.Item
import com.amazon.music.downloads.PriorityInfo
import com.amazon.music.downloads.RequestItem
import com.amazon.music.downloads.notification.DownloadListener
import com.amazon.music.externalstorage.DeviceStorageConfiguration
import com.amazon.music.externalstorage.StorageConfigurationProvider
import com.amazon.music.externalstorage.StorageLocationFileManager
import com.amazon.music.media.playback.util.Clock
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.DownloadStateModel
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.PageHeaderModel
import com.amazon.music.views.library.models.TableRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel

import io.reactivex.Single

import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.LinkedList

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Passes an empty, insertion-ordered set of request ids to DownloadListener. init and the register
 * methods add the group's uri string to it, and unregisterDownloadStateModelListener removes it.
 */
open class GroupDownloadStateModelProvider(private val context: Context) :
    DownloadListener(LinkedHashSet<String>()) {

    /**
     * Receives the converted states. registerId tells it which group request id this provider
     * works with, so BauhausDefaultListener can pick out its own group among the forwarded group
     * updates.
     */
    interface Listener {
        /**
         * For download state from DownloadListener#onStatusUpdate(DownloadState, String, Group)
         * and DownloadListener#onProgressUpdate(String, Group, float)
         */
        fun onDownloadStateUpdated(group: Group?, requestId: String?, downloadStateModel: DownloadStateModel)

        /**
         * For download state from DownloadListener#onStatusUpdate(DownloadState, String, Item)
         * and DownloadListener#onProgressUpdate(String, Item, float)
         */
        fun onDownloadStateUpdated(trackAsin: String?, downloadStateModel: DownloadStateModel)

        fun registerId(requestId: String?)
    }

    /**
     * Set by the register methods and cleared on unregister. Every callback reaches it through
     * safe calls, so updates that arrive while no listener is set are only cached.
     */
    private var listener: Listener? = null
    /**
     * Last group progress in whole percent, from onProgressUpdate or the initial query. It is sent
     * with every group status update and returned by lastDownloadState.
     */
    private var groupDownloadProgress = 0
    /**
     * Last group state as shown to the user, possibly REDOWNLOAD. It stays NO_STATE until the
     * first status callback or initial-state result.
     */
    private var groupDownloadState: DownloadStateModel.DownloadState = DownloadStateModel.DownloadState.NO_STATE
    /**
     * Uri with the tracks segment, as set by init. It is kept after unregistering, so a later
     * register call reuses it instead of resolving it again.
     */
    private var groupUri: Uri? = null
    /**
     * Per-track caches keyed by asin, filled by the item callbacks. A track can have progress
     * cached without a state, and fetchCachedTracksDownloadState then skips it.
     */
    private val trackDownloadStateMap = LinkedHashMap<String, DownloadStateModel.DownloadState>()
    private val trackDownloadProgressMap = LinkedHashMap<String, Int>()

    /**
     * Builds a new file manager for the public music directory on each call. Both group generators
     * take one.
     */
    private fun getStorageLocationFileManager(): StorageLocationFileManager {
        return StorageLocationFileManager.create(
            context,
            DeviceStorageConfiguration(
                context,
                Environment.DIRECTORY_MUSIC) as StorageConfigurationProvider,
            Environment.DIRECTORY_MUSIC
        )
    }

    /**
     * Given a playlist uri, return a Group for this playlist. The return value is null if uri is null
     * @param uri A playlist uri
     * @throws CannotGenerateGroupException When occurs error during introspecting tracks for groups
     */
    @Throws(CannotGenerateGroupException::class)
    private fun getGroupForPrimePlaylist(uri: Uri?): Group? {
        if (uri == null) {
            return null
        }

        // Generating the group introspects the playlist's tracks. A failure surfaces as
        // CannotGenerateGroupException, which isRedownloadRequired turns into false.
        val generator = PrimePlaylistGroupGenerator(uri, context, null, null, null, getStorageLocationFileManager())
        val priorityInfo = PriorityInfo(DownloadPriority.USERINITIATED.name, DownloadReason.USERINITIATED.name)
        return generator.generate(priorityInfo, -1)
    }

    /**
     * Given a group uri that is not a prime playlist (e.g. an album), return a Group for it.
     * The return value is null if uri is null
     * @param uri A group uri
     */
    private fun getGroupForNonPrimePlaylist(uri: Uri?): Group? {
        if (uri == null) {
            return null
        }

        val generator = GroupGenerator(context, uri, null, null, null, getStorageLocationFileManager())
        val priorityInfo = PriorityInfo(DownloadPriority.USERINITIATED.name, DownloadReason.USERINITIATED.name)
        return generator.generate(false, priorityInfo, null)
    }

    /**
     * Normalizes the uri and, when it is non-null, stores it as groupUri, adds its string as a
     * request id and passes it to the current listener. A null uri leaves all state unchanged.
     * registerDownloadStateModelListener calls this before assigning its new listener, so the
     * registerId here reaches the previous listener, if there is one.
     */
    fun init(originalUri: Uri?) {
        val uri = appendTrackIfNeeded(originalUri)
        if (uri != null) {
            val requestId = uri.toString()
            groupUri = uri
            addRequestId(requestId)
            listener?.registerId(requestId)
        }
    }

    /**
     * Resolves the album Uri from the product asin on an IO thread,
     * then initializes this provider with it on the main thread.
     */
    fun initForAlbum(albumAsin: String?) {
        // Emits exactly one value and never completes. A null uri still reaches the success
        // callback, where init ignores it, while an exception from the collection fetch goes to
        // the error callback.
        Observable.create<Uri?> {
            val albumUri = getAlbumUri(context, albumAsin)
            it.onNext(albumUri)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Delivered through observeOn to the main thread after this method has returned
                // when it was called from there. In that case the listener set by
                // registerDownloadStateModelListenerForAlbum is already in place for init's
                // registerId call.
                init(it)
                if (it == null) {
                    Log.error(TAG, "Get a null uri based on the asin provided: $albumAsin")
                }
            }, {
                Log.error(TAG, "Cannot get an uri based on the asin provided: $albumAsin")
            })
    }

    /**
     * Runs the asin lookup on the calling thread and reads the uri right after fetchCollection.
     * initForAlbum moves this onto the io scheduler, while getInitialAlbumDownloadState chooses no
     * scheduler.
     */
    private fun getAlbumUri(context: Context?, groupAsin: String?): Uri? {
        val albumTask = PrimeCollectionTask(
            context,
            groupAsin,
            false,
            PrimeCollectionTask.Task.NONE,
            QueryAlbumByAsin(context),
            Clock.now(),
            null)
        albumTask.fetchCollection()
        return albumTask.uri
    }

    /**
     * A uri that is not already a track collection gets a tracks path segment, so .../albums/7
     * becomes .../albums/7/tracks. Null stays null.
     */
    private fun appendTrackIfNeeded(originalUri: Uri?): Uri? {
        var uri = originalUri
        if (!CirrusDatabase.Tracks.isTrackCollection(uri)) {
            uri = if (uri != null) uri.buildUpon()?.appendEncodedPath("tracks")?.build() else null
        }
        return uri
    }

    /**
     * True only when the state is DOWNLOADED, getUserSubscription().isKatana holds, the uri is
     * non-null and a group with at least one entry can be generated for it. A
     * CannotGenerateGroupException counts as false. Group generation comes last, so it runs only
     * after the cheaper checks pass.
     */
    fun isRedownloadRequired(uri: Uri? = groupUri, downloadState: DownloadStateModel.DownloadState): Boolean {
        return (downloadState == DownloadStateModel.DownloadState.DOWNLOADED
            && UserSubscriptionUtil.getUserSubscription().isKatana
            && uri != null
            && (try {
                if (MediaProvider.PrimePlaylists.isPrimePlaylist(uri)) {
                    getGroupForPrimePlaylist(uri)
                } else {
                    getGroupForNonPrimePlaylist(uri)
                }?.size() ?: 0 > 0
            } catch (e: CannotGenerateGroupException) {
                false
            })
                )
    }

    /**
     * Register an download status listener and retrieve the current download status
     *
     * @param albumAsin The product asin for the group.
     *
     * This method is to retrieve the corresponding Uri from the product Asin
     * then using the album Uri to register the download status.
     */
    fun registerDownloadStateModelListenerForAlbum(listener: Listener?, albumAsin: String) {
        // register this Provider to receive DownloadListener#onStatusUpdate and
        // DownloadListener#onProgressUpdate events
        MusicDownloader.getInstance(context)
            .registerDownloadListener(this)

        //  Kick off the init process in an IO thread
        groupUri?.let {
            // A groupUri kept from an earlier registration is added again as a request id, because
            // unregistering removed it. Otherwise the uri is resolved asynchronously and init runs
            // later on the main thread.
            addRequestId(it.toString())
        } ?: initForAlbum(albumAsin)

        this.listener = listener
    }

    /**
     * Follows the same flow as the album variant, but init runs at once, before the new listener
     * is assigned. That is why registerId is called again below once the listener is set. With a
     * null uri and no stored groupUri, groupUri stays null and registerId receives null.
     */
    fun registerDownloadStateModelListener(listener: Listener?, uri: Uri?) {
        // register this Provider to receive DownloadListener#onStatusUpdate and
        // DownloadListener#onProgressUpdate events
        MusicDownloader.getInstance(context)
            .registerDownloadListener(this)

        groupUri?.let {
            addRequestId(it.toString())
        } ?: init(uri)

        this.listener = listener
        this.listener?.registerId(groupUri?.toString())
    }

    /**
     * Only subscribes to MusicDownloader. No request id is added and groupUri is left unchanged.
     */
    fun registerDownloadStateModelListenerForTrack(listener: Listener?) {
        MusicDownloader.getInstance(context)
            .registerDownloadListener(this)

        this.listener = listener
    }

    /**
     * Keeps groupUri and the per-track caches, so a later register call resumes with the same
     * request id and cached track states can still be reported.
     */
    fun unregisterDownloadStateModelListener() {
        MusicDownloader.getInstance(context)
            .unregisterDownloadListener(this)
        groupUri?.let {
            removeRequestId(it.toString())
        }
        listener = null
    }

    /**
     * Returns the cached group state and progress, which are NO_STATE and 0 before any update.
     * getInitialGroupDownloadState, onStatusUpdate and onProgressUpdate set them.
     */
    fun lastDownloadState(): DownloadStateModel {
        return DownloadStateModel(
            groupDownloadState,
            groupDownloadProgress
        )
    }

    // report the cached track download state and progress to the listener
    fun fetchCachedTracksDownloadState(trackList: List<BaseViewModel?>?) {
        // Only table rows carrying TrackMetadata yield an asin. Other models map to null and are
        // skipped, and so are asins with no cached state.
        trackList
            ?.map {
                ((it as? TableRowItemModel)?.metadata as? TrackMetadata)?.asin
            }
            ?.forEach {
                it?.let { asin ->
                    val cachedTrackDownloadState = getCachedTrackDownloadState(asin)
                    if (cachedTrackDownloadState != null) {
                        this.listener?.onDownloadStateUpdated(asin, cachedTrackDownloadState)
                    }
                }
            }
    }

    /**
     * A cached state decides whether anything is returned, and a missing progress counts as 0. For
     * example, DOWNLOADING with no progress entry gives DownloadStateModel(DOWNLOADING, 0).
     */
    private fun getCachedTrackDownloadState(asin: String) :DownloadStateModel? {
        val downloadState = trackDownloadStateMap[asin]
        val downloadProgress = trackDownloadProgressMap[asin] ?: 0
        return downloadState?.let { DownloadStateModel(it, downloadProgress) }
    }

    /**
     * Computes the group's state once and also caches it in groupDownloadState and
     * groupDownloadProgress. The Single succeeds inside the getRequests callback, so it emits on
     * whatever thread that callback uses. A pending request for the group decides first; without
     * one, the tracks' stored download_state decides between DOWNLOADED and CANCELED. The
     * converted state may then become REDOWNLOAD.
     */
    open fun getInitialGroupDownloadState(
        originalUri: Uri?,
        computeGroupDownloadStateWithNonLibTracks: Boolean)
    : Single<DownloadStateModel> {
        val uri = appendTrackIfNeeded(originalUri)

        val musicDownloader = MusicDownloader.getInstance(context)
        val requestProvider = musicDownloader.requestProvider

        return Single.create<DownloadStateModel> { emitter ->
            requestProvider.getRequests { items->
                var downloadState : DownloadState = DownloadState.UNKNOWN
                var requestExists = false
                var percentageDownloaded = 0

                // A request matches when its id equals the uri or equals it once /tracks is
                // appended, so request id P matches uri P/tracks. The loop stops at the first
                // match even when the downloader has no group for it; requestExists then stays
                // false and the provider query decides.
                for (item in items) {
                    if ((item as RequestItem).requestId == uri.toString() ||
                        item.requestId + "/tracks" == uri.toString()) {

                        val group = musicDownloader.getGroup(item.requestId)
                        if (group != null) {
                            downloadState = group.downloadState
                            percentageDownloaded = group.percentageDownloaded.toInt()
                            requestExists = true
                        }

                        break
                    }
                }

                // When no request matched and the uri is null, the query gets no cursor and
                // returns false, which gives CANCELED.
                var state = if (!requestExists) {
                    // no pending request for the group, check whether its tracks are downloaded
                    if (queryIsTrackGroupDownloaded(
                            context, uri, computeGroupDownloadStateWithNonLibTracks)) {
                        DownloadState.DOWNLOADED
                    } else {
                        // the group is not in a pending download state and
                        // the group is not downloaded, consider this group has been canceled
                        DownloadState.CANCELED
                    }
                } else {
                    downloadState
                }

                var converter = GroupDownloadStateModelConverter(true)
                var model = converter.convert(state.toAppDownloadState())
                var downloadStateModel = model.downloadState

                // Redownload detection can run group generation. Any exception only logs and keeps
                // the converted state, so the Single still succeeds.
                try {
                    // check if the redownload is required
                    if (isRedownloadRequired(uri, model.downloadState)) {
                        downloadStateModel = DownloadStateModel.DownloadState.REDOWNLOAD
                    }
                } catch (e: Exception) {
                    Log.error(TAG, "Failed to get the redownload status: " + e.message)
                }

                // Cached so that lastDownloadState matches the pair this Single emits.
                this.setGroupDownloadState(downloadStateModel)
                this.groupDownloadProgress = percentageDownloaded

                emitter.onSuccess(DownloadStateModel(downloadStateModel, percentageDownloaded))
            }
        }

    }

    fun getInitialAlbumDownloadState(groupAsin: String?,
                                     computeGroupDownloadStateWithNonLibTracks: Boolean)
    : Single<DownloadStateModel> {

        return Single.create<Uri?> {
            val albumUri = getAlbumUri(context, groupAsin)
            if (albumUri != null) {
                it.onSuccess(albumUri)
            } else {
                // Single rejects null values, so a missing album uri travels as the NULL_URI
                // sentinel and becomes null again in flatMap. That leads to the null-uri path,
                // which ends as CANCELED when no request matches.
                it.onSuccess(NULL_URI)
            }
        }
        .flatMap { uri ->
            if (uri == NULL_URI) {
                getInitialGroupDownloadState(null, computeGroupDownloadStateWithNonLibTracks)
            } else {
                getInitialGroupDownloadState(uri, computeGroupDownloadStateWithNonLibTracks)
            }
        }
    }

    /**
     * Handles every group status callback without comparing the group to groupUri; the request id
     * is passed on and BauhausDefaultListener filters by it. With no subscribeOn, the redownload
     * check runs on the callback thread. Only delivery moves to the main thread, and the state is
     * cached after the listener is notified.
     */
    override fun onStatusUpdate(downloadState: DownloadState?, id: String?, group: Group?) {
        val converter = GroupDownloadStateModelConverter(false)
        val model = converter.convert(downloadState?.toAppDownloadState())
        checkIfRedownloadNeeded(model.downloadState)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ newDownloadState ->
                listener?.onDownloadStateUpdated(group, id, DownloadStateModel(newDownloadState, groupDownloadProgress))
                setGroupDownloadState(newDownloadState)
            }, {
                Log.error(TAG, "Failed to get the redownload status: " + it.message)
                listener?.onDownloadStateUpdated(group, id, DownloadStateModel(model.downloadState, groupDownloadProgress))
                setGroupDownloadState(model.downloadState)
            })
    }

    /**
     * A status without an item or a state is dropped. The state is sent with the last cached
     * progress and then cached, and the progress map is left untouched.
     */
    override fun onStatusUpdate(downloadState: DownloadState?, id: String?, item: Item?) {
        if (item == null || downloadState == null) {
            return
        }
        val converter = TrackDownloadStateModelConverter()
        val trackDownloadState = converter.convert(downloadState.toAppDownloadState()).downloadState
        val downloadProgress = trackDownloadProgressMap[item.asin] ?: 0
        listener?.onDownloadStateUpdated(item.asin, DownloadStateModel(trackDownloadState, downloadProgress))

        trackDownloadStateMap[item.asin] = trackDownloadState
    }

    /**
     * Only progress for this provider's own group is used, and the fraction is dropped, so 42.9
     * becomes 42. groupDownloadState is not changed here, because the model is built from the
     * group's own state.
     */
    override fun onProgressUpdate(id: String?, group: Group?, progress: Float) {
        if (group != null && group.uri == groupUri) {
            val converter = GroupDownloadStateModelConverter(false)
            val model = converter.convert(group.downloadState.toAppDownloadState())
            listener?.onDownloadStateUpdated(group, id, DownloadStateModel(model.downloadState, progress.toInt()))
            groupDownloadProgress = progress.toInt()
        }
    }

    /**
     * The state comes from the last item status callback, or NO_STATE if none has arrived yet.
     * Only the progress is cached here.
     */
    override fun onProgressUpdate(id: String?, item: Item?, progress: Float) {
        item?.let {
            val trackDownloadState = trackDownloadStateMap[it.asin] ?: DownloadStateModel.DownloadState.NO_STATE
            listener?.onDownloadStateUpdated(it.asin, DownloadStateModel(trackDownloadState, progress.toInt()))

            trackDownloadProgressMap[it.asin] = progress.toInt()
        }
    }

    /**
     * Decides whether a group with no pending request counts as downloaded. Rows are limited to
     * non-deluxe tracks with prime_status below 400. An ownership_status bound of 200 is added
     * when free-tier playlist editing is enabled, or of 300 when
     * computeGroupDownloadStateWithNonLibTracks is false; otherwise ownership is not filtered.
     */
    protected open fun queryIsTrackGroupDownloaded(context: Context, uri: Uri?, computeGroupDownloadStateWithNonLibTracks: Boolean): Boolean {
        var selection = DeluxeContentUtil.getNonDeluxeSelection() + " AND prime_status<?"
        val selectionArgs = LinkedList(listOf<String?>(*DeluxeContentUtil.getNonDeluxeSelectionArgs()))
        selectionArgs.add("400")
        if (isFreeTierUserPlaylistEditingEnabled()) {
            selection += " AND ownership_status<?"
            selectionArgs.add("200")
        } else if (!computeGroupDownloadStateWithNonLibTracks) {
            selection += " AND ownership_status<?"
            selectionArgs.add("300")
        }
        val cursor = createCursor(
            context, uri, arrayOf<String?>("download_state"),
            selection, selectionArgs.toTypedArray<String?>(), null
        )
        try {
            // The largest download_state over all rows must be exactly 0. Rows 0, 0, 4 give 4 and
            // so false, and no rows or no cursor leave Int.MIN_VALUE, which is also false.
            var status = Int.MIN_VALUE
            while (cursor != null && cursor.moveToNext()) {
                status = Math.max(status, cursor.getInt(cursor.getColumnIndex("download_state")))
            }
            return status == 0 // .DOWNLOADED
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
    }

    /**
     * Returns null instead of querying when the uri or the context is null, and the caller treats
     * that as no rows.
     */
    private fun createCursor(
        context: Context?,
        uri: Uri?,
        projection: Array<String?>?,
        selection: String?,
        selectionArgs: Array<String?>?,
        sortOrder: String?
    ): Cursor? {
        if (uri == null) {
            return null
        }
        val contentResolver = context?.contentResolver
        return contentResolver?.query(uri, projection, selection, selectionArgs, sortOrder)
    }

    /**
     * True only when UserSubscriptionUtil.isNightwingOnly() holds and the capability flag is on.
     */
    private fun isFreeTierUserPlaylistEditingEnabled(): Boolean {
        return UserSubscriptionUtil.isNightwingOnly() &&
            AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled
    }

    protected fun setGroupDownloadState(groupDownloadState: DownloadStateModel.DownloadState) {
        this.groupDownloadState = groupDownloadState
    }

    /**
     * Wraps isRedownloadRequired so onStatusUpdate can deliver through Rx. It emits one state,
     * either REDOWNLOAD or the input, then completes, and it always checks the stored groupUri.
     */
    private fun checkIfRedownloadNeeded(downloadState: DownloadStateModel.DownloadState): Observable<DownloadStateModel.DownloadState> {
        return Observable.create { emitter ->
            var result = downloadState
            if (isRedownloadRequired(groupUri, downloadState)) {
                result = DownloadStateModel.DownloadState.REDOWNLOAD
            }
            emitter.onNext(result)
            emitter.onCompleted()
        }
    }

    companion object {
        private val TAG: String = CirrusURLFactory::class.java.simpleName

        /**
         * Sentinel used only by getInitialAlbumDownloadState to carry a missing album uri through
         * a Single.
         */
        private val NULL_URI = Uri.parse("null_uri")
    }

    /**
     * Applies updates to a page. Group updates go to the page header and to table rows whose uri
     * matches the group, and track updates go to table rows and horizontal tiles with the same
     * asin. When shouldShowTrackDownloadStatus is false, a matching track model still gets its
     * metadata code, but its download state model is cleared.
     */
    abstract class BauhausDefaultListener constructor(
        private val shouldShowTrackDownloadStatus: Boolean = true) : Listener {

        /**
         * The group request id shown on this page. It comes from registerId or, if still null at a
         * group update, from the page header's metadata uri.
         */
        private var registeredRequestId: String? = null

        abstract fun getPageModel(): PageGridViewModel?
        abstract fun getPageStateManager(): PageStateManager

        private fun getPageHeaderModel() =
            getPageModel()?.models?.filterIsInstance(PageHeaderModel::class.java)
                ?.firstOrNull()

        override fun onDownloadStateUpdated(group: Group?, requestId: String?, downloadStateModel: DownloadStateModel) {
            // Metadata is loaded when the local request ID is null, so take the
            // request ID from the page header's metadata in that case.
            if(registeredRequestId == null) {
                // let runs even when the header or its uri is missing, so registeredRequestId can
                // stay null and is looked up again on the next update.
                getPageHeaderModel()?.metadata?.uri?.toString().let {
                    registeredRequestId = it
                }
            }

            // Accepts the id itself or its tracks sub-collection, which matches how init appends
            // tracks to the registered uri.
            if (requestId == registeredRequestId ||
                registeredRequestId + "/tracks" == requestId) {

                getPageHeaderModel()?.updateDownloadState(downloadStateModel)
                getPageStateManager().updateModelState(group, downloadStateModel, ::updateDownloadState)
            }
        }

        /**
         * Matches only table rows, comparing the group uri with the row's metadata uri after
         * appendTracksToUriForDownloads. A null group or a null group uri never matches.
         */
        private fun updateDownloadState(
            model: BaseViewModel,
            group: Group?,
            downloadStateModel: DownloadStateModel
        ): Boolean {
            var isMatched = false
            if (model is TableRowItemModel) {
                if (group != null) {
                    if (group.uri != null &&
                        group.uri == ContentPlaybackUtils.appendTracksToUriForDownloads(model.metadata.uri)) {
                        model.updateDownloadState(downloadStateModel)
                        isMatched = true
                    }
                }
            }
            return isMatched
        }

        override fun onDownloadStateUpdated(trackAsin: String?, downloadStateModel: DownloadStateModel) {
            getPageStateManager().updateModelState(trackAsin, downloadStateModel, ::updateDownloadState)
        }

        /**
         * A matching horizontal tile is updated but leaves isMatched false; only a matching table
         * row returns true to PageStateManager.
         */
        private fun updateDownloadState(
            model: BaseViewModel,
            trackAsin: String?,
            downloadStateModel: DownloadStateModel
        ): Boolean {
            var isMatched = false
            if (model is HorizontalTileModel) {
                if (trackAsin != null) {
                    val trackMetadata = model.metadata as? TrackMetadata
                    if (trackMetadata != null && trackAsin == trackMetadata.asin) {
                        trackMetadata.downloadState =
                            convertToTrackAppDownloadStates(downloadStateModel.downloadState)
                        if (shouldShowTrackDownloadStatus) {
                            model.updateDownloadState(downloadStateModel)
                        } else {
                            model.downloadStateModel = null
                        }
                    }
                }
            }
            if (model is TableRowItemModel) {
                if (trackAsin != null) {
                    val trackMetadata = model.metadata as? TrackMetadata
                    if (trackMetadata != null && trackAsin == trackMetadata.asin) {
                        trackMetadata.downloadState =
                            convertToTrackAppDownloadStates(downloadStateModel.downloadState)
                        if (shouldShowTrackDownloadStatus) {
                            model.updateDownloadState(downloadStateModel)
                        } else {
                            model.downloadStateModel = null
                        }
                        isMatched = true
                    }
                }
            }

            return isMatched
        }

        /**
         * Called from init and registerDownloadStateModelListener. A null id makes
         * onDownloadStateUpdated fall back to the page header again.
         */
        override fun registerId(requestId: String?) {
            registeredRequestId = requestId
        }

        // maps the view download state to the track's app download state code
        private fun convertToTrackAppDownloadStates(downloadState: DownloadStateModel.DownloadState?): Int {
            // DOWNLOADED maps to 0, the value queryIsTrackGroupDownloaded treats as downloaded.
            // Any other state, including REDOWNLOAD, NO_STATE and null, maps to 5.
            return when (downloadState) {
                DownloadStateModel.DownloadState.QUEUING -> 1
                DownloadStateModel.DownloadState.DOWNLOADING -> 4
                DownloadStateModel.DownloadState.DOWNLOADED -> 0
                DownloadStateModel.DownloadState.ERROR_DOWNLOADING -> 2
                else -> 5
            }
        }
        }
}
