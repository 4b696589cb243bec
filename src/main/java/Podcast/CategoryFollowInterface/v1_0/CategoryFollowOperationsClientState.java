/*
 * Holds a ClientState subtype that carries a list of OperationElement values as operations, set
 * through the Builder or through the public setter used by the deserializer. Builder.build creates
 * a new instance and populate fills in the inherited state first, then the list. equals, hashCode
 * and compareTo each combine the superclass result with the list, so two instances are equal only
 * when both their inherited state and their operations match.
 */
package Podcast.CategoryFollowInterface.v1_0;

import TorviLor.v1_0.OperationElement;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class CategoryFollowOperationsClientState extends ClientState {
    /**
     * Hash of the fully qualified class name, computed once at class load and combined with the
     * superclass hash and the list in hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.CategoryFollowInterface.v1_0.CategoryFollowOperationsClientState");

    /**
     * Stored by reference exactly as passed to the setter, so it may be null.
     */
    private List<OperationElement> operations;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Treats two nulls as equal and a null against a non-null as unequal; otherwise uses
     * left.equals.
     */
    private static boolean internalEqualityCheck(Object left, Object right) {
        return left == right || (left != null && left.equals(right));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        // A null argument ranks after this object, and any SOAObject of another type ranks before
        // it.
        if (object == null) {
            return -1;
        }
        if (object == this) {
            return 0;
        }
        if (!(object instanceof CategoryFollowOperationsClientState)) {
            return 1;
        }
        CategoryFollowOperationsClientState rhs = (CategoryFollowOperationsClientState) object;

        List<OperationElement> lhsOperations = this.getOperations();
        List<OperationElement> rhsOperations = rhs.getOperations();

        // Identical references, including two null lists, go straight to the superclass
        // comparison.
        if (lhsOperations != rhsOperations) {
            if (lhsOperations == null) {
                return -1;
            } else if (rhsOperations == null) {
                return 1;
            } else if (lhsOperations instanceof Comparable) {
                int r = ((Comparable<List<OperationElement>>) lhsOperations).compareTo(rhsOperations);
                if (r != 0) {
                    return r;
                }
            } else if (!lhsOperations.equals(rhsOperations)) {
                int lhsHashCode = lhsOperations.hashCode();
                int rhsHashCode = rhsOperations.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // Reached when the lists are the same reference, are equal, or cannot be told apart by the
        // checks above.
        return super.compareTo(object);
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CategoryFollowOperationsClientState)) {
            return false;
        }
        CategoryFollowOperationsClientState rhs = (CategoryFollowOperationsClientState) object;

        return super.equals(object)
                && internalEqualityCheck(this.getOperations(), rhs.getOperations());
    }

    public List<OperationElement> getOperations() {
        return operations;
    }

    @Override
    public int hashCode() {
        // The list's hash depends on element order, so the same operations in a different order
        // give a different hash.
        return internalHashCodeCompute(new Object[]{super.hashCode(), classNameHashCode, this.getOperations()});
    }

    public void setOperations(List<OperationElement> operations) {
        this.operations = operations;
    }

    /**
     * Holds the operations value until build; a fresh Builder leaves it null, so build then
     * produces an instance with a null list.
     */
    public static class Builder extends ClientState.Builder {
        protected List<OperationElement> operations;

        public CategoryFollowOperationsClientState build() {
            CategoryFollowOperationsClientState object = new CategoryFollowOperationsClientState();

            populate(object);

            return object;
        }

        /**
         * super.populate runs first so the inherited fields are set before operations is copied
         * across.
         */
        protected void populate(CategoryFollowOperationsClientState object) {
            super.populate(object);
            object.setOperations(operations);
        }

        public Builder withOperations(List<OperationElement> operations) {
            this.operations = operations;
            return this;
        }
    }
}
