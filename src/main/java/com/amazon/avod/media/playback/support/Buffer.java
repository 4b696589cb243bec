/*
 * Holds an immutable snapshot of one video or audio buffer: how much time and how many bytes it
 * holds and, when known, its time and byte capacity. Values go through the Builder, whose setters
 * reject negative numbers and return the builder for chaining. build copies the builder's fields
 * into a new Buffer, so later builder changes do not reach it.
 */
package com.amazon.avod.media.playback.support;

import com.google.common.base.Preconditions;

public class Buffer {
    public enum Type {Video, Audio}

    public enum Position {Front, Back}

    private final Type mType;

    private final long mTimeAvailable;

    /**
     * Null means the capacity was never set or was set to zero.
     */
    private final Long mTimeCapacity;

    private final long mBytesAvailable;

    private final Long mBytesCapacity;

    private Buffer(final Builder builder) {
        this.mType = builder.mType;
        this.mTimeAvailable = builder.mTimeAvailable;
        this.mTimeCapacity = builder.mTimeCapacity;
        this.mBytesAvailable = builder.mBytesAvailable;
        this.mBytesCapacity = builder.mBytesCapacity;
    }

    public long getBytesAvailable() {
        return mBytesAvailable;
    }

    public Long getBytesCapacity() {
        return mBytesCapacity;
    }

    public long getTimeAvailable() {
        return mTimeAvailable;
    }

    public Long getTimeCapacity() {
        return mTimeCapacity;
    }

    public Type getType() {
        return mType;
    }

    public static class Builder {
        private Long mBytesCapacity;

        /**
         * Primitive, so an amount that is never set builds as 0, unlike the capacities, which stay
         * null.
         */
        private long mBytesAvailable;

        private Long mTimeCapacity;

        private long mTimeAvailable;

        private Type mType;

        public Buffer build() {
            return new Buffer(this);
        }

        public Builder bytesAvailable(final long bytesAvailable) {
            Preconditions.checkArgument(bytesAvailable >= 0, "bytesAvailable must be non negative");
            mBytesAvailable = bytesAvailable;
            return this;
        }

        public Builder bytesCapacity(final long bytesCapacity) {
            Preconditions.checkArgument(bytesCapacity >= 0, "bytesCapacity must be non negative");
            // Zero is stored as null, so bytesCapacity(0) reads back from getBytesCapacity as
            // null, the same as never calling this; a negative value throws
            // IllegalArgumentException.
            mBytesCapacity = bytesCapacity == 0 ? null : bytesCapacity;
            return this;
        }

        public Builder timeAvailable(final long timeAvailable) {
            Preconditions.checkArgument(timeAvailable >= 0, "timeAvailable must be non negative");
            mTimeAvailable = timeAvailable;
            return this;
        }

        public Builder timeCapacity(final long timeCapacity) {
            Preconditions.checkArgument(timeCapacity >= 0, "timeCapacity must be non negative");
            // Same rule as bytesCapacity: timeCapacity(0) leaves getTimeCapacity returning null.
            mTimeCapacity = timeCapacity == 0 ? null : timeCapacity;
            return this;
        }

        public Builder type(final Type bufferType) {
            mType = Preconditions.checkNotNull(bufferType, "buffer type");
            return this;
        }
    }
}
