package com.amazon.mp3.detailpages.playlist.actions

import android.content.Context
import android.net.Uri

import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.cirrus.CirrusPlaylistScratch
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.music.curate.data.PlaylistIntentReceiverService

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PlaylistReorderingAction(private val context: Context) {

    /**
     * Set false after the first call, so a single instance takes only one scratch snapshot however
     * many moves follow; a fresh instance snapshots again.
     */
    private var isFirstTimeReordering = true

    /**
     * Moves a track of the given playlist from one position to another and emits the
     * playlist luid on success. If the move fails or the luid is missing, propagates an error.
     * Processes a playlist update for each emitted luid.
     */
    fun reorderPlaylist(
        playlistUri: Uri,
        from: Int,
        to: Int
    ): Observable<String> {
        //only for the first time reorder, grab a snapshot of playlist tracklist before reorderings.
        if (isFirstTimeReordering) {
            // Runs on the calling thread before the Observable exists, so the snapshot is taken
            // even if the result is never subscribed.
            CirrusPlaylistScratch.create(context, PlaylistUtil.getPlaylistId(playlistUri))
            isFirstTimeReordering = false
        }
        val source = MediaProvider.getSource(playlistUri)
        val playlistId = PlaylistUtil.getPlaylistId(playlistUri)

        return Observable
            .create(ObservableOnSubscribe<String> { emitter ->
                if (!PlaylistUtil.moveUdoPlaylistTrack(context, playlistUri, from, to)) {
                    // The error ends the stream, so the later onComplete is ignored and
                    // clearMutatedFlag does not run on this path.
                    emitter.onError(IllegalStateException("move Udo playlist track failed for the playlist: $playlistUri from $from to $to"))
                } else {
                    // Set before posting the scratch change and cleared only in doOnComplete, so
                    // it stays set whenever the stream ends in error.
                    PlaylistUtil.setMutatedFlag(context)

                    // Posts only after the local move succeeded, so a failed move sends no update
                    // for the scratch copy.
                    CirrusPlaylistScratch.post(context, source, playlistId)
                    val playlistLuid = PlaylistUtil.getPlaylistLuid(context, playlistUri)
                    if (playlistLuid != null) {
                        emitter.onNext(playlistLuid)
                    } else {
                        emitter.onError(IllegalStateException("The luid is null for the playlist: $playlistUri"))
                    }
                }
                // Reached on both paths, but after onError it has no effect, so doOnComplete runs
                // only after a luid was emitted.
                emitter.onComplete()
            })
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // observeOn places this and the flag clearing on the main thread, while the move
                // and post run on an io thread.
                PlaylistIntentReceiverService.processUpdatePlaylist(context, it)
            }
            .doOnComplete {
                PlaylistUtil.clearMutatedFlag(context)
            }
            .subscribeOn(Schedulers.io())
    }

    companion object {
        private val TAG = PlaylistReorderingAction::class.simpleName
    }
}
