package Podcast.FollowInterface.v1_0;

import TorviLor.v1_0.OperationElement;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * Client state that carries a list of operation elements. The list is stored and returned by
 * reference, with no copy.
 */
public class FollowOperationsClientState
    extends ClientState
{
    private List<OperationElement> operations;

    /**
     * Is the given object equal to this FollowOperationsClientState
     * 
     * @param arg0
     *     The instance being compared for equality.
     */
    @Override
    public boolean equals(Object arg0) {
        boolean equals = false;
        if (arg0 instanceof FollowOperationsClientState) {
            equals = true;
            FollowOperationsClientState other = ((FollowOperationsClientState) arg0);
            // The superclass equality runs first. The list then compares through List.equals,
            // which is element-wise and order-sensitive.
            equals = (equals && super.equals(arg0));
            equals = (equals && internalEqualityCheck(this.getOperations(), other.getOperations()));
        }
        return equals;
    }

    /**
     * Compares this FollowOperationsClientState against a instance of the same class. The comparison logic uses a
     * lexicographical ordering across the serializable properties of a FollowOperationsClientState and its super classes.
     * 
     * @param arg0
     *     The instance being compare against.
     */
    @Deprecated
    public int compareTo(@Deprecated
    SOAObject arg0) {
        int compareTo = 0;
        if (arg0 == null) {
            return -1;
        }
        if (arg0 == this) {
            return compareTo;
        }
        // A ClientState of any other type always sorts after this one.
        if (!(arg0 instanceof FollowOperationsClientState)) {
            return 1;
        }
        FollowOperationsClientState other = ((FollowOperationsClientState) arg0);
        List lhs;
        List rhs;
        lhs = this.getOperations();
        rhs = other.getOperations();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            // List itself is not Comparable, so comparison usually falls back to hash codes below.
            if (lhs instanceof Comparable) {
                compareTo = ((Comparable) lhs).compareTo(rhs);
                if (compareTo!= 0) {
                    return compareTo;
                }
                ;
            } else {
                // Unequal lists are ordered by hashCode. Two different lists with the same hash
                // compare as equal here and defer to the superclass result.
                if (!lhs.equals(rhs)) {
                    compareTo = lhs.hashCode();
                    if (compareTo < rhs.hashCode()) {
                        return -1;
                    }
                    if (compareTo > rhs.hashCode()) {
                        return 1;
                    }
                }
                ;
            }
        }
        compareTo = super.compareTo(arg0);
        return compareTo;
    }

    /**
     * Creates a builder that is used to create instances of
     * 'Podcast.FollowInterface.v1_0.FollowOperationsClientState'
     * 
     * @return
     *     An instance of the {@link Builder} builder.
     */
    public static FollowOperationsClientState.Builder builder() {
        return new FollowOperationsClientState.Builder();
    }

    /**
     * Equality check for two objects, taking into account null values.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * The computed hashCode for this FollowOperationsClientState
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.FollowInterface.v1_0.FollowOperationsClientState");

    /**
     * Compute the hash code for the given arguments
     */
    private static int internalHashCodeCompute(Object... obj) {
        return Arrays.hashCode(obj);
    }

    public List<OperationElement> getOperations() {
        return operations;
    }

    /**
     * Hashcode for this FollowOperationsClientState. The hash code is calculated using all of the properties of this
     * class, plus the hashcode of the super.
     */
    @Override
    public int hashCode() {
        // The list hash depends on its contents, so changing the list after insertion into a
        // hashed collection changes this value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOperations());
    }

    public void setOperations(List<OperationElement> operations) {
        this.operations = operations;
    }

    /**
     * Builds instances of type {@link FollowOperationsClientState}. Use the static method
     * {@link FollowOperationsClientState#builder()} to create a new builder.
     */
    public static class Builder
        extends ClientState.Builder
    {

        protected List<OperationElement> operations;

        public FollowOperationsClientState build() {
            FollowOperationsClientState result = new FollowOperationsClientState();
            populate(result);
            return result;
        }

        protected void populate(FollowOperationsClientState toPopulate) {
            super.populate(toPopulate);
            toPopulate.setOperations(operations);
        }

        public FollowOperationsClientState.Builder withOperations(List<OperationElement> operations) {
            // The caller's list is kept by reference. Later changes to it show through in every
            // instance built afterwards.
            this.operations = operations;
            return this;
        }

    }

}
