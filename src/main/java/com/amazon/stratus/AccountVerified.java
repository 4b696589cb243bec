package com.amazon.stratus;

import java.util.Arrays;
import java.util.Date;

/**
 * Account verification
 * 
 */
public class AccountVerified implements Comparable<AccountVerified>
{

    /**
     * The class name is hashed so that other generated types with equal field values hash apart.
     */
    private static final int classNameHashCode = internalHashCodeCompute(com.amazon.stratus.AccountVerified.class.getName());

    private Date verifiedDate;
    private Boolean verified;
    private String verificationReason;

    /**
     * Null-safe equality: two nulls are equal.
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return ((obj1 == obj2)||((obj1 != null)&&obj1 .equals(obj2)));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Compare two AccountVerified objects in a meaningful way
     *
     * @description - Compare two AccountVerified objects in a meaningful way
     * @param argB argument b
     * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object
     */
    @Deprecated
    public int compareTo(@Deprecated final AccountVerified argB) {
        // A null argument sorts after every instance.
        if (argB == null) {
            return -1;
        }
        if (argB == this) {
            return 0;
        }
        // Fields are compared in order: verifiedDate, then verified, then verificationReason. In
        // each field a null sorts first.
        int compareTo0_;
        final Date field0 = this.getVerifiedDate();
        final Date field5 = argB.getVerifiedDate();
        if (field0 != field5) {
            if (field0 == null) {
                return -1;
            }
            if (field5 == null) {
                return 1;
            }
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
        final Boolean field240 = this.isVerified();
        final Boolean field245 = argB.isVerified();
        if (field240 != field245) {
            if (field240 == null) {
                return -1;
            }
            if (field245 == null) {
                return 1;
            }
            // Boolean is Comparable with false before true, so unverified sorts ahead of verified.
            if (field240 instanceof Comparable) {
                compareTo0_ = (((Comparable) field240).compareTo(field245));
                if (compareTo0_!= 0) {
                    return compareTo0_;
                }
            } else {
                if (!field240 .equals(field245)) {
                    final int fh0_ = field240 .hashCode();
                    final int fh5_ = field245 .hashCode();
                    if (fh0_ < fh5_) {
                        return -1;
                    }
                    if (fh0_> fh5_) {
                        return 1;
                    }
                }
            }
        }
        final String field250 = this.getVerificationReason();
        final String field255 = argB.getVerificationReason();
        if (field250 != field255) {
            if (field250 == null) {
                return -1;
            }
            if (field255 == null) {
                return 1;
            }
            if (field250 instanceof Comparable) {
                compareTo0_ = (((Comparable) field250).compareTo(field255));
                if (compareTo0_!= 0) {
                    return compareTo0_;
                }
            } else {
                if (!field250 .equals(field255)) {
                    final int fh0_ = field250 .hashCode();
                    final int fh5_ = field255 .hashCode();
                    if (fh0_ < fh5_) {
                        return -1;
                    }
                    if (fh0_> fh5_) {
                        return 1;
                    }
                }
            }
        }
        // Every field is equal, which matches equals.
        return 0;
    }

    /**
     * Compare us with another AccountVerified object
     *
     * @description - Compare us with another AccountVerified object
     * @param rhsobj - the object we are comparing ourselves with
     * @return true iff we are equal to the specified object
     */
    @Override
    public boolean equals(final Object rhsobj) {
        if (!(rhsobj instanceof AccountVerified)) {
            return false;
        }
        final AccountVerified rhs = ((AccountVerified) rhsobj);
        // A null verified is equal only to another null verified; it is not treated as false.
        return (((internalEqualityCheck(this.getVerifiedDate(), rhs.getVerifiedDate()))&&internalEqualityCheck(this.isVerified(), rhs.isVerified()))&&internalEqualityCheck(this.getVerificationReason(), rhs.getVerificationReason()));
    }

    /**
     * Get the verification reason
     * 
     */
    public String getVerificationReason() {
        return verificationReason;
    }

    /**
     * Get the verification date
     * 
     */
    public Date getVerifiedDate() {
        return verifiedDate;
    }

    /**
     * Compute a hash code for this AccountVerified in a meaningful way
     *
     * @description - Compute a hash code for this AccountVerified in a meaningful way
     * @return a running hashcode total for this object
     */
    @Override
    public int hashCode() {
        // Uses the same three fields as equals, in a fixed order.
        return internalHashCodeCompute(classNameHashCode, this.getVerifiedDate(), this.isVerified(), this.getVerificationReason());
    }

    /**
     * Get the verification status
     * 
     */
    public Boolean isVerified() {
        // A Boolean may be null when the status is unset; unboxing it would throw a
        // NullPointerException.
        return verified;
    }

    /**
     * Set the verification reason
     * 
     */
    public void setVerificationReason(String verificationReason) {
        this.verificationReason = verificationReason;
    }

    /**
     * Set the verification status
     * 
     */
    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    /**
     * Set the verification date
     * 
     */
    public void setVerifiedDate(Date verifiedDate) {
        this.verifiedDate = verifiedDate;
    }

}
