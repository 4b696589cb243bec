/*
 * Holds one random request id, set at construction and replaced by newRequestId; equality, hashing
 * and the string form all read whichever id is current.
 */
package com.amazon.alexa.voice.superbowl;

import com.amazon.alexa.voice.core.internal.util.RandomString;

/**
 * Keeps track of the current voice request. Plugins can create a new request id whenever a new
 * dialog is started.
 */
public final class Dialog {
    /**
     * Volatile so a thread calling getRequestId sees the latest id written by newRequestId without
     * taking the lock.
     */
    private volatile String requestId;

    public Dialog() {
        requestId = RandomString.string();
    }

    public String getRequestId() {
        return requestId;
    }

    public String newRequestId() {
        synchronized (this) {
            requestId = RandomString.string();
        }
        return requestId;
    }

    @Override
    public String toString() {
        return "Dialog{requestId='" + requestId + "\'}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Dialog dialog = (Dialog) o;

        // Equality follows the current id, so equality and the hash change each time newRequestId
        // replaces it.
        return requestId != null ? requestId.equals(dialog.requestId) : dialog.requestId == null;
    }

    @Override
    public int hashCode() {
        return requestId != null ? requestId.hashCode() : 0;
    }
}
