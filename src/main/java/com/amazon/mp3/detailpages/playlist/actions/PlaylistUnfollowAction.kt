/*
 * Asks the user to confirm, then unfollows a prime playlist either on the service (when isRemote)
 * or on the device, and reports the outcome. unfollowPlaylist prepares the accessibility messages
 * and shows a confirmation dialog from DeletePlaylistUtil. Only the dialog's positive button
 * starts the work, which runs unfollowOnlinePlaylist or unfollowOfflinePlaylist on the io
 * scheduler and delivers the Boolean on the main thread. On a successful remote unfollow,
 * removeCatalogPlaylist also runs. Each outcome is passed to the optional onFinished callback, and
 * a Boolean result is also announced for accessibility.
 */
package com.amazon.mp3.detailpages.playlist.actions

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.library.dialog.DeletePlaylistUtil
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.mp3.net.AbstractHttpClient
import com.amazon.mp3.net.service.ServiceException
import com.amazon.mp3.playback.PlayStateMutationReason
import com.amazon.mp3.playback.activity.NowPlayingUtil
import com.amazon.mp3.playlist.api.MC2PlaylistApi
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager
import com.amazon.mp3.prime.PrimePlaylistUtil
import com.amazon.mp3.util.AccessibilityUtil
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.curate.data.PlaylistIntentReceiverService

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PlaylistUnfollowAction(
    private val activity: FragmentActivity,
    private val playlistAsin: String?,
    private val playlistLuid: String?,
    private val isRemote: Boolean,
) {

    /**
     * Speaks successMsg when isSucceed is true, otherwise failMsg.
     */
    private fun announceDeleteJobFinished(isSucceed: Boolean, successMsg: String, failMsg: String) {
        if (isSucceed) {
            AccessibilityUtil.announceForAccessibility(this.activity, successMsg)
        } else {
            AccessibilityUtil.announceForAccessibility(this.activity, failMsg)
        }
    }

    /**
     * Hops through the io scheduler and then calls PlaylistIntentReceiverService on the main
     * thread with the asin. It does nothing at all if the activity has no application context. It
     * is called only after a successful remote unfollow.
     */
    private fun removeCatalogPlaylist() {
        val appContext: Context = this.activity.applicationContext ?: return

        Observable.create<String?> {
            it.onNext(playlistAsin)
            it.onCompleted()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { asin: String? ->
                playlistAsin?.let {
                    PlaylistIntentReceiverService.processRemoveCatalogPlaylist(
                        appContext,
                        it
                    )
                }
            }
    }

    /**
     * Returns true when the service delete succeeds, or when there is no luid to delete, and then
     * clears local state. It returns false when deletePlaylist returns false. unfollowPlaylist
     * calls it on the io scheduler because it can throw service and HTTP client exceptions.
     */
    @Throws(ServiceException::class, AbstractHttpClient.HttpClientException::class)
    private fun unfollowOnlinePlaylist(): Boolean {
        val playlistLuid: String? = this.playlistLuid
        val playlistAsin: String? = this.playlistAsin
        val context = this.activity.applicationContext

        // A null or empty asin throws here, so unfollowPlaylist reports false through its error
        // handler.
        if (TextUtils.isEmpty(playlistAsin)) {
            throw IllegalStateException("prime playlist asin is null or empty!")
        }

        // Without a playlist id there is nothing to delete on the service side
        val isDeleted =
            if (TextUtils.isEmpty(playlistLuid)) {
                true
            } else {
                MC2PlaylistApi().deletePlaylist(context, playlistLuid)
            }
        // Cleanup runs in this order: mark unfollowed in the database, cancel any pending
        // download, then delete the offline copy.
        if (isDeleted) {
            PrimePlaylistDatabaseManager(context).unfollow(playlistAsin)
            PrimePlaylistUtil.cancelPrimePlaylistDownload(context, playlistAsin)
            PrimePlaylistUtil.deleteOfflinePrimePlaylist(
                context,
                "localPrimePlaylist-$playlistLuid"
            )
            // This is recomputed after the unfollow, so the settings flag turns false when this
            // was the last followed prime playlist in the "cirrus" source.
            val hasPlaylists: Boolean =
                PrimePlaylistDatabaseManager().hasPrimePlaylists("cirrus")
            SettingsUtil.setHasFollowedPrimePlaylists(context, hasPlaylists)
            // Notifying the cirrus URI lets observers of that source reload without the removed
            // playlist.
            context?.contentResolver?.notifyChange(CirrusMediaSource.NOTIFICATION_URI, null)
        } else {
            Log.error(TAG, "Error unfollowing playlist (API call)")
            return false
        }
        return true
    }

    /**
     * Removes the on-device copy. It first clears it from the now-playing collection with the
     * DELETING_TRACKS reason, then deletes the offline playlist by luid. It returns true whenever
     * no exception is thrown.
     */
    @Throws(IllegalStateException::class)
    fun unfollowOfflinePlaylist(): Boolean {
        MediaProvider.PrimePlaylists.getContentUri(
            "cirrus-local",
            playlistAsin
        ).let {
            NowPlayingUtil.clearCollection(
                AmazonApplication.getContext(),
                it,
                PlayStateMutationReason.DELETING_TRACKS
            )
        }

        PrimePlaylistUtil.deleteOfflinePrimePlaylist(
            this.activity.applicationContext, this.playlistLuid
        )
        return true
    }

    @JvmOverloads
    fun unfollowPlaylist(onFinished: ((isSucceed: Boolean) -> Unit)? = null) {
        val resources = this.activity.resources
        // The success message differs for a service unfollow and a device-only removal. The
        // failure message is shared.
        val removalFinished = if (isRemote) {
            resources.getString(R.string.playlist_removed_content_description)
        } else {
            resources.getString(R.string.playlist_removed_from_device_content_description)
        }
        val removalFailed = resources.getString(R.string.removal_fail_content_description)

        // Runs only when the user confirms in the dialog. The toast appears before the work
        // starts, not after it finishes.
        val positiveActionListener =
            DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->
                BauhausToastUtils.showTextToast(this.activity, R.string.dmusic_stop_following_toast_message, Toast.LENGTH_LONG)

                Observable.create<Boolean> {
                    val result = if (isRemote) unfollowOnlinePlaylist()
                    else unfollowOfflinePlaylist()
                    it.onNext(result)
                    it.onCompleted()
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result: Boolean ->
                            if (result == true) {
                                if (isRemote) {
                                    removeCatalogPlaylist()
                                }
                                announceDeleteJobFinished(result, removalFinished, removalFailed)
                                onFinished?.invoke(true)
                            } else {
                                announceDeleteJobFinished(result, removalFinished, removalFailed)
                                onFinished?.invoke(false)
                            }
                        },
                        { e ->
                            Log.error(TAG, "An error happened when unfollowing a playlist, exception message: ${e.message}")
                            onFinished?.invoke(false)
                        })
            }

        val dialog = DeletePlaylistUtil.createBauhausPrimeDialog(
            this.activity,
            isRemote,
            positiveActionListener
        )
        dialog.show()
    }

    companion object {
        private val TAG = PlaylistUnfollowAction::class.java.simpleName
    }
}
