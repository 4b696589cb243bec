/*
 * Loads songwriter names for one track on a background thread and hands the joined text to the
 * view on the main thread, using RxJava. presentSongWriterData builds an Observable whose body
 * runs getSongWriterData on the io scheduler. That method asks the view for the lookup request,
 * queries TrackLookup and emits at most one string. onDestroy unsubscribes and drops the view, and
 * both the Observable body and the subscriber check for this before touching it.
 */
package com.amazon.mp3.playback.songcredits;

import com.amazon.mp3.util.Log;
import com.amazon.music.browse.BrowseException;
import com.amazon.music.browse.BrowseService;
import com.amazon.music.browse.TrackLookup;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SongCreditsPresenter implements SongCreditsContract.Presenter {

    private static final String TAG = SongCreditsPresenter.class.getSimpleName();

    private SongCreditsContract.View view;

    private BrowseService browseService;

    private Subscription subscription;

    SongCreditsPresenter(SongCreditsContract.View view, BrowseService browseService) {
        this.view = view;
        this.browseService = browseService;
    }

    private void getSongWriterData(String trackId, Subscriber<? super String> subscriber) {
        try {
            final TrackLookup.Request request = view.getTrackLookupRequest(trackId);
            final TrackLookup.Response response = new TrackLookup(browseService).get(request, false);

            // Only the first track is used. A null response, no tracks, or null writers emits
            // nothing, and the stream just completes.
            if (response != null && !response.tracks.isEmpty() && response.tracks.get(0) != null
                    && response.tracks.get(0).getSongWriters() != null) {
                final StringBuilder writers = new StringBuilder();
                for (final String songWriter : response.tracks.get(0).getSongWriters()) {
                    writers.append(songWriter).append("\n");
                }
                // Example: writers A and B build "A\nB\n", and trimming gives "A\nB"; an empty
                // list emits an empty string.
                if (writers.length() > 0) {
                    // remove last '\n'
                    writers.setLength(writers.length() - 1);
                }
                subscriber.onNext(writers.toString());
            }
        } catch (BrowseException e) {
            // Browse failures are logged here and never reach the subscriber's error callback.
            e.printStackTrace();
            Log.error(TAG, e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        view = null;
    }

    @Override
    public void presentSongWriterData(String trackId) {
        subscription = Observable.create((Subscriber<? super String> subscriber) -> {
            if (view != null && !subscriber.isUnsubscribed()) {
                getSongWriterData(trackId, subscriber);
            } else {
                Log.debug(TAG, "view detached");
            }
            // Completes on every path, including a detached view or a caught browse failure.
            subscriber.onCompleted();
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((String songWriterText) -> {
                    if (this.view != null && !subscription.isUnsubscribed()) {
                        view.setSongWriterText(songWriterText);
                    }
                }, (Throwable e) -> {
                    e.printStackTrace();
                    Log.error(TAG, e.getMessage());
                });

    }
}
