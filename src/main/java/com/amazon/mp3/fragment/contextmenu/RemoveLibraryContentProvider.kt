/*
 * Builds delete and remove-from-library confirmations for albums and tracks from an activity, then
 * hands them to ContextMenuDownloadComponent or, for some prime or catalog tracks, to its own
 * dialog. Each public remove method first builds a ConfirmDeleteDialogHolder through an overload
 * of getConfirmDeleteDialogHolder, which returns null when there is no activity, so no remove call
 * does anything without one. Device deletes and cloud deletes differ in title, message and the
 * string ids passed to the holder. The prime or catalog track path shows an AlertDialog whose yes
 * button runs DeletePrimeTrackRx on a single background thread and reports back on the main thread
 * through accessibility announcements, an error dialog and the listener.
 */
package com.amazon.mp3.fragment.contextmenu

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.widget.Toast

import com.amazon.mp3.dialog.fragment.DeleteTrackErrorDialogFragment
import com.amazon.mp3.fragment.contextmenu.ContextMenuDownloadComponent.ConfirmDeleteDialogHolder
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.mp3.util.AccessibilityUtil
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp3.util.UniqueCodeUtil
import com.amazon.mp3.util.extensions.showDialogFragment
import com.amazon.mp4.R
import com.amazon.music.views.library.metadata.AlbumMetadata

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Executors

/**
 * Both constructor arguments may be null; a null activity makes every public method return without
 * showing anything, and a null listener only drops the completion callback.
 */
class RemoveLibraryContentProvider(
        private val activity: Activity?,
        private val removeCompleteListener: OnRemoveLibraryContentListener?
) {
    /**
     * Derived from the activity, so it is null exactly when the activity is null.
     */
    private val appContext: Context? = activity?.applicationContext
    private val compositeDisposable = CompositeDisposable()
    /**
     * One worker thread, so deletes started by removeTrack run one at a time in the order the yes
     * button was pressed.
     */
    private val executorService = Executors.newSingleThreadExecutor()
    /**
     * Request codes drawn once per instance; track flows and album flows each pass their own code
     * to ContextMenuDownloadComponent, and every call on the same instance reuses it.
     */
    private val CONFIRM_DELETE_TRACK_ID = UniqueCodeUtil.nextUniqueCode()
    private val CONFIRM_DELETE_ALBUM_ID = UniqueCodeUtil.nextUniqueCode()

    @Synchronized
    fun removeAlbumFromCloud(album: Album) {
        // True only when the album is not owned and its downloadState is exactly 0; any other
        // downloadState makes it false.
        val isClickOnNotOwnedButDownloaded =
                album.isNotOwned && album.downloadState == 0
        // Track list uri for the same album id under the cirrus-local authority string, passed
        // alongside the cloud uri.
        val localAlbumUri = MediaProvider.Albums.Tracks.getContentUri(
                "cirrus-local",
                album.id.toLong())
        // false selects the cloud strings: the cloud deleting toast, yes and no buttons and the
        // cloud removed announcement.
        val confirmDeleteDialogHolder = getConfirmDeleteDialogHolder(album,
                false)

        if (confirmDeleteDialogHolder != null) {
            // The album uri goes through appendTracksIfNeeded before it is passed, and this call
            // hands no removeCompleteListener to the component.
            ContextMenuDownloadComponent.deleteCloudContent(activity,
                    CONFIRM_DELETE_ALBUM_ID,
                    ContentPlaybackUtils.appendTracksIfNeeded(album.contentUri),
                    confirmDeleteDialogHolder,
                    isClickOnNotOwnedButDownloaded,
                    localAlbumUri)
        }
    }

    /**
     * owned and downloaded are compared with false and true, so a null in either one leaves the
     * flag false.
     */
    fun removeAlbumFromCloud(metadata: AlbumMetadata) {
        val isClickOnNotOwnedButDownloaded = metadata.isOwned == false && metadata.isDownloaded == true
        // The album id is parsed from the metadata uri by MediaProvider.Albums.getAlbumId instead
        // of being read from an Album.
        val localAlbumUri = MediaProvider.Albums.Tracks.getContentUri(
                "cirrus-local",
                MediaProvider.Albums.getAlbumId(metadata.uri))
        // Always the remove-from-library title and message, whatever the ownership, because this
        // overload takes no ownership or device flag.
        val confirmDeleteDialogHolder = getConfirmDeleteDialogHolder(metadata)

        if (confirmDeleteDialogHolder != null) {
            ContextMenuDownloadComponent.deleteCloudContent(activity,
                    CONFIRM_DELETE_ALBUM_ID,
                    ContentPlaybackUtils.appendTracksIfNeeded(metadata.uri),
                    confirmDeleteDialogHolder,
                    isClickOnNotOwnedButDownloaded,
                    localAlbumUri,
                    removeCompleteListener)
        }
    }

    @Synchronized
    fun removeAlbumFromDevice(album: Album) {
        // true zeroes the toast, button and cloud announcement ids, leaving only the
        // device-removed announcement set.
        val confirmDeleteDialogHolder = getConfirmDeleteDialogHolder(album, true)
        if (confirmDeleteDialogHolder != null) {
            ContextMenuDownloadComponent.deleteDeviceContent(activity,
                    CONFIRM_DELETE_ALBUM_ID,
                    ContentPlaybackUtils.appendTracksIfNeeded(album.contentUri),
                    confirmDeleteDialogHolder,
                    removeCompleteListener)
        }
    }

    @Synchronized
    fun removeTrackFromCloud(track: MusicTrack) {
        val confirmDeleteDialogHolder = getConfirmDeleteDialogHolder(track, false)
        if (confirmDeleteDialogHolder != null) {
            val trackUri = track.contentUri
            // Worked case: an all-prime track with a null contentUri takes the first branch; the
            // same track with a uri that MediaProvider.Tracks.isTrack rejects takes the default
            // branch below.
            if ((track.isAllPrime || track.isAllCatalog) &&
                    (trackUri == null || MediaProvider.Tracks.isTrack(trackUri))) {
                // this is a prime or catalog track that should use a library delete api
                buildConfirmDeletePrimeTrackDialog(track, confirmDeleteDialogHolder)?.show()
            } else {
                // this is a user content eligible track. use the default deletion logic.
                ContextMenuDownloadComponent.deleteCloudContent(
                        activity,
                        CONFIRM_DELETE_TRACK_ID,
                        track.contentUri,
                        confirmDeleteDialogHolder,
                        false,
                        null,
                        removeCompleteListener)
            }
        }
    }

    @Synchronized
    fun removeTrackFromDevice(track: MusicTrack) {
        val confirmDeleteDialogHolder = getConfirmDeleteDialogHolder(track, true)
        if (confirmDeleteDialogHolder != null) {
            ContextMenuDownloadComponent.deleteDeviceContent(activity,
                    CONFIRM_DELETE_TRACK_ID,
                    track.contentUri,
                    confirmDeleteDialogHolder,
                    removeCompleteListener)
        }
    }

    /**
     * Builds the confirm dialog from the holder's title, message and toast id; returns null when
     * activity or appContext is missing.
     */
    private fun buildConfirmDeletePrimeTrackDialog(
            track: MusicTrack,
            confirmDeleteDialogHolder: ConfirmDeleteDialogHolder<MusicTrack>): Dialog? {
        val uri = track.contentUri
        val prime = track.asin

        // The delete needs the ASIN; without one the yes click reports a deletion error.
        if (uri == null && prime == null) {
            // Thrown only when both uri and ASIN are null; a track with a uri but no ASIN still
            // gets a dialog.
            throw IllegalArgumentException("invalid track uri or prime asin!")
        }

        return if (appContext != null && activity != null) {
            // No just dismisses; yes first shows the holder's toast, then starts the delete or
            // reports failure.
            AlertDialog.Builder(activity)
                    .setTitle(confirmDeleteDialogHolder.mTitleStringId)
                    .setMessage(confirmDeleteDialogHolder.mMessageString)
                    .setNegativeButton(R.string.dmusic_button_no, null)
                    .setPositiveButton(R.string.dmusic_button_yes) { _, _ ->
                        BauhausToastUtils.showTextToast(
                                appContext,
                                confirmDeleteDialogHolder.mToastStringId,
                                Toast.LENGTH_LONG)
                        // A track without an ASIN fails when the user confirms, not when the
                        // dialog is built.
                        if (prime != null) {
                            // The uri is passed on so the listener can be told which content went
                            // away after a successful delete.
                            removeTrack(appContext, prime, uri)
                        } else {
                            announceDeleteFinished(appContext, false)
                            displayTrackDeletionError()
                        }
                    }
                    .create()
        } else {
            null
        }
    }

    /**
     * Runs the ASIN delete on executorService and handles the single result on the main thread,
     * where the error dialog and listener callback touch the UI.
     */
    private fun removeTrack(context: Context, prime: String, trackUri: Uri?) {
        val disposable = DeletePrimeTrackRx().deleteTrack(context, prime)
                .subscribeOn(Schedulers.from(executorService))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isSuccessful, throwable ->
                    if (throwable == null && isSuccessful) {
                        // Success needs no throwable and isSuccessful true; a false result without
                        // an exception takes the failure branch, and the listener is told only
                        // when the track had a uri.
                        announceDeleteFinished(context, true)
                        trackUri?.let { removeCompleteListener?.onRemoveContentComplete(it) }
                    } else {
                        announceDeleteFinished(context, false)
                        displayTrackDeletionError()
                    }
                }
        // Each subscription is added to compositeDisposable, which holds every delete started by
        // this instance.
        compositeDisposable.add(disposable)
    }

    /**
     * Shown through the activity; with a null activity the failure is only announced, not
     * displayed.
     */
    private fun displayTrackDeletionError() {
        val fragment = DeleteTrackErrorDialogFragment()
        activity?.showDialogFragment(fragment)
    }

    /**
     * Maps the outcome to the song removed or removal failed string; callers run it before the
     * error dialog or listener callback.
     */
    private fun announceDeleteFinished(context: Context, successful: Boolean) {
            AccessibilityUtil.announceForAccessibility(
                    context,
                    context.getString(when (successful) {
                        true -> R.string.song_removed_content_description
                        false -> R.string.removal_fail_content_description
                    }))
    }

    /**
     * The last two holder arguments are the removed content descriptions: the cloud one is 0 on
     * device deletes, the device one is always set.
     */
    private fun getConfirmDeleteDialogHolder(
            album: Album,
            isDeleteFromDevice: Boolean
    ): ConfirmDeleteDialogHolder<Album>? {
        return if (activity == null) {
            null
        } else {
            ConfirmDeleteDialogHolder(album,
                    getConfirmRemoveAlbumDialogTitleId(album, isDeleteFromDevice),
                    getConfirmRemoveAlbumDialogMessage(activity, album, isDeleteFromDevice),
                    if (isDeleteFromDevice) 0 else {
                        R.string.dmusic_album_toast_deleting_album_cloud
                    },
                    if (isDeleteFromDevice) 0 else {
                        R.string.dmusic_button_yes
                    },
                    if (isDeleteFromDevice) 0 else {
                        R.string.dmusic_button_no
                    },
                    if (!isDeleteFromDevice) {
                        R.string.album_removed_content_description
                    } else 0,
                    R.string.album_removed_from_device_content_description)
        }
    }

    /**
     * Same layout as the album overload, except the toast id comes from getDeleteContentMessageId
     * and so depends on the track's state.
     */
    private fun getConfirmDeleteDialogHolder(
            track: MusicTrack,
            deleteFromDevice: Boolean
    ): ConfirmDeleteDialogHolder<MusicTrack>? {
        return if (activity == null) {
            null
        } else {
            ConfirmDeleteDialogHolder(
                    track,
                    getConfirmRemoveTrackDialogTitleId(track, deleteFromDevice),
                    getConfirmRemoveTrackDialogMessage(activity, track, deleteFromDevice),
                    if (deleteFromDevice) 0 else {
                        getDeleteContentMessageId(track)
                    },
                    if (deleteFromDevice) 0 else {
                        R.string.dmusic_button_yes
                    },
                    if (deleteFromDevice) 0 else {
                        R.string.dmusic_button_no
                    },
                    if (deleteFromDevice) 0 else {
                        R.string.song_removed_content_description
                    },
                    R.string.song_removed_from_device_content_description)
        }
    }

    /**
     * Passes null as the item because only metadata is available; the toast is the stop-following
     * message and both announcements are set.
     */
    private fun getConfirmDeleteDialogHolder(
            metadata: AlbumMetadata
    ): ConfirmDeleteDialogHolder<Album>? {
        return if (activity == null) {
            null
        } else {
            ConfirmDeleteDialogHolder(
                    null,
                    R.string.dmusic_context_remove_from_library,
                    activity.getString(
                            R.string.dmusic_album_confirm_remove_library_msg,
                            metadata.title),
                    R.string.dmusic_stop_following_toast_message,
                    R.string.dmusic_button_yes,
                    R.string.dmusic_button_no,
                    R.string.album_removed_content_description,
                    R.string.album_removed_from_device_content_description)
        }
    }

    /**
     * Worked case: a device delete always gets the delete-from-device title; a cloud delete of a
     * not-owned album gets remove-from-library, an owned one delete-from-cloud.
     */
    private fun getConfirmRemoveAlbumDialogTitleId(
            album: Album,
            isDeleteFromDevice: Boolean
    ): Int {
        return if (isDeleteFromDevice) {
            R.string.dmusic_context_delete_device
        } else {
            when {
                album.isNotOwned -> R.string.dmusic_context_remove_from_library
                else -> R.string.dmusic_context_delete_cloud
            }
        }
    }

    /**
     * Only the cloud messages are formatted with the album title; the device message takes no
     * argument.
     */
    private fun getConfirmRemoveAlbumDialogMessage(
            context: Context,
            album: Album,
            isDeleteFromDevice: Boolean
    ): String {
        return if (isDeleteFromDevice) {
            context.getString(R.string.dmusic_album_confirm_delete_msg)
        } else {
            when {
                album.isNotOwned -> context.getString(R.string.dmusic_album_confirm_remove_library_msg, album.title)
                else -> context.getString(R.string.dmusic_album_confirm_delete_cloud_msg, album.title)
            }
        }
    }

    /**
     * For tracks only the not-owned cloud message includes the title; the owned cloud message and
     * the device message do not.
     */
    private fun getConfirmRemoveTrackDialogMessage(context: Context, track: MusicTrack, isDeleteFromDevice: Boolean): String {
        return if (isDeleteFromDevice) {
            context.getString(R.string.dmusic_track_confirm_delete_msg)
        } else {
            when {
                track.isNotOwned -> context.getString(R.string.dmusic_track_confirm_remove_cloud_msg, track.title)
                else -> context.getString(R.string.dmusic_track_confirm_delete_cloud_msg)
            }
        }
    }

    /**
     * Same title choice as for albums, driven by track.isNotOwned.
     */
    private fun getConfirmRemoveTrackDialogTitleId(track: MusicTrack, isDeleteFromDevice: Boolean): Int {
        return if (isDeleteFromDevice) {
            R.string.dmusic_context_delete_device
        } else {
            when {
                track.isNotOwned -> R.string.dmusic_context_remove_from_library
                else -> R.string.dmusic_context_delete_cloud
            }
        }
    }

    /**
     * Order matters: isAvailableOffline is checked first, so an offline track that is not owned
     * and in the library still gets the deleting-from-device toast; a not-owned library track with
     * no offline copy gets the removing toast, and everything else the deleting-from-cloud toast.
     */
    private fun getDeleteContentMessageId(item: MusicTrack): Int {
        return when {
            item.isAvailableOffline -> R.string.dmusic_track_toast_deleting_track_device
            item.isNotOwned && item.isInLibrary -> R.string.dmusic_track_toast_removing_track_cloud
            else -> R.string.dmusic_track_toast_deleting_track_cloud
        }
    }

    companion object

    /**
     * onRemoveContentComplete is called by removeTrack with the track uri after a successful prime
     * delete; the listener is also handed to ContextMenuDownloadComponent on the other paths.
     */
    interface OnRemoveLibraryContentListener {
        fun onRemoveContentComplete(contentUri: Uri)

        fun onRemoveContentConfirm()
    }
}
