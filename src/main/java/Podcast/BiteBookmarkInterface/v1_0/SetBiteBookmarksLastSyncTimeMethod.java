/*
 * A Method subtype carrying one nullable Long, lastSyncTime, alongside the inherited state. equals
 * and hashCode combine lastSyncTime with the Method state, and compareTo orders by lastSyncTime
 * first and defers to Method only on a tie. Builder collects values, and populate writes the
 * inherited ones before lastSyncTime. Its overrides of withForced and withQueue keep chained calls
 * typed as this builder.
 */
package Podcast.BiteBookmarkInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class SetBiteBookmarksLastSyncTimeMethod
    extends Method
{

    /**
     * Mixes the class name into hashCode, so another Method subtype with equal inherited state and
     * an equal value hashes from different inputs.
     */
    private static final int classNameHashCode = internalHashCodeCompute(SetBiteBookmarksLastSyncTimeMethod.class.getName());
    private Long lastSyncTime;

    public static SetBiteBookmarksLastSyncTimeMethod.Builder builder() {
        return new SetBiteBookmarksLastSyncTimeMethod.Builder();
    }

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(final Object... os) {
        return Arrays.hashCode(os);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject obj) {
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        if (!(obj instanceof SetBiteBookmarksLastSyncTimeMethod)) {
            return 1;
        }
        final SetBiteBookmarksLastSyncTimeMethod that = ((SetBiteBookmarksLastSyncTimeMethod) obj);
        final Long lhs_lastSyncTime = this.getLastSyncTime();
        final Long rhs_lastSyncTime = that.getLastSyncTime();
        // Compares references: equal values in separate Long objects still enter, give 0, and
        // reach super.compareTo.
        if (lhs_lastSyncTime != rhs_lastSyncTime) {
            if (null == lhs_lastSyncTime) {
                return -1;
            }
            if (null == rhs_lastSyncTime) {
                return 1;
            }
            if (lhs_lastSyncTime instanceof Comparable) {
                int result = ((Comparable) lhs_lastSyncTime).compareTo(rhs_lastSyncTime);
                if (result != 0) {
                    return (result);
                }
            } else if (!lhs_lastSyncTime.equals(rhs_lastSyncTime)) {
                int lhsCode = lhs_lastSyncTime.hashCode();
                int rhsCode = rhs_lastSyncTime.hashCode();
                if (lhsCode < rhsCode) {
                    return -1;
                }
                if (lhsCode > rhsCode) {
                    return 1;
                }
            }
        }
        return super.compareTo(that);
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof SetBiteBookmarksLastSyncTimeMethod)) {
            return false;
        }
        final SetBiteBookmarksLastSyncTimeMethod that = ((SetBiteBookmarksLastSyncTimeMethod) obj);
        // Both the inherited state and lastSyncTime must match; the value check is null-safe.
        if (super.equals(obj)
            && internalEqualityCheck(getLastSyncTime(), that.getLastSyncTime()))
        {
            return true;
        } else {
            return false;
        }
    }

    public Long getLastSyncTime() {
        return lastSyncTime;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getLastSyncTime());
    }

    public void setLastSyncTime(final Long value) {
        lastSyncTime = value;
    }

    public static class Builder
        extends Method.Builder
    {

        protected Long lastSyncTime;

        /**
         * Builds a fresh object on each call from the builder's current values.
         */
        public SetBiteBookmarksLastSyncTimeMethod build() {
            SetBiteBookmarksLastSyncTimeMethod object = new SetBiteBookmarksLastSyncTimeMethod();
            populate(object);
            return object;
        }

        protected void populate(final SetBiteBookmarksLastSyncTimeMethod object) {
            super.populate(object);
            object.setLastSyncTime(lastSyncTime);
        }

        @Override
        public SetBiteBookmarksLastSyncTimeMethod.Builder withForced(final Boolean value) {
            super.withForced(value);
            return this;
        }

        public SetBiteBookmarksLastSyncTimeMethod.Builder withLastSyncTime(final Long value) {
            lastSyncTime = value;
            return this;
        }

        @Override
        public SetBiteBookmarksLastSyncTimeMethod.Builder withQueue(final Queue value) {
            super.withQueue(value);
            return this;
        }

    }

}
