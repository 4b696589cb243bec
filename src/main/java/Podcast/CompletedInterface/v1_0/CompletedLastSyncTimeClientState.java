/*
 * Holds a ClientState carrying one extra value, a Long sync time, on top of whatever state
 * ClientState keeps. Objects are built through builder(): withLastSyncTime stores the value in the
 * Builder, and build makes a blank object and applies parent fields, then the time, via populate.
 * equals and the deprecated compareTo check the time at this level and then defer to ClientState,
 * and hashCode mixes the time with ClientState's hash.
 */
package Podcast.CompletedInterface.v1_0;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 * Client state holding the last sync time of completed items.
 */
public class CompletedLastSyncTimeClientState extends ClientState {
    /**
     * Declare class name HashCode value for
     * {@link Podcast.CompletedInterface.v1_0.CompletedLastSyncTimeClientState}.
     */
    private static final int classNameHashCode = CompletedLastSyncTimeClientState.internalHashCodeCompute("Podcast.CompletedInterface.v1_0.CompletedLastSyncTimeClientState");

    /**
     * Time of the last sync.
     */
    private Long lastSyncTime;

    /**
     * Builder for {@link CompletedLastSyncTimeClientState}.
     *
     */
    public static class Builder extends ClientState.Builder {

        /**
         * Time of the last sync.
         */
        protected Long lastSyncTime;

        /**
         * Builds a new instance of CompletedLastSyncTimeClientState.
         */
        public CompletedLastSyncTimeClientState build() {
            // Each call returns a new object, so one builder can produce several instances.
            CompletedLastSyncTimeClientState result = new CompletedLastSyncTimeClientState();
            populate(result);
            return result;
        }

        /**
         * Populates all the fields of {@link CompletedLastSyncTimeClientState} 
         */
        protected void populate(CompletedLastSyncTimeClientState result) {
            // Parent fields are applied first, then the time.
            super.populate(result);
            result.setLastSyncTime(this.lastSyncTime);
        }

        /**
         * Sets the new value of lastSyncTime
         * @param lastSyncTime new value
         */
        public CompletedLastSyncTimeClientState.Builder withLastSyncTime(Long lastSyncTime) {
            // Null is accepted and leaves the built object's time null.
            this.lastSyncTime = lastSyncTime;
            return this;
        }

    }

    /**
     * Builder method to create new Builder for {@link CompletedLastSyncTimeClientState}.
     */
    public static CompletedLastSyncTimeClientState.Builder builder() {
        return new Builder();
    }


    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject soaObject) {
        // A null argument sorts after this object.
        if (soaObject == null) {
            return -1;
        }
        if (soaObject == this) {
            return 0;
        }
        // This object sorts after any SOAObject of another type.
        if (!(soaObject instanceof CompletedLastSyncTimeClientState)) {
            return 1;
        }
        CompletedLastSyncTimeClientState that = ((CompletedLastSyncTimeClientState) soaObject);
        Long lhsLastSyncTime = this.getLastSyncTime();
        Long rhsLastSyncTime = that.getLastSyncTime();
        // Compares Long references, not values: two distinct Long objects with the same value
        // enter this branch, compareTo returns 0 for them, and control falls through to
        // ClientState's comparison. A null time on either side sorts first.
        if (lhsLastSyncTime != rhsLastSyncTime) {
            if (lhsLastSyncTime == null) {
                return -1;
            }
            if (rhsLastSyncTime == null) {
                return 1;
            }
            // Long orders numerically, so times 100 and 200 give a negative result and the object
            // holding 100 sorts first.
            if (lhsLastSyncTime instanceof Comparable) {
                int value = ((Comparable) lhsLastSyncTime).compareTo(rhsLastSyncTime);
                if (value!= 0) {
                    return value;
                }
            } else {
                if (!lhsLastSyncTime.equals(rhsLastSyncTime)) {
                    int lhsHash = lhsLastSyncTime.hashCode();
                    int rhsHash = rhsLastSyncTime.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } 
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // Equal times leave the order to ClientState.
        return super.compareTo(that);
    }

    @Override
        public boolean equals(Object object) {
        if (!(object instanceof CompletedLastSyncTimeClientState)) {
            return false;
        }

        CompletedLastSyncTimeClientState that = ((CompletedLastSyncTimeClientState) object);
        // Parent state is checked first; the time check runs only if it matches.
        boolean result
                = (super.equals(object)
                && CompletedLastSyncTimeClientState.internalEqualityCheck(this.getLastSyncTime(), that.getLastSyncTime()));
        return result;
    }

    /**
     * Time of the last sync.
     */
    public Long getLastSyncTime() {
        return lastSyncTime;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the parent hash, a per-class constant and the time, where a null
        // time contributes 0; e.g. the Long 5 contributes its own hash, 5.
        return CompletedLastSyncTimeClientState.internalHashCodeCompute(
                (super.hashCode()), (classNameHashCode), (getLastSyncTime()));
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Two nulls count as equal; null against a value does not.
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode((fields));
    }

    /**
     * Sets the value of the lastSyncTime property.
     *
     */
    public void setLastSyncTime(Long value) {
        // Stores the boxed value as given, null included.
        this.lastSyncTime = (value);
    }

}
