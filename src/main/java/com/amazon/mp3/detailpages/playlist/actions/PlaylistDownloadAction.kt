/*
 * Starts a playlist download from a detail page, taking one of two paths selected by isCatalog. On
 * the catalog path, Nightwing-only users get a blocking upsell. Other users have the catalog
 * playlist loaded on an IO thread, checked for offline access and for the capability provider's
 * upsell outcome, and followed first when it can be followed; the download then goes to the base
 * class. On the library path, the code either shows an upsell or builds notification info, then
 * checks connectivity and the download-settings dialog before downloading. The follow callback and
 * the pending follow action are held from the entry call until the follow result arrives, and
 * disposable holds the in-flight playlist load.
 */
package com.amazon.mp3.detailpages.playlist.actions

import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.detailpages.actions.BaseDownloadAction
import com.amazon.mp3.download.ImageCacheUri
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory
import com.amazon.mp3.library.dialog.NetworkErrorDialog
import com.amazon.mp3.library.fragment.DownloadSettingDialogFragment
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.prime.ContentUnavailableReason
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.PrimeContentUtil
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.downloads.notification.NotificationInfo
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.platform.Outcome
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.CapabilityActionProvider
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.models.DownloadStateModel

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PlaylistDownloadAction(
    activity: FragmentActivity,
    contentUri: Uri,
    pageType: PageType,
    private val isCatalog: Boolean
) : BaseDownloadAction(activity, pageType, contentUri) {
    /**
     * Resolved once in init from the service locator and may be null. In that case canPerform
     * yields null, which the catalog path treats as downloadable.
     */
    private val capabilityActionProvider: CapabilityActionProvider?

    private var followActionCallback: PlaylistFollowAction.Callback? = null
    /**
     * Holds a reference to the follow action while the follow request is outstanding; both follow
     * result handlers reset it to null.
     */
    private var pendingFollowingAction: PlaylistFollowAction? = null
    /**
     * Set while a catalog playlist load is in flight and reset to null on both the success and the
     * error path.
     */
    private var disposable: Disposable? = null

    /**
     * Emits exactly one playlist from the library item factory and then completes. There is no
     * observeOn, so the subscriber's onNext runs on the IO thread.
     */
    private fun getPlaylist(): Observable<CatalogPlaylist> {
        return Observable.create(ObservableOnSubscribe<CatalogPlaylist> { emitter: ObservableEmitter<CatalogPlaylist> ->
            val playlist = AmazonApplication.getLibraryItemFactory().getCatalogPlaylist(contentUri)
            emitter.onNext(playlist)
            emitter.onComplete()
        }).subscribeOn(Schedulers.io())
    }

    /**
     * Builds notification info with a prime-playlist thumbnail cache URI keyed by the ASIN, then
     * passes the playlist ASIN as the last argument of the base handler; the library path passes
     * null in that position.
     */
    internal fun handleDownloadBtnClick(
        playlist: CatalogPlaylist,
        downloadState: DownloadStateModel.DownloadState,
        shouldBlockDownload: Boolean
    ) {
        val cacheUri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PRIME_PLAYLIST_THUMBNAIL.intValue(), playlist.asin)
        val notificationInfo = NotificationInfo(playlist.title, null, cacheUri.toString())

        handleDownloadBtnClick(downloadState, notificationInfo, false, shouldBlockDownload,
            null, playlist.asin)
    }

    private fun handleDownloadBtnClickForCatalogPlaylist(
        metadata: PlaylistMetadata?,
        downloadState: DownloadStateModel.DownloadState,
        shouldBlockDownload: Boolean
    ) {
        // Nightwing-only users get the upsell without the playlist ever being loaded. A null
        // metadata gives a null ASIN for the upsell lookup.
        if (UserSubscriptionUtil.isNightwingOnly()) {
            UpsellUtil.getUpsellInformation(
                metadata?.asin,
                UpsellReason.DOWNLOAD_CONTENT,
                UpsellSourceEntity.PLAYLIST
            ).apply { UpsellUtil.showBlockingUpsell(activity, this) }
        } else {
            handleDownloadBtnClickForCatalogPlaylist(downloadState, shouldBlockDownload, metadata)
        }
    }

    private fun handleDownloadBtnClickForCatalogPlaylist(
        downloadState: DownloadStateModel.DownloadState,
        shouldBlockDownload: Boolean,
        metadata: PlaylistMetadata?
    ) {
        disposable = getPlaylist().subscribe({ playlist ->
            PrimeContentUtil.checkOfflineAccess(playlist) { isAllowed: Boolean, _: ContentUnavailableReason? ->
                val eligibilitiesOutcome = capabilityActionProvider?.canPerform<com.amazon.music.platform.playback.capabilities.UpsellReason>("UPSELL", playlist)
                val isAvailableOnPrime = (eligibilitiesOutcome != Outcome.Success(com.amazon.music.platform.playback.capabilities.UpsellReason.NotDownloadable))
                if (isAllowed && isAvailableOnPrime) {
                    val followAction = PlaylistFollowAction(activity, metadata)
                    // When the playlist can be followed, the download is deferred until the follow
                    // finishes. If the follow fails, only the failure is forwarded and no download
                    // starts.
                    if (followAction.canFollowPlaylist()) {
                        followAction.listener = object : PlaylistFollowAction.Callback {
                            override fun onFollowPlaylistFailed(message: String?) {
                                this@PlaylistDownloadAction.onFollowPlaylistFailed(message)
                            }

                            override fun onFollowPlaylistFinished(luid: String?) {
                                this@PlaylistDownloadAction.onFollowPlaylistFinished(luid)
                                handleDownloadBtnClick(playlist, downloadState, shouldBlockDownload)
                            }
                        }
                        followAction.followPlaylist(playlist.asin)
                        pendingFollowingAction = followAction
                    } else {
                        handleDownloadBtnClick(playlist, downloadState, shouldBlockDownload)
                    }
                } else {
                    UpsellUtil.showBlockingUpsell(
                        activity, metadata?.asin, UpsellReason.DOWNLOAD_CONTENT, UpsellSourceEntity.PLAYLIST
                    )
                }
                // Cleared inside the offline-access callback, after the download, follow or upsell
                // branch has been started.
                disposable = null
            }
        },
            { throwable: Throwable ->
                Log.error(TAG,
                    "An error was happened when downloading a catalog playlist: " + throwable.message)
                disposable = null
            })
    }

    private fun handleDownloadBtnClickForLibraryPlaylist(
        requestId: String?,
        downloadNonAddedPrimeTracks: Boolean,
        notificationInfo: NotificationInfo?,
        downloadState: DownloadStateModel.DownloadState,
        shouldBlockDownload: Boolean
    ) {
        val uri = ContentPlaybackUtils.appendTracksIfNeeded(contentUri)
        // The offline dialog's retry calls this method again with the same arguments, so
        // connectivity is re-checked on every retry and the retry loop ends only when a connection
        // exists.
        if (!ConnectivityUtil.hasAnyInternetConnection(activity.applicationContext)) {
            NetworkErrorDialog.create(activity, object : NetworkErrorDialog.INetworkErrorDialogHandler {
                override fun onDialogDismiss() {}

                override fun onConnectionErrorDialogCancel() {}

                override fun onRetryConnection() {
                    handleDownloadBtnClickForLibraryPlaylist(
                        requestId,
                        downloadNonAddedPrimeTracks,
                        notificationInfo,
                        downloadState,
                        shouldBlockDownload
                    )
                }
            })
                    .show()
        } else if (DownloadSettingDialogFragment.shouldShowDownloadSettingsDialogFragment(activity)) {
            DownloadSettingDialogFragment.showSettingsDialog(activity, requestId,
                uri, notificationInfo, downloadNonAddedPrimeTracks)
        } else if (notificationInfo != null) {
            handleDownloadBtnClick(downloadState, notificationInfo,
                downloadNonAddedPrimeTracks, shouldBlockDownload, null, null)
        }
    }

    private fun handleDownloadBtnClickForLibraryPlaylist(
        shouldBlockDownload: Boolean,
        downloadState: DownloadStateModel.DownloadState
    ) {

        // A blocked download shows the upsell keyed by the playlist id, and no notification info
        // is built.
        if (shouldBlockDownload) {
             UpsellUtil.showBlockingUpsell(
                 activity, PlaylistUtil.getPlaylistId(contentUri).toString(), UpsellReason.DOWNLOAD_CONTENT, UpsellSourceEntity.PLAYLIST)
        } else {
            val playlistName = PlaylistUtil.getPlaylistName(activity, contentUri)
            // Smart playlists and user playlists use different thumbnail item types for the
            // notification image.
            val itemType =
                if (MediaProvider.SmartPlaylists.isSmartPlaylist(
                        contentUri)
                ) ImageLoaderFactory.ItemType.PLAYLIST_SMART else ImageLoaderFactory.ItemType.PLAYLIST_UDO
            val cacheUri = ImageCacheUri.generateUri(itemType.intValue(), MediaProvider.Playlists.getPlaylistId(contentUri))
            val notificationInfo =
                NotificationInfo(playlistName, null, cacheUri.toString())
            handleDownloadBtnClickForLibraryPlaylist(
                ContentPlaybackUtils.appendTracksIfNeeded(
                    contentUri).toString(), false, notificationInfo, downloadState, shouldBlockDownload)
        }
    }

    /**
     * Forwards the result to the external callback, then clears both fields so that a later click
     * starts without a stale callback.
     */
    internal fun onFollowPlaylistFailed(message: String?) {
        followActionCallback?.onFollowPlaylistFailed(message)
        pendingFollowingAction = null
        followActionCallback = null
    }

    internal fun onFollowPlaylistFinished(luid: String?) {
        followActionCallback?.onFollowPlaylistFinished(luid)
        pendingFollowingAction = null
        followActionCallback = null
    }

    /**
     * The callback is stored before branching so that follow results from the catalog path reach
     * it. The library path never follows, so the callback is never invoked on that path.
     */
    fun handleDownloadBtnClick(
        metadata: PlaylistMetadata?,
        shouldBlockDownload: Boolean,
        downloadState: DownloadStateModel.DownloadState,
        followActionCallback: PlaylistFollowAction.Callback?
    ) {
        this.followActionCallback = followActionCallback
        if (isCatalog) {

            handleDownloadBtnClickForCatalogPlaylist(metadata, downloadState, shouldBlockDownload)
        } else {
            handleDownloadBtnClickForLibraryPlaylist(shouldBlockDownload, downloadState)
        }
    }

    companion object {
        private val TAG = PlaylistDownloadAction::class.simpleName
    }

    init {
        // The provider is looked up by its original class name. The `as?` cast yields null when
        // the registered instance is missing or has a different type.
        capabilityActionProvider =
            Providers.providerInstances.get(getOriginalClassName(CapabilityActionProvider::class)!!)
                as? CapabilityActionProvider
    }
}
