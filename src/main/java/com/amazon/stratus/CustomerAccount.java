/*
 * Groups an account's info, accepted terms of use, verification record and benefit map into one
 * mutable bean, which CustomerAccountDeserializer fills through the setters. equals and hashCode
 * cover all four fields. compareTo walks them in the same order and stops at the first field that
 * differs. The setters keep the caller's list and map references, so later changes to them alter
 * this object's equality and hash.
 */
package com.amazon.stratus;

import com.amazon.cirrus.shared.model.TermsOfUseAccepted;

import java.util.List;
import java.util.Map;

public class CustomerAccount implements Comparable<com.amazon.stratus.CustomerAccount> {

    private AccountInfo accountInfo;
    private List<TermsOfUseAccepted> termsOfUse;
    private AccountVerified accountVerified;
    private Map<String, String> customerBenefits;
    /**
     * Equals 31 + the class name's String hash, the Arrays.hashCode of a one-element array; it
     * seeds hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.CustomerAccount");

    /**
     * True for the same reference or two nulls; otherwise lhs.equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objArr) {
        return java.util.Arrays.hashCode(objArr);
    }

    /**
     * Fields are compared in the order accountInfo, termsOfUse, accountVerified, customerBenefits,
     * and the first field that does not tie sets the result. Within a field, identical references
     * or two nulls tie. A null on this side gives -1 and a null on rhs gives 1. Otherwise a
     * Comparable value's compareTo decides. A null argument also gives -1.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated com.amazon.stratus.CustomerAccount rhs) {
        if (rhs == null) {
            return -1;
        } else if (rhs == this) {
            return 0;
        } else {
            AccountInfo lhsAccountInfo = this.getAccountInfo();
            AccountInfo rhsAccountInfo = rhs.getAccountInfo();
            if (lhsAccountInfo != rhsAccountInfo) {
                if (lhsAccountInfo == null)
                    return -1;
                else if (rhsAccountInfo == null)
                    return 1;
                else if (lhsAccountInfo instanceof Comparable) {
                    // The raw Comparable cast is used only when AccountInfo implements it;
                    // otherwise the equals-and-hash branch below applies.
                    int result = ((Comparable) lhsAccountInfo).compareTo(
                        rhsAccountInfo);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsAccountInfo.equals(rhsAccountInfo)) {
                    int lhsHashCode = lhsAccountInfo.hashCode();
                    int rhsHashCode = rhsAccountInfo.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
            List<TermsOfUseAccepted> lhsTermsOfUse = this.getTermsOfUse();
            List<TermsOfUseAccepted> rhsTermsOfUse = rhs.getTermsOfUse();
            if (lhsTermsOfUse != rhsTermsOfUse) {
                if (lhsTermsOfUse == null)
                    return -1;
                else if (rhsTermsOfUse == null)
                    return 1;
                else if (lhsTermsOfUse instanceof Comparable) {
                    int result = ((Comparable) lhsTermsOfUse).compareTo(
                        rhsTermsOfUse);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsTermsOfUse.equals(rhsTermsOfUse)) {
                    // Common List implementations such as ArrayList are not Comparable, so unequal
                    // lists are ordered by hash code: hashes 5 and 9 give -1. Two unequal lists
                    // with the same hash tie here, and later fields decide.
                    int lhsHashCode = lhsTermsOfUse.hashCode();
                    int rhsHashCode = rhsTermsOfUse.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
            AccountVerified lhsAccountVerified = this.getAccountVerified();
            AccountVerified rhsAccountVerified = rhs.getAccountVerified();
            if (lhsAccountVerified != rhsAccountVerified) {
                if (lhsAccountVerified == null)
                    return -1;
                else if (rhsAccountVerified == null)
                    return 1;
                else if (lhsAccountVerified instanceof Comparable) {
                    int result = ((Comparable) lhsAccountVerified).compareTo(
                        rhsAccountVerified);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsAccountVerified.equals(rhsAccountVerified)) {
                    int lhsHashCode = lhsAccountVerified.hashCode();
                    int rhsHashCode = rhsAccountVerified.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
            Map<String, String> lhsCustomerBenefits = this.getCustomerBenefits();
            Map<String, String> rhsCustomerBenefits = rhs.getCustomerBenefits();
            if (lhsCustomerBenefits != rhsCustomerBenefits) {
                if (lhsCustomerBenefits == null)
                    return -1;
                else if (rhsCustomerBenefits == null)
                    return 1;
                else if (lhsCustomerBenefits instanceof Comparable) {
                    int result = ((Comparable) lhsCustomerBenefits).compareTo(
                        rhsCustomerBenefits);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsCustomerBenefits.equals(rhsCustomerBenefits)) {
                    // HashMap is not Comparable either, and a map's hash is the sum of its entry
                    // hashes, so two unequal maps can share a hash and tie. In that case the
                    // result is 0.
                    int lhsHashCode = lhsCustomerBenefits.hashCode();
                    int rhsHashCode = rhsCustomerBenefits.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
            return 0;
        }
    }

    @Override
    public boolean equals(Object rhs) {
        // instanceof makes null and other types unequal; subclasses can still compare equal.
        if (!(rhs instanceof com.amazon.stratus.CustomerAccount)) {
            return false;
        }
        com.amazon.stratus.CustomerAccount castedRhs = ((com.amazon.stratus.CustomerAccount) rhs);
        // && short-circuits, so later fields are only checked after earlier ones match. The field
        // set must stay the same as in hashCode.
        return (internalEqualityCheck(this.getAccountInfo(),
                    castedRhs.getAccountInfo()) && internalEqualityCheck(
                this.getTermsOfUse(), castedRhs.getTermsOfUse()) && internalEqualityCheck(
                this.getAccountVerified(), castedRhs.getAccountVerified()) && internalEqualityCheck(this.getCustomerBenefits(),
                castedRhs.getCustomerBenefits()));
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public AccountVerified getAccountVerified() {
        return accountVerified;
    }

    public Map<String, String> getCustomerBenefits() {
        return customerBenefits;
    }

    public List<TermsOfUseAccepted> getTermsOfUse() {
        return termsOfUse;
    }

    @Override
    public int hashCode() {
        // Combines the class seed and all four fields with Arrays.hashCode, with nulls counting as
        // 0. List and map hashes come from their contents, so mutating them changes this value.
        return internalHashCodeCompute(this.classNameHashCode,
            this.getAccountInfo(), this.getTermsOfUse(),
            this.getAccountVerified(), this.getCustomerBenefits());
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setAccountVerified(AccountVerified accountVerified) {
        this.accountVerified = accountVerified;
    }

    public void setCustomerBenefits(Map<String, String> customerBenefits) {
        this.customerBenefits = customerBenefits;
    }

    /**
     * Keeps the caller's list itself; no copy is made.
     */
    public void setTermsOfUse(List<TermsOfUseAccepted> termsOfUse) {
        this.termsOfUse = termsOfUse;
    }
}
