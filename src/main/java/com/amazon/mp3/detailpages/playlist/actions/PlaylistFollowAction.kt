/*
 * Follows a playlist by its ASIN and reports the outcome to a listener. A public entry point
 * checks connectivity first: with no connection it shows a retrying error dialog, and with a
 * connection it shows a toast, starts the follow and asks the library cache to refresh the catalog
 * playlist. The follow itself runs as an RxJava 2 Observable on the IO scheduler. That Observable
 * calls the playlist API, stores the result locally and writes the new LUID back into the shared
 * metadata. The disposable field is non-null only while a follow is in flight, and
 * canFollowPlaylist reads it to refuse a second follow.
 */
package com.amazon.mp3.detailpages.playlist.actions

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.library.dialog.NetworkErrorDialog
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.mp3.playlist.api.MC2PlaylistApi
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.curate.data.PlaylistIntentReceiverService
import com.amazon.music.views.library.metadata.PlaylistMetadata
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Action class that handles the follow to an InternalPlaylist
 */
class PlaylistFollowAction(private val context: Context, private val metadata: PlaylistMetadata?) {

    companion object {
        private val TAG = PlaylistFollowAction::class.simpleName
    }

    /**
     * Follow a playlist. Shows a network error dialog when there is no connection, otherwise follows the
     * playlist as a prime playlist and updates the catalog playlist.
     * @param asin Asin of InternalPlaylist.
     */
    fun followPlaylist(asin: String? = metadata?.asin) {
        // With no connection nothing is followed, and the caller's listener is not notified.
        if (!ConnectivityUtil.hasAnyInternetConnection(context)) {
            showNetworkErrorDialog(object : NetworkErrorDialog.INetworkErrorDialogHandler {
                override fun onDialogDismiss() {}

                override fun onConnectionErrorDialogCancel() {}

                // On retry, the connection is checked again. If it is back, the whole follow is
                // re-entered with the same ASIN; otherwise a fresh dialog is shown with this same
                // handler, so the user can keep retrying.
                override fun onRetryConnection() {
                    if (ConnectivityUtil.hasAnyInternetConnection(context)) {
                        followPlaylist(asin)
                    } else {
                        NetworkErrorDialog.create(context, this).show()
                    }
                }

            })
        } else {
            val message = context.getString(R.string.dmusic_start_following_toast_message)
            BauhausToastUtils.showTextToast(context, message, Toast.LENGTH_SHORT)
            // A null ASIN skips both the follow and the cache update, though the start toast has
            // already been shown.
            asin?.let {
                followPrimePlaylist(it)
                // Update the catalog playlist in the playlist library cache
                PlaylistIntentReceiverService.processUpdateCatalogPlaylist(context, it)
            }
        }
    }

    private fun followPrimePlaylist(asin: String) {
        // The subscription is stored so that canFollowPlaylist reports false until one of the
        // callbacks clears it.
        disposable = Observable.create(ObservableOnSubscribe<String> { emitter ->
            if (TextUtils.isEmpty(asin)) {
                emitter
                    .onError(IllegalStateException("prime playlist asin not available!"))
            } else {
                // This is a blocking network call, which is why the Observable is subscribed on
                // the IO scheduler.
                val playlistLuid = MC2PlaylistApi().followPlaylistByAsin(context, asin)
                if (playlistLuid == null) {
                    emitter.onError(IllegalStateException("prime playlist luid is null"))
                } else {
                    // Inserts Prime Playlist into local DB and sets hasFollowedPrimePlaylists setting to true
                    PrimePlaylistDatabaseManager(context).follow(asin, playlistLuid)
                    SettingsUtil.setHasFollowedPrimePlaylists(context, true)
                    // Observers of the Cirrus media URI are told to reload, so library views pick
                    // up the newly followed playlist.
                    context.contentResolver.notifyChange(CirrusMediaSource.NOTIFICATION_URI, null)

                    emitter.onNext(playlistLuid)
                }
                emitter.onComplete()
            }
        })
            .subscribeOn(Schedulers.io())
            .subscribe({ result: String? ->
                metadata?.let {
                    // Marking the metadata as followed makes canFollowPlaylist return false from
                    // now on, even after disposable is cleared.
                    it.luid = result
                    it.isFollowed = true
                }

                // There is no observeOn, so this callback and the listener call run on the IO
                // thread.
                listener?.onFollowPlaylistFinished(result)
                disposable = null
            }, { throwable: Throwable? ->
                Log.error(TAG, "Error following a prime playlist, error message = ${throwable?.message}")
                // The listener receives only the message text, which can be null.
                listener?.onFollowPlaylistFailed(throwable?.message)
                showErrorToast()
                disposable = null
            })
    }

    private fun showErrorToast() {
        val toastText = context.getString(R.string.dmusic_unable_to_add_prime_playlist)
        // Error callbacks arrive on the IO thread, so the toast is posted to the application's
        // main handler.
        AmazonApplication.getDefaultHandler().post {
            BauhausToastUtils.showDefaultToast(context, toastText, Toast.LENGTH_SHORT)
        }
    }

    private fun showNetworkErrorDialog(handler: NetworkErrorDialog.INetworkErrorDialogHandler) {
        NetworkErrorDialog.create(context, handler).show()
    }

    private var disposable: Disposable? = null

    /**
     * Returns true only when no follow is in flight and the metadata is not already marked
     * followed; null metadata counts as not followed.
     */
    fun canFollowPlaylist(): Boolean {
        return disposable == null && metadata?.isFollowed != true
    }

    var listener: Callback? = null

    interface Callback {
        fun onFollowPlaylistFinished(luid: String?)
        fun onFollowPlaylistFailed(message: String?)
    }
}
