package com.amazon.music.explore.events;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A LiveData that delivers each value once: after an observer has received a value, a new observer
 * (for example after a configuration change) does not get it again. Only one observer is notified.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull final LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        super.observe(owner, value -> {
            // The first observer to get a value clears the flag. Every later observer skips that
            // value.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable final T value) {
        // The flag must be set before super.setValue, because observers are notified inside that
        // call.
        pending.set(true);
        super.setValue(value);
    }

    /**
     * Fires the event with no new value.
     */
    @MainThread
    public void call() {
        // Observers receive null as the value.
        setValue(null);
    }
}
