/*
 * A checked exception that pairs a fixed failure category with a numeric value. The details show
 * up only in toString, as "reason:value", because no message is passed to the superclass and
 * getMessage stays null.
 */
package com.amazon.avod.playbackclient.trickplay.download;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public class BifContractException extends Exception {

    private final Reason mExceptionReason;
    private final long mExceptionValue;

    public BifContractException(@Nonnull final Reason reason, final long inValue) {
        // The reason must be non-null so that toString can always dereference it; a null reason
        // throws NullPointerException here, at construction.
        mExceptionReason = Preconditions.checkNotNull(reason, "mExceptionValue");
        mExceptionValue = inValue;
    }

    @Nonnull
    @Override
    public String toString() {
        // For example, BUFFER_UNDERFLOW with value 12 renders as "BufferUnderflow:12".
        return mExceptionReason.getReason() + ":" + mExceptionValue;
    }

    public static enum Reason {
        MAGIC_NUMBER("Magic Number Corruption"),
        MEMORY_ALLOCATION("Memory Allocation"),
        BUFFER_UNDERFLOW("BufferUnderflow");

        private final String mReason;

        Reason(@Nonnull final String reason) {
            mReason = reason;
        }

        @Nonnull
        public String getReason() {
            return mReason;
        }
    }
}
