/*
 * Decides whether library content shown from view metadata can be opened, and reacts when it
 * cannot. Metadata URIs are turned into library items through CirrusSourceLibraryItemFactory.
 * isContentAccessAvailable sends tracks, albums and playlists to the overridable
 * isContentAvailableOnClick and reports other metadata as accessible.
 * handleContentAccessUnavailable asks ContentAccessUtil for the reason and maps it to one of these
 * outcomes: a connectivity dialog, a toast, a redownload prompt, device authorization or sign-in,
 * or an enability dialog. That dialog's delete action can remove a track from the cloud. The
 * optional activity hosts dialogs, while the context resolves items and starts activities.
 */
package com.amazon.mp3.catalog.fragment.provider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.account.credentials.AccountCredentialUtil
import com.amazon.mp3.activity.MusicLauncherActivity
import com.amazon.mp3.activity.NetworkErrorDialogActivity
import com.amazon.mp3.activity.settings.LastViewedScreenUtil
import com.amazon.mp3.download.MusicDownloaderKt
import com.amazon.mp3.fragment.contextmenu.RemoveLibraryContentProvider
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.CatalogContent
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.prime.ContentUnavailableReason
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.mp3.util.ContentEnabilityDialogUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.PrimeContentUtil
import com.amazon.mp3.util.extensions.showDialogFragment
import com.amazon.mp4.R
import com.amazon.music.media.playback.util.AndroidUtils
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata
import com.amazon.music.views.library.providers.ContentEnabilityProvider

open class LibraryContentEnabilityProvider(protected val context: Context,
                                           private val activity: FragmentActivity?) : ContentEnabilityProvider {
    private val TAG = LibraryContentEnabilityProvider::class.java.simpleName

    /**
     * Content is never disabled here; whether it can be opened is decided separately by
     * isContentAccessAvailable.
     */
    override fun shouldEnableContent(metadata: ContentMetadata): Boolean {
        return true
    }

    override fun isContentAccessAvailable(metadata: ContentMetadata): Boolean {
        // The item may be null; for track, album and playlist metadata that makes the result
        // false, while any other metadata type ignores the item and returns true.
        val contentItem = CirrusSourceLibraryItemFactory(context).getItem(metadata.uri)
        var isAccessAvailable = true
        if (metadata is TrackMetadata) {
            // Suggested tracks are always treated as accessible
            if (metadata.isSuggestion) {
                return true
            }

            // If the resolved item is not a MusicTrack, musicTrack stays null and the item
            // overload below returns false.
            val musicTrack = contentItem as? MusicTrack
            var collectionUri: Uri? = null
            val containerMetadata = metadata.containerMetadata
            if (containerMetadata != null) {
                collectionUri = containerMetadata.uri
            }
            // The container item resolved from containerMetadata is attached as parent
            // eligibilities, and collectionUri is set, before the access check runs.
            musicTrack?.setParentEligibilities(CirrusSourceLibraryItemFactory(context).getItem(collectionUri) as EntityEligibilitiesProvider?)
            musicTrack?.collectionUri = collectionUri
            isAccessAvailable = isContentAccessAvailable(musicTrack as? AbstractItem)
        } else if (metadata is AlbumMetadata
            || metadata is PlaylistMetadata
            || metadata is UserPlaylistMetadata) {
            isAccessAvailable = isContentAccessAvailable(contentItem)
        }
        return isAccessAvailable
    }

    /**
     * A null item gives false; MusicTrack, Album, Playlist and CatalogPlaylist are decided by
     * isContentAvailableOnClick; every other item type gives true.
     */
    fun isContentAccessAvailable(item: AbstractItem?): Boolean {
        var isAccessAvailable = true

        if (item == null) {
            isAccessAvailable = false
        } else if (item is MusicTrack || item is Album || item is Playlist || item is CatalogPlaylist) {
            isAccessAvailable = isContentAvailableOnClick(item)
        }

        return isAccessAvailable
    }

    /**
     * The item must implement CatalogContent, or the cast below throws ClassCastException.
     */
    fun handleContentAccessUnavailable(item: AbstractItem) {
        val contentUnavailableReason = ContentAccessUtil.getPlayCatalogContentUnavailableReason(
            item as CatalogContent)

        // With no reason known, only the connectivity check and its dialog are shown.
        if (contentUnavailableReason == null) {
            ConnectivityUtil.checkConnectivityAndShowDialog(activity)
            return
        }

        // Reasons without their own branch fall through to the generic enability dialog built from
        // the reason.
        when (contentUnavailableReason) {
            ContentUnavailableReason.DEVICE_NOT_PRIME_AUTHORIZED -> tryToResolveDeviceNotAuthorized(item)
            ContentUnavailableReason.FILE_DOES_NOT_EXIST_ON_DISK -> {
                // The SD card toast is shown only when downloadState equals 0; other states show
                // nothing.
                if (item.downloadState == 0) {
                    BauhausToastUtils.showTextToast(activity, context.getString(R.string.sd_card_not_found_toast), Toast.LENGTH_LONG)
                }
            }
            // Missing and corrupted files both offer a redownload keyed by ASIN on the current
            // activity; without an ASIN only a warning is logged.
            ContentUnavailableReason.FILE_DOES_NOT_EXIST -> {
                val asin = item.asin
                if (asin != null) {
                    MusicDownloaderKt.showQueueInvalidTrackRedownloadDialog(asin, AndroidUtils.getCurrentActivity())
                } else {
                    Log.warning(TAG, "Corrupted item cannot be redownloaded. Asin is null for contentItem of type")
                }
            }
            ContentUnavailableReason.DOWNLOAD_CORRUPTED -> {
                val subAsin = item.asin
                if (subAsin != null) {
                    MusicDownloaderKt.showQueueInvalidTrackRedownloadDialog(subAsin, AndroidUtils.getCurrentActivity())
                } else {
                    Log.warning(TAG, "Corrupted item cannot be redownloaded. Asin is null for contentItem of type")
                }
            }
            ContentUnavailableReason.CUSTOMER_DATA_NOT_READY -> {
                ConnectivityUtil.checkConnectivityAndShowDialog(activity)
            }
            else -> showContentEnabilityDialog(contentUnavailableReason, item)
        }
    }

    /**
     * Metadata whose URI resolves to no item is ignored without any feedback.
     */
    override fun handleContentAccessUnavailable(metadata: ContentMetadata) {
        val contentItem = CirrusSourceLibraryItemFactory(context).getItem(metadata.uri)
        if (contentItem != null) {
            handleContentAccessUnavailable(contentItem)
        }
    }

    /**
     * Device registration is synchronized first so that isSignedIn reflects the current account.
     * Signed-in users get an automatic resolution attempt; anyone else is sent to the launcher
     * activity.
     */
    private fun tryToResolveDeviceNotAuthorized(item: AbstractItem) {
        val accountCredentialUtil = AccountCredentialUtil.get(context)
        accountCredentialUtil.synchronizeWithDeviceRegistration(activity, false)

        if (accountCredentialUtil.isSignedIn) {
            PrimeContentUtil.tryToAutoResolveEnabilityProblem(item as CatalogContent) { completed: Boolean, reason: ContentUnavailableReason? ->
                if (!completed && reason != null) {
                    showContentEnabilityDialog(reason, item)
                }
            }
        } else {
            context.startActivity(Intent(context,
                MusicLauncherActivity::class.java))
        }
    }

    /**
     * Access counts as local when either the last viewed source is local or the item itself is
     * local. For example, a remote item in the cloud view with isAvailable true returns true at
     * once. In the local view, an item not available offline is accessible only if
     * getContentUnavailableReason returns null.
     */
    protected open fun isContentAvailableOnClick(contentItem: AbstractItem): Boolean {
        val isSourceLocal = LastViewedScreenUtil.isSourceLocal(context)
        val isLocalTrack = contentItem.isLocal

        val isLocalAccess = isSourceLocal || isLocalTrack

        if (!isLocalAccess && contentItem.isAvailable) {
            return true
        }

        if (isLocalAccess && contentItem.isAvailableOffline) {
            return true
        }

        val contentUnavailableReason = getContentUnavailableReason(contentItem)

        return contentUnavailableReason == null
    }

    private fun getContentUnavailableReason(contentItem: AbstractItem): ContentUnavailableReason? {
        val contentUnavailableReason = ContentAccessUtil.getPlayCatalogContentUnavailableReason(
            contentItem as CatalogContent)

        // Because && binds tighter than ||, NO_NETWORK is ignored for any item, while
        // ASSET_IS_PRE_WIDEVINE is ignored only for remote items.
        if (contentUnavailableReason == ContentUnavailableReason.ASSET_IS_PRE_WIDEVINE && contentItem.isRemote
            || contentUnavailableReason == ContentUnavailableReason.NO_NETWORK) {
            return null
        }

        // Tracks report any reason; containers only report being unavailable offline
        return if (contentItem !is MusicTrack && (!(contentItem is Album || contentItem is Playlist || contentItem is CatalogPlaylist)
                || contentUnavailableReason != ContentUnavailableReason.NOT_AVAILABLE_OFFLINE)) {
            // Items that are neither tracks nor containers always get null here, so they never
            // count as blocked.
            null
        } else contentUnavailableReason
    }

    private fun showContentEnabilityDialog(contentUnavailableReason : ContentUnavailableReason,
                                           contentItem: AbstractItem) {

        // The activity is preferred as the dialog context when present.
        val context = if (activity != null) activity else context

        val dialog =
            ContentEnabilityDialogUtil.getDialogForDisabledReason(context, contentUnavailableReason, { deleteContent(contentItem) },
                contentItem.getItemTypeName(),
                contentItem, ContentAccessUtil.ContentAccessOperation.STREAM)

        // Without an activity the built dialog is never shown.
        if (activity != null) {
            activity.showDialogFragment(dialog)
        }
    }

    private fun deleteContent(deleteContentItem: AbstractItem) {
        // Removing a remote item needs an internet connection
        if(deleteContentItem.isRemote && !ConnectivityUtil.hasAnyInternetConnection()) {
            context.startActivity(NetworkErrorDialogActivity.getStartIntent(context))
            return
        }
        // Only tracks are removed from the cloud
        if (deleteContentItem is MusicTrack) {
            RemoveLibraryContentProvider(activity as Activity?, null)
                    .removeTrackFromCloud(deleteContentItem)
            return
        }
    }
}
