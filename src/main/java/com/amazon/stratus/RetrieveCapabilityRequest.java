/*
 * Request model that adds a list of capability type strings to the fields of its base request
 * class. equals, hashCode and compareTo each combine the list with the base class's own result, so
 * both the base fields and the list must match for equality. compareTo orders by the list first
 * and only then defers to the base comparison.
 */
package com.amazon.stratus;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;

import java.util.Arrays;
import java.util.List;

/**
 * RetrieveCapabilityRequest request object.
 */
public class RetrieveCapabilityRequest extends CirrusBaseRequestV2 {

    /**
     * Class-specific term mixed into hashCode alongside the base hash and the list.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.RetrieveCapabilityRequest");

    private static boolean internalEqualityCheck(Object first, Object second) {
        return first == second || (first != null && first.equals(second));
    }

    private static int internalHashCodeCompute(Object... array) {
        return Arrays.hashCode(array);
    }

    /**
     * May be null; compareTo sorts a null list before any list.
     */
    private List<String> capabilityTypes;

    @Override
    @Deprecated
    public int compareTo(@Deprecated CirrusBaseRequestV2 otherRetrieveCapabilityRequest) {
        // A null argument returns -1, and a base-class request that is not this type returns 1, so
        // it sorts before this one.
        if (otherRetrieveCapabilityRequest == null) {
            return -1;
        }
        if (otherRetrieveCapabilityRequest == this) {
            return 0;
        }
        if (!(otherRetrieveCapabilityRequest instanceof RetrieveCapabilityRequest)) {
            return 1;
        }
        RetrieveCapabilityRequest other = (RetrieveCapabilityRequest) otherRetrieveCapabilityRequest;
        List<String> thisCapabilityTypes = this.getCapabilityTypes();
        List<String> otherCapabilityTypes = other.getCapabilityTypes();
        if (thisCapabilityTypes != otherCapabilityTypes) {
            if (thisCapabilityTypes == null) {
                return -1;
            }
            if (otherCapabilityTypes == null) {
                return 1;
            }
            // ArrayList and the other common List classes are not Comparable, so unequal lists
            // usually fall to the hash branch: ["a"] hashes to 31 + 97 = 128 and ["b"] to 129,
            // giving -1; on a hash tie the base comparison decides.
            if (thisCapabilityTypes instanceof Comparable<?>) {
                int compareResult = ((Comparable<List<String>>) thisCapabilityTypes).compareTo(otherCapabilityTypes);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!thisCapabilityTypes.equals(otherCapabilityTypes)) {
                int thisHash = thisCapabilityTypes.hashCode();
                int otherHash = otherCapabilityTypes.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        // Reached when the lists match or tie; the base request's fields settle the order.
        return super.compareTo(otherRetrieveCapabilityRequest);
    }

    @Override
    public boolean equals(Object otherRetrieveCapabilityRequest) {
        if (!(otherRetrieveCapabilityRequest instanceof RetrieveCapabilityRequest)) {
            return false;
        }
        RetrieveCapabilityRequest other = (RetrieveCapabilityRequest) otherRetrieveCapabilityRequest;

        // super.equals runs first, so a difference in the base fields ends the check before the
        // list is compared.
        return super.equals(otherRetrieveCapabilityRequest) &&
                internalEqualityCheck(getCapabilityTypes(), other.getCapabilityTypes());
    }

    public List<String> getCapabilityTypes() {
        return capabilityTypes;
    }

    @Override
    public int hashCode() {
        // Combines the base hash, the class term and the list, the same two parts that equals
        // checks.
        return internalHashCodeCompute(super.hashCode(),
                classNameHashCode,
                getCapabilityTypes());
    }

    public void setCapabilityTypes(List<String> capabilityTypes) {
        this.capabilityTypes = capabilityTypes;
    }
}
