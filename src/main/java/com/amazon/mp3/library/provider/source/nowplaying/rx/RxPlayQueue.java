package com.amazon.mp3.library.provider.source.nowplaying.rx;

import android.database.Cursor;
import android.net.Uri;

import com.amazon.mp3.library.provider.source.nowplaying.PlayQueue;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Rx view of the persisted play queue: each change runs on the scheduler the caller subscribes
 * on, emits a single null once the queue has been rewritten, and reports the queue's exception
 * through onError.
 */
public class RxPlayQueue {

    private final PlayQueue mPlayQueue;

    public RxPlayQueue(PlayQueue playQueue) {
        mPlayQueue = playQueue;
    }

    /** Replaces the queue with the tracks of the cursor, starting at the given position. */
    public Observable<Void> replace(final Cursor tracksCursor, final Uri playlistUri,
            final int startPosition, final boolean shuffle) {
        return run(() -> mPlayQueue.replace(tracksCursor, playlistUri, startPosition, shuffle));
    }

    /** Reorders the queue at random around the track at the given index. */
    public Observable<Void> shuffle(final int startIndex) {
        return run(() -> mPlayQueue.shuffle(startIndex));
    }

    /**
     * Lets a change throw checked exceptions, which fromCallable delivers to onError.
     */
    private interface QueueChange {
        void apply() throws Exception;
    }

    /**
     * fromCallable does no work until something subscribes, and each subscription applies the
     * change again.
     */
    private static Observable<Void> run(final QueueChange change) {
        return Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                change.apply();
                // A Void observable can only emit null, and RxJava 1 allows null items.
                return null;
            }
        });
    }
}
