package com.amazon.stratus;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;
import com.amazon.cirrus.shared.model.TermsOfUse;

import java.util.Arrays;

/**
 * Accept Terms of Use Request
 * 
 */
public class AcceptTermsOfUseRequest extends CirrusBaseRequestV2 {

    /**
     * Hashing the class name mixes a per-class constant into hashCode, so instances of different
     * generated types holding equal field values hash apart.
     */
    private static final int classNameHashCode = internalHashCodeCompute(com.amazon.stratus.AcceptTermsOfUseRequest.class.getName());

    private TermsOfUse termsOfUse;

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return ((obj1 == obj2)||((obj1 != null)&&obj1 .equals(obj2)));
    }

    /**
     * Arrays.hashCode gives 31-based ordering-sensitive mixing, so swapping field values changes
     * the hash.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Compare two AcceptTermsOfUseRequest objects in a meaningful way
     *
     * @description - Compare two AcceptTermsOfUseRequest objects in a meaningful way
     * @param argB argument b
     * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object
     */
    @Deprecated
    public int compareTo(@Deprecated final CirrusBaseRequestV2 argB) {
        // A null argument sorts after this object, because this returns -1, so non-null instances
        // come first.
        if (argB == null) {
            return -1;
        }
        if (argB == this) {
            return 0;
        }
        // Any other CirrusBaseRequestV2 subtype always sorts before this type, so mixed lists
        // still get a total order.
        if (!(argB instanceof AcceptTermsOfUseRequest)) {
            return 1;
        }
        final AcceptTermsOfUseRequest argBObject = ((AcceptTermsOfUseRequest) argB);
        int compareTo0_;
        final TermsOfUse field0 = this.getTermsOfUse();
        final TermsOfUse field5 = argBObject.getTermsOfUse();
        if (field0 != field5) {
            // A null termsOfUse sorts before a non-null one.
            if (field0 == null) {
                return -1;
            }
            if (field5 == null) {
                return 1;
            }
            // Types that are not Comparable fall back to ordering by hash code; unequal values
            // with equal hashes compare as 0 here and are decided by the base comparison.
            if (field0 instanceof Comparable) {
                compareTo0_ = (((Comparable) field0).compareTo(field5));
                if (compareTo0_!= 0) {
                    return compareTo0_;
                }
            } else {
                if (!field0 .equals(field5)) {
                    final int fh0_ = field0 .hashCode();
                    final int fh5_ = field5 .hashCode();
                    if (fh0_ < fh5_) {
                        return -1;
                    }
                    if (fh0_> fh5_) {
                        return 1;
                    }
                }
            }
        }
        // The local field ties, so the order falls to the fields held by the base request.
        compareTo0_ = super.compareTo(argBObject);
        return compareTo0_;
    }

    /**
     * Compare us with another AcceptTermsOfUseRequest object
     *
     * @description - Compare us with another AcceptTermsOfUseRequest object
     * @param rhsobj - the object we are comparing ourselves with
     * @return true iff we are equal to the specified object
     */
    @Override
    public boolean equals(final Object rhsobj) {
        // instanceof also rejects null, so equals(null) is false.
        if (!(rhsobj instanceof AcceptTermsOfUseRequest)) {
            return false;
        }
        final AcceptTermsOfUseRequest rhs = ((AcceptTermsOfUseRequest) rhsobj);
        // Base fields must match too, keeping equals consistent with hashCode, which also folds in
        // super.hashCode().
        return ((super.equals(rhsobj))&&internalEqualityCheck(this.getTermsOfUse(), rhs.getTermsOfUse()));
    }

    public TermsOfUse getTermsOfUse() {
        return termsOfUse;
    }

    /**
     * Compute a hash code for this AcceptTermsOfUseRequest in a meaningful way
     *
     * @description - Compute a hash code for this AcceptTermsOfUseRequest in a meaningful way
     * @return a running hashcode total for this object
     */
    @Override
    public int hashCode() {
        // The base hash, the class-name hash and termsOfUse are combined in a fixed order, and
        // null termsOfUse hashes as 0 inside the array.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getTermsOfUse());
    }

    public void setTermsOfUse(TermsOfUse termsOfUse) {
        this.termsOfUse = termsOfUse;
    }

}
