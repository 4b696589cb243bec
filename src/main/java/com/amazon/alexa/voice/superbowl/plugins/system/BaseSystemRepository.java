/*
 * Keeps the listener list shared by system repositories. Subclasses change their own endpoint or
 * locale state, then call the protected notify methods, which pass this repository to every
 * registered listener while holding the list's lock.
 */
package com.amazon.alexa.voice.superbowl.plugins.system;

import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.superbowl.plugins.SystemRepository;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSystemRepository implements SystemRepository {
    private final List<OnChangedListener> onChangedListenerList;

    public BaseSystemRepository() {
        onChangedListenerList = new ArrayList<>();
    }

    @Override
    public final void addOnChangedListener(OnChangedListener listener) {
        Preconditions.notNull(listener, "listener == null");

        // The list doubles as the lock for adding listeners and for notifying them, so another
        // thread cannot add a listener while a notification is running.
        synchronized (onChangedListenerList) {
            onChangedListenerList.add(listener);
        }
    }

    protected final void notifyEndpointChanged() {
        synchronized (onChangedListenerList) {
            // Walks from the last index down, so the newest listener is called first. A listener
            // added during the loop on this thread lands past the start index and is not called in
            // this pass.
            for (int i = onChangedListenerList.size() - 1; i >= 0; i--) {
                onChangedListenerList.get(i).onEndpointChanged(this);
            }
        }
    }

    protected final void notifyLocaleChanged() {
        synchronized (onChangedListenerList) {
            for (int i = onChangedListenerList.size() - 1; i >= 0; i--) {
                onChangedListenerList.get(i).onLocaleChanged(this);
            }
        }
    }
}
