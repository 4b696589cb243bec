package com.dalbera.app.contacts.api;

import android.content.SharedPreferences;

import rx.Observable;

public abstract class AbstractContactApiAction<I, R> {
    private final SharedPreferences mSharedPreferences;

    public AbstractContactApiAction(final SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    protected abstract Observable<R> handleAction(I request);

    /**
     * Delegates to the subclass with the request unchanged.
     */
    public Observable<R> performAction(final I request) {
        return handleAction(request);
    }
}
