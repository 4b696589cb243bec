/*
 * Abstract base for the cache-invalidation methods that the JSON serializer and deserializer
 * dispatch on. It adds no fields, only narrowing equality and ordering to this type, mixing a
 * class constant into the hash and giving a builder whose setters return this type for chaining.
 */
package LanleRix.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public abstract class InvalidateCacheMethod extends Method {
    private static final int classNameHashCode = internalHashCodeCompute("LanleRix.v1_0.InvalidateCacheMethod");

    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (! (o instanceof InvalidateCacheMethod)) {
            return 1;
        }
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object obj) {
        if (! (obj instanceof InvalidateCacheMethod)) {
            return false;
        }
        return super.equals(obj);
    }

    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode folds two values as 961 + 31*super.hashCode() + classNameHashCode, with
        // int wraparound, so the per-class constant is mixed into the parent's hash.
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode
        );
    }

    public static abstract class Builder extends Method.Builder {
        protected void populate(InvalidateCacheMethod object) {
            super.populate(object);
        }

        @Override
        public InvalidateCacheMethod.Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        @Override
        public InvalidateCacheMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }
    }
}
