/*
 * Confirms and deletes a user playlist, either from the cloud or from the device. perform first
 * checks whether the playlist comes from the cloud source while the device is offline, and in that
 * case opens a network error screen instead. Otherwise it shows a confirmation dialog whose
 * wording depends on whether the URI matches the cloud source. The dialog's positive button runs
 * the deletion on an IO thread through an Rx Observable and reports the result on the main thread
 * with a toast. Only a successful deletion calls the caller's callback.
 */
package com.amazon.mp3.detailpages.playlist.actions

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.activity.BaseActivity
import com.amazon.mp3.activity.NetworkErrorDialogActivity
import com.amazon.mp3.download.MusicDownloader
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.mp3.playback.PlayStateMutationReason
import com.amazon.mp3.playback.activity.NowPlayingUtil
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.util.BauhausDialogBuilder
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.UniqueCodeUtil
import com.amazon.mp4.R

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DeleteUserPlaylistAction(
    private val activity: FragmentActivity,
    private val uri: Uri,
    private val playlistName: String
) {

    /**
     * Playback is cleared and downloads are cancelled using the tracks form of the URI, while the
     * row itself is deleted through the original playlist URI. The method returns true when the
     * resolver reports a nonzero count, so a delete that matches no row is treated as a failure.
     */
    private fun deletePlaylist(playlistUri: Uri, context: Context): Boolean {
        val deleteUri = ContentPlaybackUtils.appendTracksIfNeeded(playlistUri)
        NowPlayingUtil.clearCollection(context, deleteUri, PlayStateMutationReason.DELETING_TRACKS)
        MusicDownloader.getInstance(context).cancel(deleteUri.toString())
        val rowDeleted = context.contentResolver.delete(playlistUri, null, null)
        return rowDeleted != 0
    }

    /**
     * Wraps the blocking delete so it can be subscribed on an IO scheduler. onErrorReturn turns
     * any exception thrown by deletePlaylist into a single false emission, so subscribers only
     * ever receive a success flag and need no error handler.
     */
    private fun deletePlaylistObservable(context: Context, playlistUri: Uri): Observable<Boolean> =
        Observable.create<Boolean> { subscriber ->
            subscriber.onNext(deletePlaylist(playlistUri, context))
            subscriber.onCompleted()
        }.onErrorReturn { false }

    @JvmOverloads
    fun perform(onDeletePlaylistSucceeded: (() -> Unit)? = null) {
        if (shouldShowNetworkErrorDialog()) {
            showNetworkErrorDialog()
        } else {
            showDeletePlaylistDialog(onDeletePlaylistSucceeded)
        }
    }

    /**
     * The delete is subscribed on Schedulers.io() and observed on the main thread, so the toasts
     * and the success callback run on the UI thread. A false result, including one produced by an
     * exception, shows the failure toast.
     */
    private fun positiveButtonClickListener(
        successMsg: String,
        failureMessage: String,
        toastSuccessMessage: String,
        onDeletePlaylistSucceeded: (() -> Unit)?
    ) = DialogInterface.OnClickListener { dialog: DialogInterface?, _: Int ->
        deletePlaylistObservable(activity.baseContext, uri)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { success ->
                if (success == true) {
                    BauhausToastUtils.showTextToast(activity.baseContext, toastSuccessMessage, Toast.LENGTH_SHORT)
                    onDeletePlaylistSucceeded?.invoke()
                } else {
                    BauhausToastUtils.showTextToast(activity.baseContext, failureMessage, Toast.LENGTH_SHORT)
                }
            }
    }

    // Cloud playlists cannot be deleted without a connection
    private fun shouldShowNetworkErrorDialog(): Boolean {
        // Both conditions must hold, so an offline device with a playlist that is not from the
        // cloud source goes straight to the confirmation dialog.
        return (!ConnectivityUtil.hasAnyInternetConnection()
                && "cirrus" == MediaProvider.getSource(uri))
    }

    private fun showDeletePlaylistDialog(onDeletePlaylistSucceeded: (() -> Unit)?) {
        val builder = BauhausDialogBuilder(activity)

        // This one flag selects every string below. For example, a cloud URI gets the
        // confirm-delete title and a "delete" button, while a device URI gets the remove-download
        // title and a "remove" button.
        val isCirrusUri: Boolean = CirrusMediaSource.matchCloud(uri)
        val toastSuccessMsgId: Int = if (isCirrusUri) R.string.dmusic_playlist_toast_deleting_playlist_cloud else R.string.dmusic_playlist_toast_deleting_playlist_device
        val toastSuccessMessage = activity.getString(toastSuccessMsgId)

        val successMsgId: Int = if (isCirrusUri) R.string.playlist_removed_content_description else R.string.playlist_removed_from_device_content_description
        val successMsg = activity.getString(successMsgId)
        val failureMsg = activity.getString(R.string.removal_fail_content_description)

        val titleId: Int = if (isCirrusUri) R.string.dmusic_playlist_confirm_delete_title else R.string.dmusic_playlist_context_remove_download
        builder.setTitle(titleId)
        val positiveButtonId: Int = if (isCirrusUri) R.string.dmusic_button_delete else R.string.dmusic_button_remove
        builder.setPositiveButton(positiveButtonId,
            positiveButtonClickListener(
                successMsg, failureMsg, toastSuccessMessage, onDeletePlaylistSucceeded))
        builder.setNegativeButton(R.string.dmusic_button_cancel, null)
        val messageId: Int = if (isCirrusUri) R.string.dmusic_prime_playlist_delete_msg_cloud else R.string.dmusic_offline_prime_playlist_delete_msg_device
        builder.setMessage(activity.getString(messageId, playlistName))
        // The dialog is shown as a fragment dialog with a fresh unique code, and only when the
        // activity is a BaseActivity; for any other activity nothing is shown.
        builder.create().also { dialog ->
            (activity as? BaseActivity)?.showFragmentDialog(UniqueCodeUtil.nextUniqueCode(), dialog)
        }
    }

    private fun showNetworkErrorDialog() {
        // The error is presented by starting a separate activity rather than a dialog inside the
        // current activity.
        activity.startActivity(NetworkErrorDialogActivity.getStartIntent(activity))
    }
}
