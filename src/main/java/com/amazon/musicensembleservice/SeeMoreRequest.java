/*
 * Extends RequestIdentity with five nullable fields: an Integer count, a Boolean stub, two strings
 * named next and lang, and an AllowedParentalControls value. Ordering, equality and hashing each
 * handle these five fields and then defer to RequestIdentity for the nine inherited ones. Two
 * instances are therefore equal only when all fourteen values match.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;

public class SeeMoreRequest
    extends RequestIdentity {

    /**
     * This class's own seed, separate from the private one in RequestIdentity. Both reach
     * hashCode: this one directly and the base one through super.hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.SeeMoreRequest");
    private AllowedParentalControls allowedParentalControls;
    private Integer count;
    private String lang;
    private String next;
    private Boolean stub;

    /**
     * Same null-tolerant check as in RequestIdentity; the base copy is private, so this class
     * needs its own.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return (((lhs)==(rhs))||((lhs != null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    /**
     * Overrides compareTo(RequestIdentity), so this ordering also applies when the call is made
     * through a RequestIdentity reference.
     */
    @Deprecated
    public int compareTo(@Deprecated RequestIdentity other) {
        if (other == null) {
            return (-1);
        }
        if (other == this) {
            return 0;
        }
        // Only another SeeMoreRequest is compared field by field. Any other RequestIdentity makes
        // this instance sort after it, returning 1 before any field is read.
        if ((other instanceof SeeMoreRequest)) {
            SeeMoreRequest otherTyped = ((SeeMoreRequest) other);
            Integer lhsCount;
            lhsCount = this.getCount();
            Integer rhsCount;
            rhsCount = otherTyped.getCount();
            // count is the first key and is gated by reference, so two equal values in distinct
            // Integer boxes reach compareTo, get 0 and fall through. Null sorts first, and 5
            // versus 20 returns -1.
            if (lhsCount!= rhsCount) {
                if (lhsCount == null) {
                    return (-1);
                }
                if (rhsCount == null) {
                    return 1;
                }
                if (lhsCount instanceof Comparable) {
                    int comparisonResult = ((Comparable) lhsCount).compareTo(rhsCount);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!lhsCount.equals(rhsCount)) {
                        int lhsHashCode = lhsCount.hashCode();
                        int rhsHashCode = rhsCount.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return (-1);
                        }
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
            Boolean lhsStub;
            lhsStub = this.isStub();
            Boolean rhsStub;
            rhsStub = otherTyped.isStub();
            // stub is the second key: null first, then false before true.
            if (lhsStub!= rhsStub) {
                if (lhsStub == null) {
                    return (-1);
                }
                if (rhsStub == null) {
                    return 1;
                }
                if (lhsStub instanceof Comparable) {
                    int comparisonResult = ((Comparable) lhsStub).compareTo(rhsStub);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!lhsStub.equals(rhsStub)) {
                        int lhsHashCode = lhsStub.hashCode();
                        int rhsHashCode = rhsStub.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return (-1);
                        }
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
            String lhsNext;
            lhsNext = this.getNext();
            String rhsNext;
            rhsNext = otherTyped.getNext();
            // next is the third key and compares as text, so "10" sorts before "9".
            if (lhsNext!= rhsNext) {
                if (lhsNext == null) {
                    return (-1);
                }
                if (rhsNext == null) {
                    return 1;
                }
                if (lhsNext instanceof Comparable) {
                    int comparisonResult = ((Comparable) lhsNext).compareTo(rhsNext);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!lhsNext.equals(rhsNext)) {
                        int lhsHashCode = lhsNext.hashCode();
                        int rhsHashCode = rhsNext.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return (-1);
                        }
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
            AllowedParentalControls lhsAllowedParentalControls;
            lhsAllowedParentalControls = this.getAllowedParentalControls();
            AllowedParentalControls rhsAllowedParentalControls;
            rhsAllowedParentalControls = otherTyped.getAllowedParentalControls();
            // allowedParentalControls is the fourth key. If its type implements Comparable, that
            // ordering is used. Otherwise unequal values are ordered by hash code, and unequal
            // values with identical hashes tie here and fall through to lang.
            if (lhsAllowedParentalControls!= rhsAllowedParentalControls) {
                if (lhsAllowedParentalControls == null) {
                    return (-1);
                }
                if (rhsAllowedParentalControls == null) {
                    return 1;
                }
                if (lhsAllowedParentalControls instanceof Comparable) {
                    int comparisonResult = ((Comparable) lhsAllowedParentalControls).compareTo(rhsAllowedParentalControls);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!lhsAllowedParentalControls.equals(rhsAllowedParentalControls)) {
                        int lhsHashCode = lhsAllowedParentalControls.hashCode();
                        int rhsHashCode = rhsAllowedParentalControls.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return (-1);
                        }
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
            String lhsLang;
            lhsLang = this.getLang();
            String rhsLang;
            rhsLang = otherTyped.getLang();
            // lang is the last of this class's own keys.
            if (lhsLang!= rhsLang) {
                if (lhsLang == null) {
                    return (-1);
                }
                if (rhsLang == null) {
                    return 1;
                }
                if (lhsLang instanceof Comparable) {
                    int comparisonResult = ((Comparable) lhsLang).compareTo(rhsLang);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!lhsLang.equals(rhsLang)) {
                        int lhsHashCode = lhsLang.hashCode();
                        int rhsHashCode = rhsLang.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return (-1);
                        }
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        } else {
            return 1;
        }
        // All five own fields tie, so the nine inherited keys decide, starting with marketplaceId.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object other) {
        // Requires a SeeMoreRequest, so a plain RequestIdentity never equals one from this side.
        // super.equals then checks the nine inherited fields before the five own ones.
        if (!(other instanceof SeeMoreRequest)) {
            return false;
        }
        SeeMoreRequest rhs = ((SeeMoreRequest) other);
        return ((((super.equals(other)&&internalEqualityCheck(this.getCount(), rhs.getCount()))&&internalEqualityCheck(this.isStub(), rhs.isStub()))&&internalEqualityCheck(this.getNext(), rhs.getNext()))&&internalEqualityCheck(this.getAllowedParentalControls(), rhs.getAllowedParentalControls()))&&internalEqualityCheck(this.getLang(), rhs.getLang());
    }

    public AllowedParentalControls getAllowedParentalControls() {
        return allowedParentalControls;
    }

    public Integer getCount() {
        return count;
    }

    public String getLang() {
        return lang;
    }

    public String getNext() {
        return next;
    }

    @Override
    public int hashCode() {
        // Mixes the base hash, which already contains RequestIdentity's seed, with this class's
        // seed and the five own fields. Element order follows compareTo, and a null counts as 0.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getCount(), this.isStub(), this.getNext(), this.getAllowedParentalControls(), this.getLang());
    }

    public Boolean isStub() {
        return stub;
    }

}
