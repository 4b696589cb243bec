package com.amazon.music.voice.ui.internal.util;

import com.amazon.music.voice.ui.util.FloatProperty;

import rx.Emitter;
import rx.Observable;

/**
 * Turns properties into Rx streams.
 */
public final class Properties {

    private Properties() {
    }

    /**
     * A stream of the property's values: the current value first (when it holds one), then every
     * new value. Unsubscribing removes the listener from the property.
     */
    public static Observable<Float> toObservable(final FloatProperty property) {
        // LATEST backpressure: a slow subscriber gets only the newest value, and older values are
        // dropped.
        return Observable.create(emitter -> {
            final BaseProperty.OnChangedListener listener = changed -> emitter.onNext(property.get());
            // The listener is added before the current value is sent, so a change made in between
            // is not lost, though it may arrive twice.
            property.addOnChangedListener(listener);
            emitter.setCancellation(() -> property.removeOnChangedListener(listener));
            if (property.hasValue()) {
                emitter.onNext(property.get());
            }
        }, Emitter.BackpressureMode.LATEST);
    }
}
