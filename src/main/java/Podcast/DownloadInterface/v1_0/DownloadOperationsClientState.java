/*
 * Holds a list of OperationElement values on top of the ClientState base, with equals, hashCode
 * and a deprecated ordering that each also take in the base class's own result. Instances are
 * filled either through setOperations or through Builder, whose build makes an empty object and
 * lets populate copy the base fields first and the list second. The list reference is stored as
 * given, so the object and whoever passed the list share the same list.
 */
package Podcast.DownloadInterface.v1_0;

import TorviLor.v1_0.OperationElement;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class DownloadOperationsClientState extends ClientState {

    /**
     * Mixed into hashCode so that another class with equal base state and an equal list hash still
     * tends to hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.DownloadInterface.v1_0.DownloadOperationsClientState");
    private List<OperationElement> operations;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * True for the same reference or two nulls; a null lhs against a non-null rhs is false,
     * otherwise lhs.equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs
            || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        if (object == null) return -1;
        if (object == this) return 0;
        if (!(object instanceof DownloadOperationsClientState)) return 1;
        DownloadOperationsClientState other = (DownloadOperationsClientState) object;
        List<OperationElement> lhsPropertyValue = this.getOperations();
        List<OperationElement> rhsPropertyValue = other.getOperations();
        // Standard List implementations are not Comparable, so unequal lists are ordered by hash
        // code: hashes 3 and 7 give -1. Equal hashes, or equal lists, fall through to the base
        // class comparison.
        if (lhsPropertyValue != rhsPropertyValue) {
            if (lhsPropertyValue == null) return -1;
            if (rhsPropertyValue == null) return 1;
            if (lhsPropertyValue instanceof Comparable) {
                int comparisonResult = ((Comparable<List<OperationElement>>) lhsPropertyValue).compareTo(rhsPropertyValue);
                if (comparisonResult != 0) return comparisonResult;
            } else if (!lhsPropertyValue.equals(rhsPropertyValue)) {
                int lhsHashCode = lhsPropertyValue.hashCode();
                int rhsHashCode = rhsPropertyValue.hashCode();
                if (lhsHashCode < rhsHashCode) return -1;
                if (lhsHashCode > rhsHashCode) return 1;
            }
        }
        return super.compareTo(object);
    }

    @Override
    public boolean equals(Object other) {
        // The instanceof test also makes null unequal, and the base class must agree before the
        // lists are compared.
        if (!(other instanceof DownloadOperationsClientState)) return false;
        DownloadOperationsClientState thisInstance = this;
        DownloadOperationsClientState otherInstance = (DownloadOperationsClientState) other;
        return super.equals(other)
            && internalEqualityCheck(thisInstance.getOperations(), otherInstance.getOperations());
    }

    public List<OperationElement> getOperations() {
        return operations;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            this.getOperations());
    }

    public void setOperations(List<OperationElement> operations) {
        this.operations = operations;
    }

    public static class Builder
            extends ClientState.Builder {
        protected List<OperationElement> operations;

        public Builder() {
        }

        public DownloadOperationsClientState build() {
            DownloadOperationsClientState result = new DownloadOperationsClientState();
            populate(result);
            return result;
        }

        /**
         * Base fields are set before the list, so an override of populate should call this to fill
         * both.
         */
        protected void populate(DownloadOperationsClientState result) {
            super.populate(result);
            result.setOperations(this.operations);
        }

        public Builder withOperations(List<OperationElement> operations) {
            this.operations = operations;
            return this;
        }

    }

}
