/*
 * Groups callbacks by request id so one outcome can be fanned out to every caller waiting on that
 * id. The first addCallback for an id returns a KeyedCallback, and later ones return null while
 * that group is pending. When the KeyedCallback fires, it drains the group and forwards the Bundle
 * to each member. For example, adding A and then B under "r" gives a KeyedCallback and then null,
 * and its onSuccess reaches both A and B.
 */
package com.amazon.identity.auth.device;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CallbackRegistry {
    public final Map<String, List<Callback>> pendingCallbacks = new HashMap();

    /**
     * The returned KeyedCallback is bound to requestId, and a null result means an earlier caller
     * already holds the KeyedCallback for this group.
     */
    public synchronized Callback addCallback(String requestId, Callback callback) {
        List<Callback> callbacks = getOrCreateCallbacks(requestId);
        callbacks.add(callback);
        if (callbacks.size() > 1) {
            return null;
        }
        return new KeyedCallback(requestId);
    }

    /**
     * A non-empty list is swapped for a fresh empty one, so the returned list is detached:
     * clearing it after delivery leaves new registrations alone, and the next addCallback for the
     * id starts a new group and gets a KeyedCallback again.
     */
    public final List<Callback> drainCallbacks(String requestId) {
        List<Callback> callbacks;
        synchronized (this) {
            callbacks = getOrCreateCallbacks(requestId);
            if (callbacks.size() > 0) {
                synchronized (this) {
                    this.pendingCallbacks.put(requestId, new LinkedList());
                }
            }
        }
        return callbacks;
    }

    public final List<Callback> getOrCreateCallbacks(String requestId) {
        List<Callback> callbacks;
        synchronized (this) {
            callbacks = this.pendingCallbacks.get(requestId);
            if (callbacks == null) {
                synchronized (this) {
                    LinkedList linkedList = new LinkedList();
                    this.pendingCallbacks.put(requestId, linkedList);
                    callbacks = linkedList;
                }
            }
        }
        return callbacks;
    }

    public class KeyedCallback implements Callback {
        public final String key;

        public KeyedCallback(String key) {
            this.key = key;
        }

        @Override
        public void onError(Bundle errorBundle) {
            List<Callback> callbacks = CallbackRegistry.this.drainCallbacks(this.key);
            for (Callback callback : callbacks) {
                callback.onError(errorBundle);
            }
            callbacks.clear();
        }

        @Override
        public void onSuccess(Bundle resultBundle) {
            List<Callback> callbacks = CallbackRegistry.this.drainCallbacks(this.key);
            for (Callback callback : callbacks) {
                callback.onSuccess(resultBundle);
            }
            callbacks.clear();
        }
    }
}
