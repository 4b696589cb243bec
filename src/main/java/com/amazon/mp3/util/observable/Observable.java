package com.amazon.mp3.util.observable;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An {@code Observable} simply holds a value and notifies {@link Observer}s
 * when the value has changed if they care about the new value.
 *
 * @param <T> The type of value which may be observed
 */
public class Observable<T> {
    /**
     * Insertion-ordered and duplicate-free: observers are called in the order first added, and
     * adding the same one twice still notifies it once.
     */
    private final Set<Observer<T>> mObservers = new LinkedHashSet<>();
    private T mObservedValue;

    /**
     * Add an observer that will be notified of changes.
     *
     * @param observer The object to notify when {@code value} changes.
     */
    public void add(Observer<T> observer) {
        mObservers.add(observer);
    }

    /**
     * Notifies observers that the value has changed.
     *
     * @param value The new value of interest to {@code Observer}s.
     */
    public void notify(T value) {
        // Null to null and equal values are ignored, so observers only hear real changes; the
        // stored value starts null, so a first null notification is dropped.
        boolean nonNullToNull = (value == null && mObservedValue != null);
        // Relies on the value type's equals; a type using identity equality notifies on every new
        // instance.
        boolean nonNullToNonNull = (value != null && !value.equals(mObservedValue));

        if (nonNullToNull || nonNullToNonNull) {
            mObservedValue = value;
            // The value is stored before observers run, so an observer that calls notify with the
            // same value again is ignored.
            for (Observer<T> observer : mObservers) {
                observer.onChange(this, value);
            }
        }
    }
}
