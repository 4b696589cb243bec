/*
 * Holds one nullable Long, lastSyncTime, on top of the state inherited from ClientState. equals
 * and hashCode combine lastSyncTime with the inherited state, while compareTo orders by
 * lastSyncTime first and defers to ClientState only on a tie. Instances are made directly or
 * through Builder, whose populate fills the inherited fields first and then lastSyncTime.
 */
package Podcast.BiteBookmarkInterface.v1_0;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class BiteBookmarksLastSyncTimeClientState
    extends ClientState
{

    /**
     * Mixed into hashCode so that another ClientState subtype with equal inherited state and an
     * equal Long still hashes from different inputs; its value is 31 plus the class name's hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute(BiteBookmarksLastSyncTimeClientState.class.getName());
    private Long lastSyncTime;

    public static BiteBookmarksLastSyncTimeClientState.Builder builder() {
        return new BiteBookmarksLastSyncTimeClientState.Builder();
    }

    /**
     * True when both are the same reference or both null, otherwise the result of lhs.equals(rhs).
     */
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
        if (!(obj instanceof BiteBookmarksLastSyncTimeClientState)) {
            return 1;
        }
        final BiteBookmarksLastSyncTimeClientState that = ((BiteBookmarksLastSyncTimeClientState) obj);
        final Long lhs_lastSyncTime = this.getLastSyncTime();
        final Long rhs_lastSyncTime = that.getLastSyncTime();
        // A reference test: equal values held in separate Long objects still enter, compare to 0,
        // and reach super.compareTo.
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
        if (!(obj instanceof BiteBookmarksLastSyncTimeClientState)) {
            return false;
        }
        final BiteBookmarksLastSyncTimeClientState that = ((BiteBookmarksLastSyncTimeClientState) obj);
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
        // Uses the same inputs as equals, so equal objects hash alike provided ClientState's
        // equals and hashCode agree.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getLastSyncTime());
    }

    public void setLastSyncTime(final Long value) {
        lastSyncTime = value;
    }

    public static class Builder
        extends ClientState.Builder
    {

        protected Long lastSyncTime;

        /**
         * Each call makes a new object from the builder's current values, so one builder can
         * produce several instances.
         */
        public BiteBookmarksLastSyncTimeClientState build() {
            BiteBookmarksLastSyncTimeClientState object = new BiteBookmarksLastSyncTimeClientState();
            populate(object);
            return object;
        }

        protected void populate(final BiteBookmarksLastSyncTimeClientState object) {
            super.populate(object);
            object.setLastSyncTime(lastSyncTime);
        }

        public BiteBookmarksLastSyncTimeClientState.Builder withLastSyncTime(final Long value) {
            lastSyncTime = value;
            return this;
        }

    }

}
