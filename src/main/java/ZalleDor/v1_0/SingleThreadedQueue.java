/*
 * Defines a queue subtype with no fields of its own, so its builder, ordering, equality and hash
 * defer to inherited state and add only the type itself. Instances come from builder(). The
 * builder's chained withId returns this subtype's builder, so build can follow it directly and
 * still return this type.
 */
package ZalleDor.v1_0;

import java.util.Arrays;

public class SingleThreadedQueue extends Queue {
    /**
     * Arrays.hashCode of the single class name, which is 31 plus the string's hash. It is computed
     * once and mixed into every instance hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("ZalleDor.v1_0.SingleThreadedQueue");


    public static class Builder extends Queue.Builder {
        public SingleThreadedQueue build() {
            final SingleThreadedQueue instance = new SingleThreadedQueue();
            populate(instance);
            return instance;
        }

        protected void populate(SingleThreadedQueue instance) {
            // Passes the instance to the parent builder so inherited state is set before this
            // subtype returns it.
            super.populate(instance);
            
        }

        @Override
        public SingleThreadedQueue.Builder withId(String id) {
            super.withId(id);
            return this;
        }

    }


    public static SingleThreadedQueue.Builder builder() {
        return new SingleThreadedQueue.Builder();
    }

    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    @Override
    @Deprecated
    public int compareTo(
        @Deprecated
        final SOAObject rhsGen) {
        // A null argument sorts after this object, and an object of another type sorts before it.
        // Only two instances of this type reach the inherited comparison.
        if (rhsGen == null) {
            return -1;
        } else if (rhsGen == this) {
            return 0;
        } else if (!(rhsGen instanceof SingleThreadedQueue)) {
            return 1;
        } else {
            final int superTypeResult = super.compareTo(rhsGen);
            if (superTypeResult != 0) {
                return superTypeResult;
            } else {
                return 0;
            }
        }
    }

    @Override
    public boolean equals(
        final Object rhsObj) {
        if (!(rhsObj instanceof SingleThreadedQueue)) {
            return false;
        }

        return super.equals(rhsObj);
    }

    @Override
    public int hashCode() {
        // With inherited hash h and class hash c, Arrays.hashCode gives 31*(31+h)+c in int
        // arithmetic, so the result depends on both.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

}
