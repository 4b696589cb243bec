/*
 * A ClientState that carries one nullable Long, lastSyncTime, made directly or through the nested
 * Builder. It follows the same pattern as the other generated value types. equals and hashCode
 * combine the base class result with lastSyncTime, and compareTo orders by lastSyncTime first and
 * lets the base class break ties.
 */
package Podcast.FollowInterface.v1_0;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class FollowsLastSyncTimeClientState extends ClientState {

    /**
     * Arrays.hashCode of the class name, computed once and mixed into hashCode so that objects of
     * different classes are less likely to share a hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.FollowInterface.v1_0.FollowsLastSyncTimeClientState");
    private Long lastSyncTime;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Both references identical, including both null, means equal; otherwise a non-null lhs
     * decides through its equals.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return (lhs == rhs) || ((lhs != null) && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * A null rhs gives -1 and an rhs of another SOAObject type gives 1. A null lastSyncTime sorts
     * before any value, and two values compare numerically, so 100 against 200 gives a negative
     * result. The != check compares Long references, so two distinct Long objects holding 5 still
     * reach compareTo, which returns 0 and falls through to the base class.
     */
    @Deprecated
    public int compareTo(@Deprecated SOAObject rhs) {
        if (rhs == null) {
            return -1;
        } else if (rhs == this) {
            return 0;
        }

        if (!(rhs instanceof FollowsLastSyncTimeClientState)) {
            return 1;
        }

        FollowsLastSyncTimeClientState that = (FollowsLastSyncTimeClientState)rhs;

        Long lhsLastSyncTime = getLastSyncTime();
        Long rhsLastSyncTime = that.getLastSyncTime();
        if (lhsLastSyncTime != rhsLastSyncTime){
            if (lhsLastSyncTime == null) {
                return -1;
            } else if (rhsLastSyncTime == null){
                return 1;
            }

            if (lhsLastSyncTime instanceof Comparable){
                int result = ((Comparable<Long>)lhsLastSyncTime).compareTo(rhsLastSyncTime);
                if (result != 0){
                    return result;
                }
            } else if(!lhsLastSyncTime.equals(rhsLastSyncTime)) {
                int lhsHashCode = lhsLastSyncTime.hashCode();
                int rhsHashCode = rhsLastSyncTime.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        return super.compareTo(rhs);
    }

    /**
     * A null rhs or one of another class gives false; otherwise the base class equality and
     * lastSyncTime must both match.
     */
    public boolean equals(Object rhs) {
        if (!(rhs instanceof FollowsLastSyncTimeClientState)) return false;

        FollowsLastSyncTimeClientState that = (FollowsLastSyncTimeClientState)rhs;

        return super.equals(rhs) &&
             internalEqualityCheck(this.getLastSyncTime(), that.getLastSyncTime());
    }

    public Long getLastSyncTime() {
        return lastSyncTime;
    }

    /**
     * This combines the same values equals checks, so equal objects produce equal hashes.
     */
    public int hashCode(){
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                getLastSyncTime());
    }

    public void setLastSyncTime(Long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    /**
     * lastSyncTime stays null unless withLastSyncTime is called. Each build creates a new object,
     * and populate sets the base fields before lastSyncTime.
     */
    public static class Builder extends ClientState.Builder {

        protected Long lastSyncTime;


        public FollowsLastSyncTimeClientState build() {
            FollowsLastSyncTimeClientState result = new FollowsLastSyncTimeClientState();
            populate(result);
            return result;
        }

        protected void populate(FollowsLastSyncTimeClientState result) {
            super.populate(result);
            result.setLastSyncTime(lastSyncTime);
        }

        public Builder withLastSyncTime(Long lastSyncTime) {
            this.lastSyncTime = lastSyncTime;
            return this;
        }

    }
}
