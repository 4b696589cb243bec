/*
 * Keeps a thread-safe list of listeners of type T and replays one EventInvocation against each in
 * insertion order with the given Handler; additions and replays share the list's own lock.
 */
package com.amazon.avod.events.proxy;

import android.os.Handler;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

public class EventListenerList <T> {
    private final List<T> mListeners;
    
    public EventListenerList() {
        this.mListeners = Collections.synchronizedList(Lists.newArrayList());
    }

    public void add(final T listener) {
        mListeners.add(listener);
    }
    
    public void invokeOnEach(final EventInvocation invocation, final Handler handler) {
        synchronized(mListeners) {
            for (final T listener : mListeners) {
                invocation.invoke(listener, handler);
            }
        }
    }
}
