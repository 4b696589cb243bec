/*
 * Holds the list of operation elements for a client state, adding one property, operations, to
 * ClientState. equals, hashCode and compareTo each check operations and combine that with the
 * result from ClientState. The nested Builder gathers operations and, on build, creates an
 * instance and fills it through populate, which runs ClientState's populate first.
 */
package Podcast.SyraZo.v1_0;

import TorviLor.v1_0.OperationElement;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * A list of operation elements describing all the operations needed for the class.
 *
 */
public class PlaybackMetricsOperationsClientState extends ClientState {
    /**
     * Equals Arrays.hashCode of a one-element array, that is 31 + the class name's String hash. It
     * is mixed into hashCode so that this type's hashes differ from the base state alone.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "Podcast.SyraZo.v1_0.PlaybackMetricsOperationsClientState");

    /**
     * An array of all the operations available on the interface.
     *
     */
    private List<OperationElement> operations;

    /**
     * Returns a builder capable of building classes of this type.
     *
     */
    public static PlaybackMetricsOperationsClientState.Builder builder() {
        return new PlaybackMetricsOperationsClientState.Builder();
    }

    private static boolean internalEqualityCheck(final Object expected, final Object other) {
        // Null-safe equality: two nulls are equal, and null against non-null is unequal without
        // calling equals on null.
        return ((expected == other) || ((expected != null) && expected.equals(other)));
    }

    private static int internalHashCodeCompute(final Object... obj) {
        // Arrays.hashCode starts at 1 and folds each element as 31*result + hash, with null
        // counting as 0. Example: super hash 5, class hash c and null operations give
        // 31*(31*(31+5)+c) = 34596 + 31c.
        return Arrays.hashCode(obj);
    }

    /**
     * Orders by operations, falling back to hash codes for non-comparable values.
     *
     */
    @Override
    @Deprecated
    public int compareTo(@java.lang.Deprecated SOAObject object) {
        // A null argument orders after this object (-1); any non-null object of another type
        // orders before it (1).
        if (object == null) {
            return -1;
        }
        if (object == this) {
            return 0;
        }
        if (!(object instanceof PlaybackMetricsOperationsClientState)) {
            return 1;
        }
        final PlaybackMetricsOperationsClientState cmp =
                (PlaybackMetricsOperationsClientState) object;
        int ret;
        {
            final Object objReturn = getOperations();
            final Object cmpReturn = cmp.getOperations();
            // The same reference, including both null, skips straight to the base comparison.
            if (objReturn != cmpReturn) {
                // A null operations list orders before a non-null one.
                if (objReturn == null) {
                    return -1;
                }
                if (cmpReturn == null) {
                    return 1;
                }
                // When operations is Comparable, its result decides unless it is 0.
                if (objReturn instanceof Comparable) {
                    ret = ((Comparable) objReturn).compareTo(cmpReturn);
                    if (ret != 0) {
                        return ret;
                    }
                } else {
                    // A non-Comparable list that differs is ordered by hash code; if the hashes
                    // are equal, the base compareTo decides.
                    if (!objReturn.equals(cmpReturn)) {
                        int objcmpReturn = objReturn.hashCode();
                        int cmpcmpReturn = cmpReturn.hashCode();
                        if (objcmpReturn < cmpcmpReturn) {
                            return -1;
                        }
                        if (objcmpReturn > cmpcmpReturn) {
                            return 1;
                        }
                    }
                }
            }
        }
        return super.compareTo(object);
    }

    @Override
    public boolean equals(final Object o) {
        // instanceof is false for null, so equals(null) returns false before any cast.
        if (!(o instanceof PlaybackMetricsOperationsClientState)) {
            return false;
        }
        final PlaybackMetricsOperationsClientState other =
                (PlaybackMetricsOperationsClientState) o;
        // Base state is compared first, and operations is compared only if the base is equal.
        return (super.equals(o))
                && internalEqualityCheck(this.getOperations(), other.getOperations());

    }

    /**
     * An array of all the operations available on the interface.
     *
     */

    public List<OperationElement> getOperations() {
        return this.operations;
    }

    @Override
    public int hashCode() {
        // Combines the base hash, the class-name hash and operations in that fixed order, so equal
        // objects give equal hashes, as equals requires.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOperations());
    }

    /**
     * An array of all the operations available on the interface.
     *
     */

    public void setOperations(final List<OperationElement> operations) {
        // Stores the caller's list reference itself, so later changes to that list show through
        // this object.
        this.operations = operations;
    }

    public static class Builder extends ClientState.Builder {
        /**
         * Left null until withOperations is called; build then sets null.
         */
        protected List<OperationElement> operations;

        public PlaybackMetricsOperationsClientState build() {
            PlaybackMetricsOperationsClientState value =
                    new PlaybackMetricsOperationsClientState();
            // populate fills the ClientState part first and then operations, so a subclass builder
            // can extend the same chain.
            this.populate(value);
            return value;
        }

        protected void populate(final PlaybackMetricsOperationsClientState value) {
            super.populate(value);
            (value).setOperations(this.operations);
        }

        /**
         * An array of all the operations available on the interface.
         *
         */
        public PlaybackMetricsOperationsClientState.Builder withOperations(
                final List<OperationElement> operations) {
            // Returns this for chaining; every instance built from this builder receives the same
            // list reference.
            this.operations = operations;
            return this;
        }
    }
}
