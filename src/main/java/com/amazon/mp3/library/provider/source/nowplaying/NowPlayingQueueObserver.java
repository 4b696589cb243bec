/*
 * Rx observer for play-queue operations that logs completion and each item at debug level and
 * hands any error to NowPlayingQueueUtil's handleException.
 */
package com.amazon.mp3.library.provider.source.nowplaying;

import com.amazon.mp3.util.Log;

import rx.Observer;

public class NowPlayingQueueObserver<T> implements Observer<T> {
    private static final String TAG = NowPlayingQueueUtil.class.getSimpleName();

    /**
     * Final, so subclasses cannot change completion handling.
     */
    @Override
    public final void onCompleted() {
        Log.debug(TAG, "onCompleted called");
    }
    @Override
    public void onError(Throwable e) {
        NowPlayingQueueUtil.getInstance().handleException(e);
    }
    @Override
    public void onNext(T track) {
        Log.debug(TAG, "onNext called");
    }
}
