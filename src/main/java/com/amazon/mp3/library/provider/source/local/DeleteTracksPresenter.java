/*
 * Runs a track deletion for a content URI string on an RxJava io thread and hands the result to
 * the attached view on the Android main thread. The view is set in the constructor and cleared by
 * detachView. A result that arrives after detach is dropped, and errors are only logged.
 */
package com.amazon.mp3.library.provider.source.local;

import android.net.Uri;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.util.Log;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeleteTracksPresenter implements  DeleteTracksContract.Presenter {
    private static final String TAG = DeleteTracksPresenter.class.getSimpleName();
    private DeleteTracksContract.View view;

    public DeleteTracksPresenter(DeleteTracksContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    // Deletes the tracks on an io thread and delivers the result on the main thread
    @Override
    public void executeDeletionOnCurrentThread(String uri) {
        Observable.create((Observable.OnSubscribe<DeleteListener.DeletionResult>) subscriber -> {
            // The SD card grant is read when the deletion runs, on the io thread. The call goes
            // straight to DeleteUtil.executeDeletionOnCurrentThread, so the URI type check and the
            // cloud-to-local redirection in deleteTracksFromDeviceOnCurrentThread are not applied.
            subscriber.onNext(DeleteUtil.executeDeletionOnCurrentThread(AmazonApplication.getContext(), Uri.parse(uri), SDCardUtil.hasSDCardPermission(AmazonApplication.getContext())));
            subscriber.onCompleted();
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(result -> {
            // The field is read once into a local, so a detach between the null check and the call
            // cannot leave a null receiver.
            DeleteTracksContract.View currentView = view;
            if (currentView != null) {
                currentView.showTracksDeletionResult(result);
            }
        }, e -> {
            e.printStackTrace();
            Log.error(TAG, e.getMessage());
        });
    }
}
