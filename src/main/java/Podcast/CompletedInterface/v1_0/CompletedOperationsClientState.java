/*
 * Extends ClientState with a list of OperationElement values. equals, hashCode and compareTo each
 * combine the superclass result with that list, so equal objects hash alike. Instances are filled
 * through the setter or through the nested Builder, whose populate step copies the builder's list
 * after the inherited values.
 */
package Podcast.CompletedInterface.v1_0;

import TorviLor.v1_0.OperationElement;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class CompletedOperationsClientState
    extends ClientState
{

    /**
     * The class-name hash is mixed into hashCode so that this class and others with matching
     * inherited state tend to hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.CompletedInterface.v1_0.CompletedOperationsClientState");
    /**
     * Stored by reference, so later changes to the caller's list change equals and hashCode
     * results.
     */
    private List<OperationElement> operations;

    public CompletedOperationsClientState() {
    }

    public static CompletedOperationsClientState.Builder builder() {
        return new CompletedOperationsClientState.Builder();
    }

    private static boolean internalEqualityCheck(Object o, Object o1) {
        return ((o == o1)||((o != null)&&o.equals(o1)));
    }

    private static int internalHashCodeCompute(Object... args) {
        return Arrays.hashCode(args);
    }

    /**
     * A null argument gives -1 and any other SOAObject type gives 1; otherwise the operations
     * lists decide, with null sorting first, and ties defer to ClientState.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        if (o == null) {
            return - 1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof CompletedOperationsClientState)) {
            return 1;
        }
        CompletedOperationsClientState o2 = ((CompletedOperationsClientState) o);
        {
            List<OperationElement> lhs = getOperations();
            List<OperationElement> rhs = o2.getOperations();
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                // Standard List implementations are not Comparable, so unequal lists are ordered
                // by hashCode; unequal lists whose hash codes collide fall through to the
                // superclass comparison.
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhs .equals(rhs)) {
                        int lhsHash = lhs .hashCode();
                        int rhsHash = rhs .hashCode();
                        if (lhsHash < rhsHash) {
                            return - 1;
                        }
                        if (lhsHash > rhsHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CompletedOperationsClientState)) {
            return false;
        }
        CompletedOperationsClientState other = ((CompletedOperationsClientState) o);
        // super.equals runs first and short-circuits, so the list is compared only when the
        // inherited state matches.
        return (super.equals(o)&&internalEqualityCheck(getOperations(), other.getOperations()));
    }

    public List<OperationElement> getOperations() {
        return operations;
    }

    @Override
    public int hashCode() {
        // Both the superclass hash and the class-name hash precede the list in Arrays.hashCode, so
        // changing their order changes every hash value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOperations());
    }

    public void setOperations(List<OperationElement> rhs) {
        operations = rhs;
    }

    public static class Builder
        extends ClientState.Builder
    {

        protected List<OperationElement> operations;

        public CompletedOperationsClientState build() {
            CompletedOperationsClientState result = new CompletedOperationsClientState();
            populate(result);
            return result;
        }

        /**
         * super.populate runs first so that inherited values are copied before the operations
         * list, which is passed by reference.
         */
        protected void populate(CompletedOperationsClientState result) {
            super.populate(result);
            result.setOperations(operations);
        }

        public CompletedOperationsClientState.Builder withOperations(List<OperationElement> value) {
            operations = value;
            return this;
        }

    }

}
