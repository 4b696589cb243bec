/*
 * Appends track ASINs to an existing cloud playlist in the background and then waits for the
 * library to catch up. The append runs on an io thread, and the resulting playlist URI is held for
 * two seconds. Sync is then awaited up to twice before the playlist art is refreshed. Success is
 * silent, and any error ends in a long toast on the main thread; callers get no handle back, so
 * the work cannot be cancelled from here.
 */
package com.amazon.mp3.playlist;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.playlist.service.PlaylistException;
import com.amazon.mp3.playlist.service.Playlists;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Adds tracks to an existing playlist.
 */
public class CuratePlaylistSaver {
    private static final String TAG = CuratePlaylistSaver.class.getSimpleName();

    /**
     * Saves the selected tracks to an existing playlist
     * @param context Android context.
     * @param playlistLuid Playlist id.
     * @param trackAsins List of track asins.
     */
    public void saveTracksToPlaylist(Context context, String playlistLuid, List<String> trackAsins) {
        Observable.create(new Observable.OnSubscribe<Uri>() {
            @Override
            public void call(Subscriber<? super Uri> subscriber) {
                try {
                    // The URI is resolved before the append so it can be emitted to the follow-up
                    // steps; a PlaylistException from the append is logged and routed to the error
                    // toast.
                    Uri playlistUri = MediaProvider.UdoPlaylists.getContentUriFromLuid(context, "cirrus", playlistLuid);
                    Playlists.append(context)
                            .withId(playlistLuid)
                            .withTrackAsins(trackAsins)
                            .submit();
                    subscriber.onNext(playlistUri);
                    subscriber.onCompleted();
                } catch (PlaylistException e) {
                    Log.warning(TAG, String.format("Failed to add tracks [%s] to playlist %s", StringUtils.join(trackAsins, ','), playlistLuid), e);
                    subscriber.onError(e);
                }
            }
        })
                .delay(2, TimeUnit.SECONDS)
                .doOnNext(new Action1<Uri>() {
                    @Override
                    public void call(Uri playlistUri) {
                        // Each attempt waits for a sync and then rereads the playlist, stopping
                        // early once its track count equals trackAsins.size(); at most two waits
                        // happen, and the art is refreshed either way.
                        final int NUMBER_OF_ATTEMPTS = 2;
                        for (int i = 0; i < NUMBER_OF_ATTEMPTS; ++i) {
                            SyncService.waitForSync(context, 19);
                            if(PlaylistUtil.createPlaylistInfo(context, playlistUri, CirrusMediaSource.match(playlistUri)).mTrackCount
                                    == trackAsins.size()) {
                                break;
                            }
                        }
                        PlaylistUtil.refreshPlaylistArt(playlistUri);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Uri>() {
                    @Override
                    public void call(Uri uri) {
                        // no-op on success
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        BauhausToastUtils.showDefaultToast(context,
                                R.string.dmusic_playlist_edit_error_adding_song_toast_msg, Toast.LENGTH_LONG);
                    }
                });
    }


}
