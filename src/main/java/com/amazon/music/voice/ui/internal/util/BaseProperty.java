package com.amazon.music.voice.ui.internal.util;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A value holder that tells its listeners when its value changed. Subclasses hold the value and
 * call notifyChanged after each change. Listeners may be added and removed from any thread, also
 * while a notification runs.
 */
public abstract class BaseProperty {

    /** Told each time the property's value changes. */
    public interface OnChangedListener {
        void onChanged(BaseProperty property);
    }

    /**
     * Copy-on-write, so a notification runs over a snapshot and changes made during it apply from
     * the next one. As a set, a listener added twice is told only once.
     */
    private final CopyOnWriteArraySet<OnChangedListener> listeners = new CopyOnWriteArraySet<>();

    public final void addOnChangedListener(final OnChangedListener listener) {
        listeners.add(listener);
    }

    public final void removeOnChangedListener(final OnChangedListener listener) {
        listeners.remove(listener);
    }

    protected final void notifyChanged() {
        for (final OnChangedListener listener : listeners) {
            listener.onChanged(this);
        }
    }
}
