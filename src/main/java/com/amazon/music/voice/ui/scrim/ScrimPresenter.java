/*
 * Drives the scrim view from the interactor's sound level. start subscribes to the level stream,
 * doing the subscription work on the io scheduler and passing each value to view.setChromeLevel on
 * the Android main thread. The resulting subscription is kept in a CompositeSubscription, and stop
 * unsubscribes it to end delivery.
 */
package com.amazon.music.voice.ui.scrim;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public final class ScrimPresenter implements ScrimContract.Presenter {

    private final ScrimContract.View view;

    private final ScrimContract.Interactor interactor;

    private final CompositeSubscription composite;

    public ScrimPresenter(final ScrimContract.View view,
                          final ScrimContract.Interactor interactor) {
        this.view = view;
        this.interactor = interactor;
        composite = new CompositeSubscription();
    }

    @Override
    public void start() {
        composite.add(interactor.getSoundLevel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Float>() {
                    @Override
                    public void call(final Float level) {
                        view.setChromeLevel(level);
                    }
                }));
    }

    @Override
    public void stop() {
        composite.unsubscribe();
    }

}
