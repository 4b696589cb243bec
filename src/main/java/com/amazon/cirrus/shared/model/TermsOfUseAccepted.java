/*
 * Adds an acceptance date to TermsOfUse. Equality requires the parent's four fields and the date
 * to match, and it overrides ordering so the date is compared first. Plain TermsOfUse objects and
 * these never compare equal, because the parent checks the runtime class.
 */
package com.amazon.cirrus.shared.model;

import java.util.Arrays;
import java.util.Date;

public class TermsOfUseAccepted extends TermsOfUse {
    /**
     * Private to this class and seeded with its own name, separate from the parent's value of the
     * same name.
     */
    private static final int classNameHashCode;

    static {
        classNameHashCode = internalHashCodeCompute("com.amazon.cirrus.shared.model.TermsOfUseAccepted");
    }

    private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
        return (obj1 == obj2) || ((obj1 != null) && obj1.equals(obj2));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Dates compare chronologically first, with a null date sorting before a non-null one. If the
     * dates match, the parent's four-field comparison decides. A non-accepted argument always
     * yields 1, placing this object after it.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated TermsOfUse other) {
        int compareCheck = 0;
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        
        // This check has to come before the cast on the next lines, which would fail for a plain
        // TermsOfUse.
        if (other instanceof TermsOfUseAccepted == false) {
            return 1;
        }

        TermsOfUseAccepted that = (TermsOfUseAccepted) other;
        
        Date thisAcceptedDate = this.getAcceptedDate();
        Date otherAcceptedDate = that.getAcceptedDate();
        if (thisAcceptedDate != otherAcceptedDate) {
            if (thisAcceptedDate == null) {
                return -1;
            }
            if (otherAcceptedDate == null) {
                return 1;
            }
            if (thisAcceptedDate instanceof Comparable) {
                compareCheck = ((Comparable<Date>) thisAcceptedDate).compareTo(otherAcceptedDate);
                if ((compareCheck != 0)) {
                    return compareCheck;
                }
            } else if (!thisAcceptedDate.equals(otherAcceptedDate)) {
                int thisHashCode = thisAcceptedDate.hashCode();
                int otherHashCode = otherAcceptedDate.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                }
                if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        
        compareCheck = super.compareTo(other);
        
        return compareCheck;
    }

    @Override
    public boolean equals(final Object obj) {
        // super.equals repeats the runtime-class check and compares the four inherited fields.
        // Only then is the date compared.
        if (!(obj instanceof TermsOfUseAccepted)) {
            return false;
        }
        TermsOfUseAccepted that = (TermsOfUseAccepted) obj;
        return super.equals(obj) && internalEqualityCheck(this.getAcceptedDate(), that.getAcceptedDate());
    }

    /**
     * @return the acceptedDate
     */
    public Date getAcceptedDate() {
        return this.acceptedDate;
    }

    @Override
    public int hashCode() {
        // Folds in the parent's hash, which already covers its four fields and its class seed,
        // plus this class's seed and the date. Equal objects therefore hash alike.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getAcceptedDate());
    }

    /**
     * @param acceptedDate
     *            the acceptedDate to set
     */
    public void setAcceptedDate(Date acceptedDate) {
        this.acceptedDate = acceptedDate;
    }

    private Date acceptedDate;
}
