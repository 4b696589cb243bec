/*
 * Extends ClientState with a list of OperationElement values, built through a Builder and compared
 * by value. equals and hashCode combine the base class's result with the list. compareTo orders by
 * the list before deferring to the base class. The Builder's populate fills the base fields first
 * and then stores the list reference, and each build call returns a new object.
 */
package Podcast.NorsaNex.v1_0;

import TorviLor.v1_0.OperationElement;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class UIMetricsOperationsClientState extends ClientState {

    private List<OperationElement> operations;
    /**
     * Fixed per class; folding it into hashCode shifts this type's hash away from a plain
     * ClientState with equal base state.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.NorsaNex.v1_0.UIMetricsOperationsClientState");

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<OperationElement> getOperations() {
        return operations;
    }

    public void setOperations(List<OperationElement> operations) {
        this.operations = operations;
    }

    @Override
    public boolean equals(Object other) {

        if (!(other instanceof UIMetricsOperationsClientState)) {
            return false;
        }

        UIMetricsOperationsClientState otherObject = (UIMetricsOperationsClientState) other;
        // Non-instances, including null, are unequal; the lists are compared null-safely only once
        // the base fields match.
        return super.equals(other) && internalEqualityCheck(getOperations(), otherObject.getOperations());
    }

    @Override
    public int hashCode() {
       return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOperations());
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject otherObj) {

        // A null argument gives -1, the same reference gives 0 and a non-instance gives 1, before
        // any list is examined.
        if (otherObj == null) {
            return -1;
        }

        if (otherObj == this) {
            return 0;
        }

        if (!(otherObj instanceof UIMetricsOperationsClientState)) {
            return 1;
        } else {
            UIMetricsOperationsClientState other = (UIMetricsOperationsClientState) otherObj;

            List<OperationElement> o1 = getOperations();
            List<OperationElement> o2 = other.getOperations();

            // A null list on this side gives -1 and on the other side 1; unequal non-Comparable
            // lists compare by hashCode, so hashes 5 and 9 give -1, and any tie falls to
            // super.compareTo.
            if (o1 != o2) {
                if (o1 == null) {
                    return -1;
                } else if (o2 == null) {
                    return 1;
                } else if (o1 instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    int ret = ((Comparable<List<OperationElement>>) o1).compareTo(o2);
                    if (ret != 0) {
                        return ret;
                    }
                } else if (!(o1.equals(o2))) {
                    int h1 = o1.hashCode();
                    int h2 = o2.hashCode();

                    if (h1 < h2) {
                        return -1;
                    } else if (h1 > h2) {
                        return 1;
                    }
                }
            }

            return super.compareTo(other);
        }
    }


    public static class Builder extends ClientState.Builder {

        protected List<OperationElement> operations;

        public Builder withOperations(List<OperationElement> operations) {
            this.operations = operations;
            return this;
        }

        public UIMetricsOperationsClientState build() {
            UIMetricsOperationsClientState value = new UIMetricsOperationsClientState();
            populate(value);
            return value;
        }

        protected void populate(UIMetricsOperationsClientState object) {
            super.populate(object);
            // The list is stored by reference, so later changes to it are visible in the built
            // object.
            object.setOperations(operations);
        }
    }
}
