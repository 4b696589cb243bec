/*
 * Wrapper around a single InitiateQueueResponse; equality and hashing depend only on that one
 * field.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class InitiateQueueResponseData {
    private InitiateQueueResponse initiateQueue;
    public InitiateQueueResponse getInitiateQueue() {
        return initiateQueue;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            InitiateQueueResponseData other = (InitiateQueueResponseData) obj;
            // Two wrappers are equal when both hold null or when they hold responses that are
            // equal.
            return ObjectsCompat.equals(this.getInitiateQueue(),other.getInitiateQueue());
        }
    }
    @Override
    public int hashCode() {
        // The hashed text is the wrapped response's toString, or "null" when there is none, so
        // this hash follows how InitiateQueueResponse renders itself rather than its own hashCode.
        return new StringBuilder()
                .append(getInitiateQueue())
                .toString()
                .hashCode();
    }

    public interface BuildStep {
    }

    public static class Builder implements BuildStep {
    }
    public final class CopyOfBuilder extends Builder {
    }
}
