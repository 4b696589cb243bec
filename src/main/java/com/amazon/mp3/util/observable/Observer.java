package com.amazon.mp3.util.observable;

/**
 * Callback to be invoked on change of the Observable.
 *
 * @param <T> The type of value to observe.
 */
public interface Observer<T> {
    /**
     * Called when the observed value has changed.
     *
     * @param observable The observable whose value has changed.
     * @param value The new value of interest to the observer.
     */
    public void onChange(Observable<T> observable, T value);
}
