package com.dalbera.app.sync.api;

import android.content.SharedPreferences;

import rx.Observable;

public abstract class AbstractContactApiAction<I, R> {

    private final SharedPreferences mSharedPreferences;

    public AbstractContactApiAction(final SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    protected abstract Observable<R> handleAction(I input);

    /**
     * Perform the action to handle contacts apis with an input of type I and returns an observable
     * of type R
     * @param input of type I.
     * @return an observable of type R.
     */
    public Observable<R> performAction(final I input) {
        // Delegates straight to the subclass, so any threading or error handling comes from the
        // subclass's observable.
        return handleAction(input);
    }
}
